package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model;

/**
 * 解法探索の際の結果を示すクラス.
 */
public class SearchResult
{
}
