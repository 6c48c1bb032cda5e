/*
 * Holds the creator's editable grid as a flat row-major array of cells, each holding a State
 * obtained from the global StateManager. Edits arrive through nextStateAtSelf and prevStateAtSelf
 * with an event code. The space code is always let through; any other code only applies when every
 * in-board orthogonal neighbour is a space. Each change adds its point to mLastModified, which
 * lastModifiedSelf reports and flushSelf empties, so callers must read the modified points before
 * flushing. check returns false and getCorrectStateAt returns a NullState, since the creator holds
 * no solution.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.model;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.NullState;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class BoardModel extends AbstractDecoratedModel{
	
	
	
	// ///////////////////////////////////////////////////////
	// --- Inner Class(Cell) ---
	
	
	private static class Cell{
		
		
		// ///////////////////////////////////////////////////////
		// --- Data(private) ---
		
		State mState;
		
		
		// ///////////////////////////////////////////////////////
		// --- Life Cycle ---
		
		Cell(){
			// A new cell starts in whatever default state the installed manager creates.
			reset();
		}
		
		
		// ///////////////////////////////////////////////////////
		// --- Method(private) ---
		
		void reset(){
			mState = StateManager.getInstance().createDefaultState();
		}
		
		boolean isSpace(){
			return StateManager.getInstance().isSpaceState(mState);
		}
		
		boolean isNumber(){
			return StateManager.getInstance().isNumberState(mState);
		}
		
		State getCurState(){
			return mState;
		}
		
		void setCurState(State inState){
			mState = inState;
		}
		
		void setCurState(String inStateID){
			mState = StateManager.getInstance().createStateOf(inStateID);
		}
		
		
	}
	
	
	// ///////////////////////////////////////////////////////
	// --- Constants(private) ---
	
	private static final Point[] NO_MODIFIED = ModelConstants.EMPTIES;
	/**
	 * The four orthogonal neighbours scanned by checkSpaceForNeighborAt.
	 */
	private static final Direction[] DIRECTIONS = {
			Direction.NORTH,
			Direction.SOUTH,
			Direction.WEST,
			Direction.EAST,
	};
	/**
	 * One shared instance is returned by getCorrectStateAt for every cell.
	 */
	private static final State NULL_STATE = new NullState();
	
	// ///////////////////////////////////////////////////////
	// --- Data(private) ---
	
	private Cell[] mCells;
	private int mWidth;
	private int mHeight;
	/**
	 * Point equality is by coordinates, so repeated edits to one cell leave a single entry until
	 * flushSelf replaces the set.
	 */
	private Set mLastModified = new HashSet();
	
	// ///////////////////////////////////////////////////////
	// --- Life Cycle ---
	
	@Override
	public void createBoardSelf(int inWidth, int inHeight){
		mWidth = inWidth;
		mHeight = inHeight;
		// Cells are stored row-major: for example, with width 5, (2,3) maps to 3*5+2 = 17. Every
		// point is recorded, so a fresh board reports all cells as modified.
		mCells = new Cell[inWidth * inHeight];
		for(int y = 0; y < mHeight; y++){
			for(int x = 0; x < mWidth; x++){
				mCells[toIndex(x, y)] = new Cell();
				mLastModified.add(new Point(x, y));
			}
		}
	}
	
	private int toIndex(int inX, int inY){
		return inY * mWidth + inX;
	}
	
	// ///////////////////////////////////////////////////////
	// --- Method(public) ---
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#setProblem(jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo)
	 */
	public void setProblem(ProblemInfo inProblem){
		// The board is rebuilt only when the size differs; otherwise existing cells are
		// overwritten in place.
		if(mWidth != inProblem.getWidth() || mHeight != inProblem.getHeight()){
			createBoard(inProblem.getWidth(), inProblem.getHeight());
		}
		
		int i = 0;
		for(int y = 0; y < mHeight; y++){
			for(int x = 0; x < mWidth; x++){
				// Records are consumed in the same row-major order as toIndex. Each record is cast
				// to String and used as a state ID for createStateOf.
				getCellAt(x, y).setCurState((String)inProblem.getRecordAt(i++));
				mLastModified.add(new Point(x, y));
			}
		}
	}
	
	public boolean check(){
		return false;
	}
	
	public void reset(){
		for(int y = 0; y < mHeight; y++){
			for(int x = 0; x < mWidth; x++){
				// Only non-space cells go back to the default state, so space cells are neither
				// touched nor marked as modified.
				if(!isSpaceAt(x, y)){
					getCellAt(x, y).reset();
					mLastModified.add(new Point(x, y));
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#getSize()
	 */
	public Dimension getSize(){
		return new Dimension(mWidth, mHeight);
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#getWidth()
	 */
	public int getWidth(){
		return mWidth;
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#getHeight()
	 */
	public int getHeight(){
		return mHeight;
	}
	
	public State getCurStateAt(int inX, int inY){
		return getCellAt(inX, inY).getCurState();
	}
	
	public State getCorrectStateAt(int inX, int inY){
		return NULL_STATE;
	}
	
	public boolean isAcceptableEvent(StateEventCode inCode){
		// The event code is compared by reference, not with equals.
		if(inCode == HashikakeStateEventCode.createSpaceCode()){
			return true;
		}
		
		try{
			// Numeric codes are accepted from 1 to 8: "0" or "9" is refused, and a non-numeric
			// value is caught and falls through to false.
			int aVal = Integer.parseInt(inCode.getValue());
			if(aVal > 0 && aVal < 9){
				return true;
			}
		}
		catch(NumberFormatException ex){
			// nothing
		}
		
		return false;
	}
	
	public void nextStateAt(int inX, int inY){
		
	}
	
	@Override
	protected void nextStateAtSelf(int inX, int inY, StateEventCode inCode){
		// Off-board positions are ignored silently. isTransitAt enforces the neighbour rule and
		// checks that the event really changes the state.
		if(!contains(inX, inY)) return;
		if(!isTransitAt(inX, inY, inCode)) return;
		
		State aState = getCurStateAt(inX, inY);
		aState = StateManager.getInstance().getNextState(aState, inCode);
		getCellAt(inX, inY).setCurState(aState);
		mLastModified.add(new Point(inX, inY));
	}
	
	public void prevStateAt(int inX, int inY){
		
	}
	
	@Override
	protected void prevStateAtSelf(int inX, int inY, StateEventCode inCode){
		// This applies the same neighbour rule as isTransitAt but without a contains check, so an
		// off-board position reaches getCellAt and throws IllegalArgumentException.
		if(inCode != HashikakeStateEventCode.createSpaceCode() && !checkSpaceForNeighborAt(inX, inY)) return;
		
		State aState = getCurStateAt(inX, inY);
		aState = StateManager.getInstance().getPrevState(aState, inCode);
		getCellAt(inX, inY).setCurState(aState);
		mLastModified.add(new Point(inX, inY));
	}
	
	/**
	 * Returns true only if every neighbour inside the board is a space; neighbours outside the
	 * board are skipped. For example, at (0,0) only (0,1) and (1,0) are checked.
	 */
	private boolean checkSpaceForNeighborAt(int inX, int inY){
		StateManager aManager = StateManager.getInstance();
		
		for(int i = 0; i < DIRECTIONS.length; i++){
			Point aPos = new Point(inX, inY);
			Point aDiff = DIRECTIONS[i].getDifference();
			aPos.translate(aDiff.x, aDiff.y);
			if(contains(aPos.x, aPos.y)){
				if(!aManager.isSpaceState(getCellAt(aPos.x, aPos.y).getCurState())){
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	protected Point[] lastModifiedSelf(){
		// The set is copied into a new array, and its order follows the HashSet, not board
		// position.
		return (Point[])mLastModified.toArray(new Point[mLastModified.size()]);
	}
	
	public boolean contains(int inX, int inY){
		if(inX < mWidth && inX >= 0 && inY < mHeight && inY >= 0){
			return true;
		}
		
		return false;
	}
	
	// ///////////////////////////////////////////////////////
	// --- Accessor(public) ---
	
	private Cell getCellAt(int inX, int inY){
		// Unlike contains, which returns false, this private accessor throws for off-board
		// coordinates.
		if(inX >= mWidth || inX < 0 || inY >= mHeight || inY < 0){
			throw new IllegalArgumentException("Must be 0 <= inX < " + mWidth + ", 0 <= inY < " + mHeight + " (was inX = " + inX + ", inY = " + inY + ")");
		}
		return mCells[toIndex(inX, inY)];
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#isNumberAt(int, int)
	 */
	public boolean isNumberAt(int inX, int inY){
		// Public queries answer false off-board instead of throwing.
		if(!contains(inX, inY)) return false;
		return getCellAt(inX, inY).isNumber();
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.ktz.puzzle.framework.Model#isSpaceAt(int, int)
	 */
	public boolean isSpaceAt(int inX, int inY){
		if(!contains(inX, inY)) return false;
		return getCellAt(inX, inY).isSpace();
	}
	
	public boolean isTransitAt(int inX, int inY){
		return false;
	}
	
	public boolean isTransitAt(int inX, int inY, StateEventCode inCode){
		// A number can only be placed where all neighbours are spaces, and a space can be placed
		// anywhere.
		if(inCode != HashikakeStateEventCode.createSpaceCode() && !checkSpaceForNeighborAt(inX, inY)) return false;
		State aState = getCurStateAt(inX, inY);
		return StateManager.getInstance().isTransit(aState, inCode);
	}
	
	@Override
	protected boolean isModifiedSelf(){
		return (mLastModified.size() > 0);
	}
	
	@Override
	protected void flushSelf(){
		// A fresh set is assigned, so the next isModifiedSelf reports false until another edit.
		mLastModified = new HashSet();
	}
}
