/*
 * Holds the puzzle grid as a flat, row-major array of cells, each wrapping a State obtained from
 * the shared StateManager. setProblem fills the cells from problem records. nextStateAtSelf and
 * prevStateAtSelf move non-number cells through the manager's transitions for an event code. Every
 * changed position goes into a set that lastModifiedSelf reports and flushSelf clears, so callers
 * read the changes before flushing. It decorates another Model, which is NullModel when none is
 * given.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.NullModel;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class BoardModel extends AbstractDecoratedModel {

  /**
   * A record that parses as an integer after trimming becomes a number state via createStateOf,
   * given the untrimmed text. Anything else, such as "x", throws NumberFormatException and becomes
   * the default state.
   */
  private static class Cell {
    private State mState;

    Cell(String inID) {
      StateManager aManager = StateManager.getInstance();
      try {
        Integer.parseInt(inID.trim());
        mState = aManager.createStateOf(inID);
      } catch (NumberFormatException e) {
        mState = aManager.createDefaultState();
      }
    }

    /**
     * Number cells keep their state, so the problem's clues survive a reset.
     */
    void reset() {
      if (!isNumber()) mState = StateManager.getInstance().createDefaultState();
    }

    boolean isNumber() {
      return StateManager.getInstance().isNumberState(mState);
    }

    boolean isSpace() {
      return StateManager.getInstance().isSpaceState(mState);
    }

    boolean isTransit(StateEventCode inEventCode) {
      return StateManager.getInstance().isTransit(mState, inEventCode);
    }

    State getCurState() {
      return mState;
    }

    void setCurState(State inState) {
      mState = inState;
    }
  }

  private static final Point[] NO_MODIFIED = ModelConstants.EMPTIES;

  /**
   * Cell (x, y) is stored at y * mWidth + x; with width 5, (2, 1) is index 7.
   */
  private Cell[] mCells;
  private int mWidth;
  private int mHeight;
  /**
   * Holds Point values; Point equality compares coordinates, so a cell changed twice is listed
   * once.
   */
  private Set mModifiedPos = new HashSet();


  public BoardModel() {
    this(NullModel.getInstance());
  }

  public BoardModel(Model inModel) {
    super(inModel);
  }

  @Override
  public void createBoardSelf(int inWidth, int inHeight) {
    mWidth = inWidth;
    mHeight = inHeight;
    // The new array holds only nulls until setProblem fills every slot.
    mCells = new Cell[inWidth * inHeight];
  }

  @Override
  public void setProblem(ProblemInfo inInfo) {
    // The array is reallocated only when the size differs; otherwise the existing slots are
    // overwritten.
    if (mWidth != inInfo.getWidth() || mHeight != inInfo.getHeight()) {
      createBoard(inInfo.getWidth(), inInfo.getHeight());
    }

    // Records are read in row-major order, so i always equals the index of the cell being filled,
    // and every position is marked modified.
    int i = 0;
    for (int y = 0; y < mHeight; y++) {
      for (int x = 0; x < mWidth; x++) {
        mCells[y * mWidth + x] = new Cell((String) inInfo.getRecordAt(i++));
        mModifiedPos.add(new Point(x, y));
      }
    }
  }

  public boolean check() {
    return false;
  }

  public void reset() {
    // Only cells that are neither space nor number are touched. Each is recorded as modified
    // before it returns to the default state.
    for (int y = 0; y < getHeight(); y++) {
      for (int x = 0; x < getWidth(); x++) {
        Cell aCell = getCellAt(x, y);
        if (!aCell.isSpace() && !aCell.isNumber()) {
          mModifiedPos.add(new Point(x, y));
          aCell.reset();
        }
      }
    }
  }

  public Dimension getSize() {
    return new Dimension(mWidth, mHeight);
  }

  public int getWidth() {
    return mWidth;
  }

  public int getHeight() {
    return mHeight;
  }

  public State getCurStateAt(int inX, int inY) {
    return getCellAt(inX, inY).getCurState();
  }

  /**
   * The event-less form always throws; moves must go through the form that carries a
   * StateEventCode.
   */
  public void nextStateAt(int inX, int inY) {
    throw new UnsupportedOperationException("Needs to pass a arg inEvent for the method nextStateAt.");
  }

  protected void nextStateAtSelf(int inX, int inY, StateEventCode inEvent) {
    if (isNumberAt(inX, inY)) return;
    if (!isTransitAt(inX, inY, inEvent)) return;// 想定外の状態変更イベントが渡されても無視

    // StateManager picks the successor from the current state and the event. The position is
    // recorded so lastModified reports it.
    State aState = getCurStateAt(inX, inY);
    aState = StateManager.getInstance().getNextState(aState, inEvent);
    setCurStateAt(inX, inY, aState);
    mModifiedPos.add(new Point(inX, inY));
  }

  public void prevStateAt(int inX, int inY) {
    throw new UnsupportedOperationException("Needs to pass a arg inEvent for the method prevStateAt.");
  }

  protected void prevStateAtSelf(int inX, int inY, StateEventCode inEvent) {
    if (isNumberAt(inX, inY)) return;
    if (!isTransitAt(inX, inY, inEvent)) return;// 想定外の状態変更イベントが渡されても無視

    State aState = getCurStateAt(inX, inY);
    aState = StateManager.getInstance().getPrevState(aState, inEvent);
    setCurStateAt(inX, inY, aState);
    mModifiedPos.add(new Point(inX, inY));
  }

  private void setCurStateAt(int inX, int inY, State inState) {
    Cell aCell = getCellAt(inX, inY);
    aCell.setCurState(inState);
  }

  /**
   * Returns a new array on each call, in no particular order.
   */
  protected Point[] lastModifiedSelf() {
    return (Point[]) mModifiedPos.toArray(new Point[mModifiedPos.size()]);
  }

  protected boolean isModifiedSelf() {
    return !mModifiedPos.isEmpty();
  }

  /**
   * After this, isModifiedSelf is false until the next change is recorded.
   */
  protected void flushSelf() {
    if (!mModifiedPos.isEmpty()) mModifiedPos = new HashSet();
  }

  /**
   * Off-board coordinates give false instead of throwing, so callers can probe past the edges.
   * BridgibleCheckModel's walks rely on this.
   */
  public boolean isNumberAt(int inX, int inY) {
    if (!contains(inX, inY)) return false;
    return getCellAt(inX, inY).isNumber();
  }

  public boolean isSpaceAt(int inX, int inY) {
    if (!contains(inX, inY)) return false;
    return getCellAt(inX, inY).isSpace();
  }

  public boolean isTransitAt(int inX, int inY, StateEventCode inTransitCode) {
    if (!contains(inX, inY)) return false;
    return getCellAt(inX, inY).isTransit(inTransitCode);
  }

  public boolean isTransitAt(int inX, int inY) {
    throw new UnsupportedOperationException("the method isTransitAt(int, int) is unsupported");
  }

  /**
   * Event codes are compared with ==, by reference, against the vertical and horizontal codes.
   */
  protected boolean isAcceptableEvent(StateEventCode inCode) {
    return inCode == HashikakeStateEventCode.createVerticalCode() ||
                               inCode == HashikakeStateEventCode.createHorizontalCode();
  }

  public boolean contains(int inX, int inY) {
    return inX >= 0 && inX < mWidth && inY >= 0 && inY < mHeight;
  }

  public State getCorrectStateAt(int inX, int inY) {
    throw new UnsupportedOperationException("This model isnot supported getCorrectStateAt method.");
  }

  /**
   * Unlike the is...At queries, this throws for off-board coordinates.
   */
  private Cell getCellAt(int inX, int inY) {
    if (inX < 0 || inY < 0 || inX >= mWidth || inY >= mHeight) {
      throw new IndexOutOfBoundsException("0 < x <= " + mWidth + ", 0 < y <= " + mHeight +
                                          " (inX : " + inX + ", inY : " + inY + ")");
    }

    return mCells[mWidth * inY + inX];
  }
}
