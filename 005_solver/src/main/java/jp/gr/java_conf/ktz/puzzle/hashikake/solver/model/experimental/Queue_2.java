/*
 * A QueueIF that keeps its ArrayList ordered by a comparator, so dequeue, which takes index 0,
 * returns the element the comparator ranks greatest. Whenever reset, remove or shift reorders the
 * contents, makeHeap builds a min-heap in place and heapSort repeatedly moves the heap's smallest
 * root to the shrinking end, which leaves the list in descending order. enqueue only appends, so
 * ordering is restored only by a later reset, remove or shift.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * QueueIFの実装その2です.
 */
class Queue_2
  implements QueueIF
{
  /** 内包するキューの実体. dequeue()は同時にremove(0)となる. */
  private List mContainer = new ArrayList();
  
  /** 要素の比較方法. */
  private Comparator mComp;

  /** これまでに記録したキューの最大サイズ. */
  private int mInitialSize;

  
  /**
   * キューを生成します.
   * @param inComp 各要素の比較方法.
   */
  public Queue_2(Comparator inComp)
  {
    mComp = inComp;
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
    return mContainer.remove(0);
  }

  /**
   * @see QueueIF#reset(Collection)
   */
  public void reset(Collection inList)
  {
    mContainer = new ArrayList();
    mContainer.addAll(inList);
    makeHeap();
    heapSort();
  }
  
  /**
   * @see QueueIF#remove(Object)
   */
  public boolean remove(Object inRec)
  {
    boolean aRemoved = mContainer.remove(inRec);
    if (aRemoved && !isEmpty()) {
      makeHeap();
      heapSort();
    }
    return aRemoved;
  }

  /**
   * @see QueueIF#shift(Object)
   */
  public void shift(Object inRec)
  {
    if (mInitialSize < size()) {
      mInitialSize = size();
    }
    // Re-sorts only while the queue holds more than a quarter of its peak size: with peak 8, size
    // 3 gives 8/3 = 2 and sorts, but size 2 gives 4 and skips.
    if (mInitialSize / size() < 4) {
      makeHeap();
      heapSort();
    }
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
   * ヒープの末端の要素を親と比較し、適切な位置に再配置します.
   * @param inBegin マッピング時の開始インデックスです. 通常は0.
   * @param inEnd マッピング時の最終インデックスの次の値です. 通常はsize().
   * @param inComp 各要素を解析する際の比較方法を規定します.
   *               親との比較が正を返す間、要素を親と入れ替えて上へ移動します.
   */
  private void pushHeap(int inBegin, int inEnd, Comparator inComp)
  {
    // aIndex starts at the last element of the range and sifts up while its parent compares
    // greater, so smaller elements rise. At index 0 the parent formula (0-1)/2 truncates to 0,
    // which ends the loop.
    int aIndex = inEnd - inBegin - 1;
    int aPredecessor = (aIndex - 1) / 2;
    Object aTemp = mContainer.get(aIndex);

    // ルートに達するか、親のほうが優位になるまで再配置を行います.
    while (aPredecessor != aIndex && 0 < inComp.compare(mContainer.get(aPredecessor), aTemp)) {
      mContainer.set(aIndex, mContainer.get(aPredecessor)); // 親を1階層下に再配置
      aIndex = aPredecessor;
      aPredecessor = (aIndex - 1) / 2;
    }
    mContainer.set(aIndex, aTemp);
  }

  /**
   * ヒープの最上位に存在するルートレコードを末端へ移し、残りのヒープを再構成します.
   * @param inBegin マッピング時に開始インデックスです. 通常は0.
   * @param inEnd マッピング時に最終インデックスの次の値です. 通常はsize().
   * @param inComp 各要素を解析する際の比較方法を規定します.
   */
  private void popHeap(int inBegin, int inEnd, Comparator inComp)
  {
    int aIndex = 0;
    int aLastPos = inEnd - inBegin - 1;
    Object aTemp = mContainer.get(aLastPos);
    // The smallest element (the root) goes to the end of the range, and the former last element
    // then sifts down from the root, taking the smaller child each time and only using indices
    // before aLastPos.
    mContainer.set(aLastPos, mContainer.get(0));
    
    // 末端にあったレコードをルートから子と比較しながら下へ移動します.
    for (int aSuccessor = 1;
         aSuccessor < aLastPos;
         aSuccessor = (aIndex + 1) * 2 - 1)
    {
      // 右の子のほうが優位なら右の子を選択.
      if (aSuccessor < aLastPos - 1 &&
          0 < inComp.compare(mContainer.get(aSuccessor), mContainer.get(aSuccessor + 1)) ) {
        ++aSuccessor;
      }
      if (0 >= inComp.compare(aTemp, mContainer.get(aSuccessor))) {
        break;
      }
      mContainer.set(aIndex, mContainer.get(aSuccessor)); // 子を1階層上げる
      aIndex = aSuccessor;
    }
    mContainer.set(aIndex, aTemp);
  }

  /**
   * 内部で保持しているヒープ構造を構成します.
   */
  private void makeHeap()
  {
    for (int i = 1; i <= size(); i++) {
      pushHeap(0, i, mComp);
    }
  }
  
  /**
   * ヒープの先端から取り出したレコードを新しい末端とみなし、sort結果を形成します.
   */
  private void heapSort()
  {
    int aSize = size();
    // With natural ordering, [3,1,2] heapifies to [1,3,2]; popping with sizes 3 and then 2 gives
    // [2,3,1] and then [3,2,1].
    while (aSize > 1) {
      popHeap(0, aSize--, mComp);
    }
  }
  
  /**
   * @see QueueIF#printQueue()
   */
  public void printQueue()
  {
    System.out.println("print queue entry.");
    for (int i = 0; i < size(); i++) {
      System.out.println(mContainer.get(i));
    }
    System.out.println();
  }
}
