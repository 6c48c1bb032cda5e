/*
 * A step-by-step hashikake solver over a Model. reset scans the grid, queues every number cell and
 * keeps a CheckRecord for each number or space cell in mCheckedMap. Each step dequeues an island:
 * attemptBuild asks isBuild which directions still lead to an unfinished island, and buildBridge
 * lays the bridges that must exist whatever else happens. These steps advance cell states and
 * update the records on both shores and along the span. Islands whose drawn bridges reach their
 * number switch to the finish state and leave the queue, and the puzzle counts as solved when the
 * queue is empty.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.awt.Point;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.HashikakeStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SearchListener;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolveDiscompleteException;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolverHandler;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class SolverRI_1
  implements SolverHandler
{
  /** 各方向に架けられる橋の最大数.  */
  private static final int NUM_PER_DIRECTION = 2;
  
  /** 各位置の橋出力状況の記録. */
  private static class CheckRecord
  {
    /** 状態管理. 開始、処理中、完了 */
    State mState = sStartState;
    
    /** 未出力の橋の数. */
    int mResidueBridgeCount;
    
    /** 出力済み橋の数. */
    int mCurBridgeCount;
    
    /** 上下左右それぞれの橋の本数.  */
    int[] mEachCount;
    
    /** 最大橋出力数. */
    final int mMaxBridgeCount;
    
    /** CheckRecordの位置座標. */
    Point mPos;

    /**
     * インスタンス生成メソッド. 必要情報が足りないため注意. 
     * @param inCount 最大橋出力数.
     * @param inPos このインスタンスが保持する位置.
     */
    private CheckRecord(int inCount, Point inPos)
    {
      // Both counters start at the maximum: the residue counts bridges not yet fixed, and
      // mCurBridgeCount, starting at zero, counts the bridges drawn.
      mMaxBridgeCount = inCount;
      mResidueBridgeCount = inCount;
      mPos = inPos;
    }
    
    /**
     * 対象アイランド状態の場合のインスタンス生成.
     */
    static CheckRecord createIslandRecord(int inCount, Point inPos)
    {
      CheckRecord aRec = new CheckRecord(inCount, inPos);
      // Only island records get per-direction counts; bridge records leave mEachCount null, so
      // updateRecord and updateRecordLatter would fail on them.
      aRec.mEachCount = new int[DIRECTIONS.length];
      return aRec;
    }
    static CheckRecord createBridgeRecord(Point inPos)
    {
      // A space cell carries at most two parallel bridges, so its record tops out at
      // NUM_PER_DIRECTION.
      return new CheckRecord(NUM_PER_DIRECTION, inPos);
    }
  }
  
  private Model mModel;
  
  /** CheckRecordの格納場所. */
  private Map mCheckedMap = new HashMap();
  
  /** 橋かけの完了判定に用いるCheckRecord参照キュー. */
  private List mQueue;
  
  /** 初期状態. */
  private static State sStartState = new StartState();
  
  /** 処理中の状態. */
  private static State sProcessingState = new ProcessState();
  
  /** 完了した状態. */
  private static State sFinishState = new FinishState();
  
  /** 探索方向. */
  private static final Direction[] DIRECTIONS = 
    { Direction.NORTH, Direction.SOUTH, Direction.WEST , Direction.EAST };

  /**
   * インスタンス生成.
   * @param inModel 探索対象のモデル.
   */
  public SolverRI_1(Model inModel)
  {
    mModel = inModel;
  }
  

  /** 座標をindex値に変換します. */
  private int toIndex(int inX, int inY)
  {
    // Row-major index: with width 7, (2,3) gives 3*7+2 = 23.
    return inY * mModel.getWidth() + inX;
  }

  
  //================//
  //== Solve用機能 ==//
  //================//
  /**
   * @see SolverHandler#reset()
   */
  public void reset()
  {
    // 数字マスをキューに入れ、各マスの記録を作成.
    mQueue = new LinkedList();
    // reset must run before any other call, because it creates the queue. Points serve as both map
    // keys and queue entries, which relies on Point equality by coordinates.
    for (int y = 0; y < mModel.getHeight(); y++) {
      for (int x = 0; x < mModel.getWidth(); x++) {
        Point aPos = new Point(x, y);
        if (mModel.isNumberAt(x, y)) {
          mQueue.add(aPos);
          int aCount = 0;
          try {
            // The island's number is read from the identity string of its current state; an
            // identity that is not numeric becomes an IllegalStateException.
            aCount = Integer.parseInt(StateManager.getInstance().findIdentityOf(mModel.getCurStateAt(aPos.x, aPos.y)));
          }
          catch (NumberFormatException e) {
            throw new IllegalStateException("The simbol of Number State cannot be parsed as integer.");
          }
          mCheckedMap.put(aPos, CheckRecord.createIslandRecord(aCount, aPos));
        } else if (mModel.isSpaceAt(x, y)) {
          // Space cells get bridge records so that spans can be charged; other cells get no
          // record.
          mCheckedMap.put(aPos, CheckRecord.createBridgeRecord(aPos));
        }
      }
    }
  }
  
  /**
   * @see SolverHandler#nextSolute()
   */
  public void nextSolute()
  {
    if (isSolute()) {
      return;
    }
    // The head is taken off, and attemptBuild puts it back at the end unless it finished, so
    // islands are visited in turn.
    Point aPos = (Point)mQueue.remove(0);
    attemptBuild(aPos.x, aPos.y);
  }

  /**
   * 指定位置の橋かけが終了したか否かを判定します.
   * @return 終了している場合 true.
   */
  private boolean isFinished(Point inPos)
  {
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(inPos);
    return isFinishedState(aRec.mState);
  }

  /**
   * @return 状態が処理中を表す場合 true.
   */
  private boolean isProcessingState(State inState)
  {
    return inState instanceof ProcessState;
  }
  
  /**
   * @return 状態が完了を表す場合 true.
   */
  private boolean isFinishedState(State inState)
  {
    return inState instanceof FinishState;
  }
  
  /**
   * @return 状態が開始を表す場合 true.
   */
  private boolean isStartState(State inState)
  {
    return inState instanceof StartState;
  }
  
  /**
   * 指定座標から四方に存在する橋かけ状況を探索し、橋をモデルに適用します.
   * @param inX 開始位置のｘ座標.
   * @param inY 開始位置のｙ座標.
   * @return アクションが実行されたとき true, それ以外は false.
   */
  private boolean attemptBuild(int inX, int inY)
  {
    Point aPos = new Point(inX, inY);
    int aOppositeCount = 0;
    // The indices of the open directions are packed at the front of aIndicies, and aOppositeCount
    // is how many there are.
    int[] aIndicies = new int[DIRECTIONS.length];
    for (int i = 0; i < DIRECTIONS.length; i++) {
      if (isBuild(aPos, DIRECTIONS[i], i)) {
        aIndicies[aOppositeCount++] = i;
      }
    }
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(aPos);
    int aResNum = aRec.mResidueBridgeCount;
    boolean aRet = false;
    // Slack is capacity minus need, open*2 - residue. Bridges are forced only when the slack is
    // under 2, and then each open direction needs 2 - slack. For example, residue 5 with 3 open
    // directions gives slack 1 and one bridge each, while residue 6 gives slack 0 and two each.
    if (NUM_PER_DIRECTION > (aOppositeCount * NUM_PER_DIRECTION - aResNum)) {
      int aNumPerDir = (NUM_PER_DIRECTION - (aOppositeCount * NUM_PER_DIRECTION - aResNum));
      // aFilled means the forced bridges use up the whole residue, as with residue 6 over 3
      // directions (6 == 3*2), but not with residue 5 (5 != 3*1).
      boolean aFilled = (aResNum == aOppositeCount * aNumPerDir);
      // 各隣接オブジェクトに対し aNumPerDir 本の橋を配置します.
      for (int i = 0; i < aOppositeCount; i++) {
        int aIndex = aIndicies[i];
        aRet |= buildBridge(aPos, DIRECTIONS[aIndex], aIndex, aNumPerDir, aFilled);
      }
    }
    // 完了でないものはキューに戻す
    if (!isFinished(aPos)) {
      // Finished islands were already dropped from the queue by updateRecordSub, so only
      // unfinished ones are re-added.
      mQueue.add(aPos);
    }
    // A false result means no direction received a new bridge; nextSoluteAll counts these results
    // to detect a pass that made no progress.
    return aRet;
  }

  /**
   * 指定座標から指定された方向に、橋をかけられる未完了の島があるか判定します.
   * @param inPos 処理の開始位置を含む位置構造体.
   * @param inDir 方向.
   * @param inIndex 方向に対する数値.
   * @return 対象に橋をかけられるとき true, それ以外のとき false.
   */
  private boolean isBuild(Point inPos, Direction inDir, int inIndex)
  {
    Point aPos = new Point(inPos);
    Point aDiff = inDir.getDifference();
    // The scan starts one cell away, so the origin island itself is not examined.
    aPos.translate(aDiff.x, aDiff.y);
    if (!mModel.contains(aPos.x, aPos.y)) {
      return false;
    }
    State aState = mModel.getCurStateAt(aPos.x, aPos.y);
    // aCount holds the number of bridges already on the first cell of the span.
    int aCount = HashikakeStateManagerImpl.countBridge(aState);
    while (mModel.contains(aPos.x, aPos.y)) {
      if (mModel.isNumberAt(aPos.x, aPos.y)) {
        boolean aRet = isFinished(aPos);
        CheckRecord aRec = (CheckRecord)mCheckedMap.get(aPos);
        // When the far island is already finished and bridges already join it, those bridges are
        // recorded against this island's direction through updateRecordLatter, so this check also
        // changes the origin's record.
        if (aRet && isFinishedState(aRec.mState) && 0 < aCount) {
          updateRecordLatter(inPos, aCount, inIndex);
        }
        // Returns true only when the first number cell along the way is an unfinished island.
        return !aRet;
      }
      StateEventCode aCode = HashikakeStateEventCode.createParallelCode(inDir);
      // A cell that does not accept the parallel event code for this direction blocks the span.
      if (!mModel.isTransitAt(aPos.x, aPos.y, aCode)) {
        return false;
      }
      aPos.translate(aDiff.x, aDiff.y);
    }
    // Running off the grid without meeting a number cell means there is no target.
    return false;
  }
  
  /**
   * 指定方向にある島へ橋を置きます.
   * 
   * @param inPos 島の位置.
   * @param inDir 指定方向.
   * @param inDirIndex inDirに対応する数値. CheckRecordのEachCountを参照する.
   * @param inCount １つのdirectionに対する最大橋数. 2以下である必要あり.
   * @param inFilled 残りの橋の数がすべて確定する場合 true.
   * @return 橋を置いたとき true.
   */
  private boolean buildBridge(Point inPos, Direction inDir, int inDirIndex, int inCount, boolean inFilled)
  {
    Point aPos = new Point(inPos);
    Point aDiff = inDir.getDifference(); 
    aPos.translate(aDiff.x, aDiff.y);
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(aPos);
    // Bridges already on the first cell are subtracted, so only the shortfall is added: inCount 2
    // with one bridge present gives aCount 1.
    int aCount = inCount - (aRec.mMaxBridgeCount - aRec.mResidueBridgeCount);
    if (0 >= aCount) {
      return false;
    }
    StateEventCode aCode = HashikakeStateEventCode.createParallelCode(inDir);
    // Every cell of the span is advanced aCount times with the parallel code and its bridge record
    // is charged. The walk stops at the far island, whose position aPos then holds.
    while (mModel.contains(aPos.x, aPos.y) && !mModel.isNumberAt(aPos.x, aPos.y)) {
      for (int i = aCount; i > 0; i--) {
        mModel.nextStateAt(aPos.x, aPos.y, aCode);
      }
      updateBridgeRecord(aPos, aCount);
      aPos.translate(aDiff.x, aDiff.y);
    }
    // Both shores are updated after the span, and each adds aCount to its drawn total.
    updateOppositeRecord(aPos, inCount, aCount, inDirIndex, inFilled);
    updateRecord(inPos, inCount, aCount, inDirIndex, inFilled);
    return true;
  }

  /**
   * 各レコードの、方向に関係ない情報を更新します.
   * @param inRec 対象のCheckRecord.
   * @param inCount 指定方向に橋をいくつかけるか. 実際の更新後のdiffCountとは異なる場合あり.
   * @param inDiffCount 実際の出力橋数.
   * @param inFilled 橋出力後の橋の合計が上限に達している場合 true.
   * @param inUpdateLatter 出力済み橋数を加算しない場合 true.
   * @return inFilled の値.
   */
  private boolean updateRecordSub(CheckRecord inRec, int inCount, int inDiffCount, boolean inFilled, boolean inUpdateLatter)
  {
    if (!inUpdateLatter) {
      inRec.mCurBridgeCount += inDiffCount;
    }
    // Reaching the maximum finishes the record and drops its position from the queue; bridge
    // positions are never queued, so indexOf finds nothing for them.
    if (inRec.mCurBridgeCount != inRec.mMaxBridgeCount) {
      inRec.mState = sProcessingState;
    }
    else {
      inRec.mState = sFinishState;
      int aIndex = mQueue.indexOf(inRec.mPos);
      if (0 <= aIndex) {
        mQueue.remove(aIndex);
      }
    }
    return inFilled;
  }

  /**
   * アイランド状態の場合で実行するようにします.
   * @see #updateRecordSub(CheckRecord, int, int, boolean, boolean)
   */
  private boolean updateRecord(Point inPos, int inCount, int inDiffCount, int inDirIndex, boolean inFilled)
  {
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(inPos);
    // Only a filled build fixes the direction: its count is stored and subtracted from the
    // residue, and an unchanged stored count skips the subtraction so the count is not taken
    // twice.
    if (inFilled) {
      int aOldCount = aRec.mEachCount[inDirIndex];
      if (aOldCount != inCount) {
        aRec.mEachCount[inDirIndex] = inCount;
        aRec.mResidueBridgeCount -= inCount;
      }
      if (0 > aRec.mResidueBridgeCount) {
        throw new IllegalStateException("negative error at : " + inPos);
      }
    }
    return updateRecordSub(aRec, inCount, inDiffCount, inFilled, false);
  }

  /**
   * 橋状態の場合で実行するようにします.
   * @see #updateRecordSub(CheckRecord, int, int, boolean, boolean)
   */
  private boolean updateBridgeRecord(Point inPos, int inDiffCount)
  {
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(inPos);
    // Each build through a space cell reduces its remaining capacity, and a third bridge drives it
    // negative and throws.
    aRec.mResidueBridgeCount -= inDiffCount;
    if (0 > aRec.mResidueBridgeCount) {
      throw new IllegalStateException("negative error at : " + inPos);
    }
    return updateRecordSub(aRec, inDiffCount, inDiffCount, true, false);
  }

  /**
   * アイランド状態の場合で実行するようにします.
   * @see #updateRecordSub(CheckRecord, int, int, boolean, boolean)
   */
  private boolean updateRecordLatter(Point inPos, int inCount, int inDirIndex)
  {
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(inPos);
    int aOldCount = aRec.mEachCount[inDirIndex];
    if (aOldCount != inCount) {
      aRec.mEachCount[inDirIndex] = inCount;
      aRec.mResidueBridgeCount -= inCount;
    }
    if (0 > aRec.mResidueBridgeCount) {
      throw new IllegalStateException("negative error at : " + inPos);
    }
    // These bridges already exist, so the drawn total is not increased; only the direction count
    // and the residue change.
    return updateRecordSub(aRec, inCount, inCount, true, true);
  }

  /**
   * 対岸の島の記録を更新します.
   * @see #updateRecordSub(CheckRecord, int, int, boolean, boolean)
   */
  private boolean updateOppositeRecord(Point inPos, int inCount, int inDiffCount, int inDirIndex, boolean inFilled)
  {
    CheckRecord aRec = (CheckRecord)mCheckedMap.get(inPos);
    boolean aFilled = inFilled;
    // A build that is not filled still fixes the opposite island when inCount equals its remaining
    // capacity, measured before this build's count is added.
    if (!inFilled && inCount == (aRec.mMaxBridgeCount - aRec.mCurBridgeCount)) {
      aRec.mResidueBridgeCount -= inCount;
      if (0 > aRec.mResidueBridgeCount) {
        throw new IllegalStateException("negative error at : " + inPos);
      }
      aFilled = true;
    }
    return updateRecordSub(aRec, inCount, inDiffCount, aFilled, false);
  }

  /**
   * @see SolverHandler#nextSoluteAll()
   */
  public void nextSoluteAll()
    throws SolveDiscompleteException
  {
    if (mQueue.isEmpty()) {
      return;
    }
    // aCount counts consecutive attempts that placed nothing and is reset by any success.
    int aCount = 0;
    do {
      Point aPos = (Point)mQueue.remove(0);
      if (!attemptBuild(aPos.x, aPos.y)) {
        // Failure is declared once the streak reaches the queue size, meaning a full pass made no
        // progress; for example, three queued islands failing in turn throw with 3.
        if (mQueue.size() <= ++aCount) {
          throw new SolveDiscompleteException(mQueue.size());
        }
      }
      else {
        aCount = 0;
      }
    } while (!isSolute());
  }

  /**
   * @see SolverHandler#isSolute()
   */
  public boolean isSolute()
  {
    // Solved means every island has left the queue, so reset must have been called first.
    return mQueue.isEmpty();
  }

  /**
   * 使わない.
   */
  public void addSearchListener(SearchListener inListener)
  {
  }
  
  //===========================//
  //== ステートの実装クラス群 ==//
  //===========================//
  /** 初期状態. */
  private static class StartState implements State { public State onEnter(StateEventCode inEvent) { return this; }}
  
  /** 処理中の状態. */
  private static class ProcessState implements State { public State onEnter(StateEventCode inEvent) { return this; }}

  /** 完了状態. */
  private static class FinishState implements State { public State onEnter(StateEventCode inEvent) { return this; }}

}
