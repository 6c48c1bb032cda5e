package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.util.Collection;

/**
 * 橋かけアルゴリズムに用いるキュー.
 */
interface QueueIF
{
  /**
   * キューの末端にオブジェクトを追加.
   * @param inRec 追加するオブジェクト.
   */
  void enqueue(Object inRec);
  
  /**
   * キューの先頭からオブジェクトを取り出します
   * @return 取り出したオブジェクトを返します.
   */
  Object dequeue();
  
  /**
   * キューの内容入れ替えます.
   * @param inList 入れ替え後の内容を含んだコレクション.
   */
  void reset(Collection inList);
  
  /**
   * キュー内のオブジェクトの重みを再設定します. 
   * @param inRec 対象のオブジェクト.
   */
  void shift(Object inRec);
  
  /**
   * キューに含まれるオブジェクトを削除します. 
   * @param inRec 削除対象.
   * @return 同値のオブジェクトがない時 false.
   */
  boolean remove(Object inRec);
  
  /**
   * キューが空か判定します.
   * @return 空のとき true.
   */
  boolean isEmpty();
  
  /**
   * キューのサイズを返します.
   * @return キューのサイズ.
   */
  int size();
  
  /**
   * キューのそれぞれの内容を出力します. 
   */
  void printQueue();
}
