package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model;

/**
 * 各種アルゴリズムを扱うソルバーのインターフェース.
 */
public interface SolverHandler
{
  /**
   * 初期状態を設定します.
   * このメソッドが呼び出されるとアルゴリズムの解法は初期化されます.
   */
  void reset();
  
  /**
   * 次の橋をかけます.
   */
  void nextSolute();
  
  /**
   * すべての橋をかけます.
   * @exception SolveDiscompleteException 橋かけが適さない時.
   */
  void nextSoluteAll() throws SolveDiscompleteException;
  
  /**
   * 橋かけが終わっているか否かを判定します.
   * @return 終了しているなら true.
   */
  boolean isSolute();
}
