/*
 * A checked exception whose message reports how many positions the solver could not resolve when
 * it stopped.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model;

/**
 * 解法探索において橋かけを完了できなかったことを示す例外.
 */
public class SolveDiscompleteException extends Exception
{
  /**
   * 橋かけできなかった状態の数を持ってインスタンスの生成.
   * @param inResidual 残存状態の数. 
   */
  public SolveDiscompleteException(int inResidual)
  {
    super(inResidual + " position(s) cannot be solute");
  }
}
