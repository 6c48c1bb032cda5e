/*
 * A first-in first-out QueueIF backed by a LinkedList: enqueue appends and dequeue takes from the
 * head, while reset, shift and printQueue do nothing and remove changes nothing.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * QueueIFの実装その1です.
 * 追加順に取り出す単純なキューです.
 */
class Queue_1
  implements QueueIF
{
  private List mContainer;
  
  public Queue_1()
  {
    mContainer = new LinkedList();
  }

  /**
   * @see QueueIF#enqueue(Object)
   */
  public void enqueue(Object inRec)
  {
    mContainer.add(inRec);
  }

  /**
   * @see QueueIF#dequeue()
   */
  public Object dequeue()
  {
    // LinkedList.remove(0) throws IndexOutOfBoundsException on an empty queue, so callers check
    // isEmpty first.
    return mContainer.remove(0);
  }

  /**
   * @see QueueIF#reset(Collection)
   */
  public void reset(Collection inList)
  {
  }

  /**
   * @see QueueIF#shift(Object)
   */
  public void shift(Object inRec)
  {
  }

  /**
   * 実装せず.
   * @see QueueIF#remove(Object)
   */
  public boolean remove(Object inRec)
  {
    // Always reports that nothing was removed, and the contents stay as they were.
    return false;
  }
  
  /**
   * @see QueueIF#isEmpty()
   */
  public boolean isEmpty()
  {
    return mContainer.isEmpty();
  }

  /**
   * @see QueueIF#size()
   */
  public int size()
  {
    return mContainer.size();
  }
  
  /**
   * @see QueueIF#printQueue()
   */
  public void printQueue()
  {
  }
}
