/*
 * Tracks a bridge-drawing gesture on top of another model. A direction event with Direction.NO
 * records the pressed cell. A later direction event selects the run of cells from that cell to the
 * next number cell in that direction, if a bridge can reach it. A transit event ends the gesture.
 * getCurStateAt wraps the underlying state, so the pressed cell appears as NumberActiveState and
 * selected cells as SelectionState. lastModifiedSelf reports the old and new highlights together
 * so both can be repainted.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberActiveState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

public class BridgibleCheckModel extends AbstractDecoratedModel {
  /**
   * lastModifiedSelf tests this with !=, by reference, so only this exact instance means "no
   * position".
   */
  private static final Point EMPTY_POS = ModelConstants.ILLEGAL_POS;
  private static final Point[] NO_MODIFIED = ModelConstants.EMPTIES;

  private Point mPressedPos = EMPTY_POS;
  private Point mReleasedPos = EMPTY_POS;
  private Point[] mSelectedPos = NO_MODIFIED;
  private Point[] mDeactivatedPos = NO_MODIFIED;

  private boolean mIsModified = false;
  private Direction mDirection = Direction.NO;

  public BridgibleCheckModel(Model inModel) {
    super(inModel);
  }

  @Override
  public State getCurStateAt(int inX, int inY) {
    Point aPos = new Point(inX, inY);
    State aState = super.getCurStateAt(inX, inY);

    // The pressed-cell highlight takes priority over the selection highlight.
    if (aPos.equals(mPressedPos))
      return new NumberActiveState(aState);

    Point[] aModifiedPos = mSelectedPos;

    for (int i = 0; i < aModifiedPos.length; i++)
      if (aPos.equals(aModifiedPos[i]))
        return new SelectionState(aState);

    return aState;
  }

  @Override
  public void createBoardSelf(int inWidth, int inHeight) {}

  @Override
  protected Point[] lastModifiedSelf() {
    // The union of pressed, released, deselected and selected positions. Duplicates collapse
    // because Point compares by value.
    Set aSet = new HashSet();
    if (mPressedPos != EMPTY_POS) aSet.add(mPressedPos);
    if (mReleasedPos != EMPTY_POS) aSet.add(mReleasedPos);
    aSet.addAll(Arrays.asList(mDeactivatedPos));
    aSet.addAll(Arrays.asList(mSelectedPos));
    return (Point[]) aSet.toArray(new Point[aSet.size()]);
  }

  @Override
  protected boolean isModifiedSelf() {
    return mIsModified;
  }

  public boolean isAcceptableEvent(StateEventCode inCode) {
    return UtilityFuncs.isDirectionStateEventCode(inCode) ||
                                      UtilityFuncs.isTransitCode(inCode);
  }

  @Override
  protected void nextStateAtSelf(int inX, int inY, StateEventCode inCode) {
    if (UtilityFuncs.isDirectionStateEventCode(inCode))
      changeSelection(inX, inY, inCode);
    else if (UtilityFuncs.isTransitCode(inCode))
      determine(inX, inY, inCode);
  }

  private void changeSelection(int inX, int inY, StateEventCode inCode) {
    Direction aDirection = UtilityFuncs.resolveDirectionOf(inCode);

    // Direction.NO starts a new gesture at (inX, inY). The previous selection becomes deactivated,
    // so it is still reported for repainting.
    if (aDirection == Direction.NO) {
      mPressedPos = new Point(inX, inY);
      mDeactivatedPos = mSelectedPos;
      mSelectedPos = NO_MODIFIED;
      mDirection = aDirection;
      mIsModified = true;
      return;
    }

    // Repeating the current direction does nothing, so the run is not recomputed.
    if (aDirection == mDirection) return;

    mDirection = aDirection;
    activate(aDirection);
  }

  private void determine(int inX, int inY, StateEventCode inCode) {
    // Acts only after a flush has cleared mIsModified. While earlier changes are still unflushed,
    // the transit event is ignored. The pressed cell becomes the released one, so it is repainted
    // without its highlight.
    if (!mIsModified) {
      mReleasedPos = mPressedPos;
      mPressedPos = EMPTY_POS;
      mSelectedPos = NO_MODIFIED;
      mDirection = Direction.NO;
      mIsModified = true;
    }
  }

  @Override
  protected void prevStateAtSelf(int inX, int inY, StateEventCode inCode) {
    if (UtilityFuncs.isDirectionStateEventCode(inCode))
      changeSelection(inX, inY, inCode);
    else if (UtilityFuncs.isTransitCode(inCode))
      determine(inX, inY, inCode);
  }

  private void activate(Direction inDirection) {
    // The outgoing selection is kept so lastModifiedSelf can report those cells for repainting.
    mDeactivatedPos = mSelectedPos;

    if (!isBuildBridge(inDirection)) {
      mSelectedPos = NO_MODIFIED;
      mIsModified = true;
      return;
    }

    Point aDiff = inDirection.getDifference();
    Point aPos = new Point(mPressedPos);
    Set aSet = new HashSet();

    // Starts at the neighbour and collects cells up to, but not including, the next number cell.
    // The do-while stops because isBuildBridge has already found a number that way. Example:
    // pressed (1,2), difference (1,0), number at (4,2) gives (2,2) and (3,2).
    aPos.translate(aDiff.x, aDiff.y);

    // 次の数字のマスまでを線を繋げる場所のリストに追加
    do {
      aSet.add(new Point(aPos));
      aPos.translate(aDiff.x, aDiff.y);
    } while (!isNumberAt(aPos.x, aPos.y));

    mSelectedPos = (Point[]) aSet.toArray(new Point[0]);
    mIsModified = true;
  }

  /**
   * The neighbour must accept the direction's transit code, and the walk beyond it must reach a
   * number before leaving the board or meeting a cell that cannot transit.
   */
  private boolean isBuildBridge(Direction inDirection) {
    Point aDiff = inDirection.getDifference();
    Point aPos = new Point(mPressedPos);
    StateEventCode aCode = UtilityFuncs.resolveTransitCode(inDirection);

    aPos.translate(aDiff.x, aDiff.y);
    if (!isTransitAt(aPos.x, aPos.y, aCode)) return false;// 隣が線を引けなければ線を引けない

    do {
      aPos.translate(aDiff.x, aDiff.y);
      if (isNumberAt(aPos.x, aPos.y)) return true;// 数字のセルがあれば線は繋げる
    } while (contains(aPos.x, aPos.y) && isTransitAt(aPos.x, aPos.y, aCode));// 盤面内で線を引ける間だけ先へ進む

    // Reached when the walk leaves the board, where contains is false, or hits a cell that cannot
    // transit.
    return false;
  }

  @Override
  protected void flushSelf() {
    // mPressedPos and mSelectedPos are kept, so an active selection stays highlighted across
    // flushes.
    mReleasedPos = EMPTY_POS;
    mDeactivatedPos = NO_MODIFIED;
    mIsModified = false;
  }

}
