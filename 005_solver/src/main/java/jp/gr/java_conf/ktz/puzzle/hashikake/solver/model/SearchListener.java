package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model;

/**
 * 解法探索のリスナ.
 */
public interface SearchListener
{
  /**
   * アルゴリズムの探索ごとに呼び出されます. 
   * @param inResult 検索処理の結果. 
   * @return 処理を続けるなら true, 処理を中断するなら false.
   */
  boolean search(SearchResult inResult);
}
