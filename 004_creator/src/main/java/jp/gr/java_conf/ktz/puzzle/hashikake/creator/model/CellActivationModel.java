/*
 * Tracks one active cell on top of the decorated model. getCurStateAt wraps that cell's state with
 * the selection event so it is shown as selected. nextStateAtSelf moves the active cell by a
 * relative offset, while the public nextStateAt jumps it to an absolute position. flushSelf keeps
 * the old active position as mReleasePos, so the next lastModified reports both the old and new
 * cells and both get redrawn. Only the selection event code is accepted.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.model;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

public class CellActivationModel extends AbstractDecoratedModel {
	
	// ///////////////////////////////////////////////////////
	// --- Constants(private) ---
	
	private static Point EMPTY_POS = ModelConstants.ILLEGAL_POS;
	
	
	// ///////////////////////////////////////////////////////
	// --- Data(private) ---
	
	private Point mActivePos = EMPTY_POS;
	/**
	 * lastModifiedSelf compares these to EMPTY_POS by reference, so the sentinel must be assigned,
	 * never copied.
	 */
	private Point mReleasePos = EMPTY_POS;
	private boolean mIsModified = false;
	
	
	// ///////////////////////////////////////////////////////
	// --- Method(protected) ---
	
	@Override
	protected boolean isAcceptableEvent(StateEventCode inEvent){
		return inEvent == UtilityFuncs.getSelectionEventCode();
	}
	
	@Override
	public void createBoardSelf(int inWidth, int inHeight){
		// the old positions may lie outside the new board
		mActivePos = EMPTY_POS;
		mReleasePos = EMPTY_POS;
	}
	
	@Override
	protected void nextStateAtSelf(int inX, int inY, StateEventCode inCode){
		// The arguments are an offset. For example, active (2,3) with (1,0) becomes (3,3), and a
		// move that would leave the board is dropped.
		if(!contains(mActivePos.x + inX, mActivePos.y + inY)){
			return;
		}
		
		// The point is copied before translating because mReleasePos may share the same object
		// after flushSelf; moving it in place would move the release position too.
		mActivePos = new Point(mActivePos);
		mActivePos.translate(inX, inY);
		mIsModified = true;
	}
	
	@Override
	public void nextStateAt(int inX, int inY){
		// The decorated model gets the call first, and then the arguments are taken as an absolute
		// position. Re-selecting the active cell sets no modified flag.
		super.nextStateAt(inX, inY);
		
		if(!contains(inX, inY)) return;
		
		Point aPos = new Point(inX, inY);
		if(aPos.equals(mActivePos)){
			return;
		}
		
		mActivePos = aPos;
		mIsModified = true;
	}
	
	@Override
	protected void prevStateAtSelf(int inX, int inY, StateEventCode inCode){
		// do nothing
	}
	
	@Override
	public State getCurStateAt(int inX, int inY){
		State aState = super.getCurStateAt(inX, inY);
		// Only the active cell gets wrapped, through the installed manager's next-state call with
		// the selection event.
		if(inX == mActivePos.x && inY == mActivePos.y){
			aState = StateManager.getInstance().getNextState(aState, UtilityFuncs.getSelectionEventCode());
		}
		return aState;
	}
	
	@Override
	protected Point[] lastModifiedSelf(){
		Set aSet = new HashSet();
		if(EMPTY_POS != mActivePos){
			aSet.add(mActivePos);
		}
		if(EMPTY_POS != mReleasePos){
			aSet.add(mReleasePos);
		}
		return (Point[])aSet.toArray(new Point[aSet.size()]);
	}
	
	@Override
	protected boolean isModifiedSelf(){
		return mIsModified;
	}
	
	@Override
	protected void flushSelf(){
		// Keeping the current position lets the next report include the cell that loses selection
		// after a move.
		mReleasePos = mActivePos;
		mIsModified = false;
	}
	
	
}
