/*
 * Decorates a board model with a solution check that leaves the board untouched: its own hooks
 * change nothing and report nothing modified. check builds an array of island clue values indexed
 * y * width + x, once per board. A CheckWorker then walks the bridges outward from the first
 * island on a copy of that array, subtracting each bridge from both islands it joins. The board
 * counts as solved only when every entry ends at zero, which needs every clue met exactly and
 * every island reached.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.awt.Point;
import java.util.LinkedList;
import java.util.List;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class SolutionCheckModel extends AbstractDecoratedModel {

	private static final Point[] NO_MODIFIED = ModelConstants.EMPTIES;
	private static final Direction[] DIRECTIONS = 
		{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
	private int[] mCheckArray;
	private boolean mArrayCreated = false;
	
	public SolutionCheckModel(Model inModel) {
		super(inModel);
	}

	public boolean check() {
		StateManager.getInstance();
		// The clue array is cached until createBoardSelf clears the flag for a new board.
		if (!mArrayCreated) {
			mCheckArray = initCheckArray();
		}
		return new CheckWorker().start(mCheckArray);
	}
	
	private int[] initCheckArray() {
		final StateManager aManager = StateManager.getInstance();
		final int[] aArray = new int[getWidth() * getHeight()];
		for (int i = 0, y = 0; y < getHeight(); y++) {
			for (int x = 0; x < getWidth(); x++, i++) {
				if (isNumberAt(x, y)) {
					try {
						// A number cell's ID is its clue, since createStateOf makes number states
						// from parsed IDs; non-number cells stay 0.
						final int aNum = Integer.parseInt(aManager.findIdentityOf(getCurStateAt(x, y)));
						aArray[i] = aNum;
					} catch (NumberFormatException e) {
						throw new IllegalStateException("The simbol of Number State cannot be parsed as integer.");
					}
				}
			}
		}
		mArrayCreated = true;
		return aArray;
	}
	
	public void createBoardSelf(int inWidth, int inHeight) {
		mArrayCreated = false;
		mCheckArray = null;
	}
	
	protected Point[] lastModifiedSelf() {
		return NO_MODIFIED;
	}
	protected boolean isModifiedSelf() {
		return false;
	}
	public boolean isAcceptableEvent(StateEventCode inCode) {
		return true;
	}
	protected void nextStateAtSelf(int inX, int inY, StateEventCode inCode) {
	}
	protected void prevStateAtSelf(int inX, int inY, StateEventCode inCode) {
	}
	
	protected void flushSelf() {
	}

	private class CheckWorker {
		
		private List mQueue;
		private boolean[] mDoubleChecked;
		private int[] mCheckArray;
		
		/**
		 * A board with no cells is rejected; a board with no islands leaves the queue empty and
		 * all entries zero, so it passes.
		 */
		public boolean start(int[] inCheckArray) {
			if (null == inCheckArray || inCheckArray.length == 0) {
				throw new IllegalArgumentException("check array isnot correctly initialized.");
			}
			initialize(inCheckArray);

			try {
				while (!mQueue.isEmpty()) {
					final int aIndex = ((Integer)mQueue.remove(0)).intValue();
					// An island already brought to zero by its neighbours is not scanned again,
					// and one pushed below zero has more bridges than its clue.
					if (0 < mCheckArray[aIndex]) {
						checkSolution(aIndex);
					}
					if (0 > mCheckArray[aIndex]) {
						return false;
					}
				}
			
				for (int i = 0; i < mCheckArray.length; i++) {
					if (0 != mCheckArray[i]) {
						return false;
					}
				}
				
				return true;
			} finally {
				mCheckArray = null;
				mDoubleChecked = null;
				mQueue = null;
			}
		}
		/**
		 * Converts the index back to coordinates, e.g. width 5 and index 12 give (2, 2). It then
		 * tests the cell one step away in each direction, moving aPos out and back so each
		 * direction starts from the island.
		 */
		private void checkSolution(int inIndex) {
			final int aX = inIndex % getWidth();
			final int aY = inIndex / getWidth();
			Point aPos = new Point(aX, aY);
			for (int i = 0; i < DIRECTIONS.length; i++) {
				final Point aDiff = DIRECTIONS[i].getDifference();
				aPos.translate(aDiff.x, aDiff.y);
				if (contains(aPos.x, aPos.y) && !isSpaceAt(aPos.x, aPos.y)) {
					final StateEventCode aCode = HashikakeStateEventCode.createParallelCode(DIRECTIONS[i]); 
					if (isTransitAt(aPos.x, aPos.y, aCode)) {
						final int aCount = HashikakeStateManagerImpl.countBridge(getCurStateAt(aPos.x, aPos.y));
						if (0 == aCount) {
							throw new IllegalStateException(new StringBuffer()
																.append("Both islands donot neighbor each other.\n\t")
																.append("One side : ").append(new Point(aX, aY)).append("\n")
																.append("\tOpposite side : ").append(aPos).toString());
						}
						// For example, islands 1 and 1 joined by one single bridge start as [1, 0,
						// 1]. Scanning index 0 makes both 0 and queues index 2, which is then
						// skipped as 0, and the final pass returns true.
						final int aOpposite = findIndexOfOppositeSide(aPos, aDiff);
						if (!mDoubleChecked[aOpposite]) {
							mCheckArray[aOpposite] -= aCount;
							mCheckArray[inIndex] -= aCount;
							mDoubleChecked[inIndex] = true;
							mQueue.add(new Integer(aOpposite));
						}
					}					
				}
				aPos.translate(-aDiff.x, -aDiff.y);
			}
		}
		/**
		 * Starts one cell beyond the bridge cell and keeps stepping the same way until it reaches
		 * a number cell, throwing if the board ends first.
		 */
		private int findIndexOfOppositeSide(Point inPos, Point inDiff) {
			Point aPos = new Point(inPos);
			aPos.translate(inDiff.x, inDiff.y);
			do {
				if (isNumberAt(aPos.x, aPos.y)) {
					return toIndex(aPos.x, aPos.y);
				}
				aPos.translate(inDiff.x, inDiff.y);
			} while (contains(aPos.x, aPos.y));
			throw new IllegalStateException("The opposite side is no existance."); 
		}
		private int toIndex(int inX, int inY) {
			return inY * getWidth() + inX;
		}
		private void initialize(int[] inCheckArray) {
			// Works on a copy because checkSolution subtracts from the values.
			mDoubleChecked = new boolean[inCheckArray.length];
			mCheckArray = new int[inCheckArray.length];
			System.arraycopy(inCheckArray, 0, mCheckArray, 0, inCheckArray.length);
			mQueue = new LinkedList();

			// only the first island is queued; the rest are reached through its bridges
			for (int i = 0; i < mCheckArray.length; i++) {
				if (0 < mCheckArray[i]) {
					mQueue.add(new Integer(i));
					break;
				}
			}
		}
	}
}
