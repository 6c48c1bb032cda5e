package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.util.Comparator;

/**
 * 順序比較結果を反転させるComparatorです.
 */
class Not
  implements Comparator
{
  /** 比較を委譲するComparator. */
  Comparator mDecorated;
  
  /**
   * インスタンス生成.
   * @param inDecorated 実装を委譲するComparator.
   */
  public Not(Comparator inDecorated)
  {
    mDecorated = inDecorated;
  }

  /**
   * 比較方法.
   * @param inLHS 比較対象１.
   * @param inRHS 比較対象２.
   * @return 委譲先の比較結果の符号を反転した値.
   */
  public int compare(Object inLHS, Object inRHS)
  {
    return -mDecorated.compare(inLHS, inRHS);
  }
}
