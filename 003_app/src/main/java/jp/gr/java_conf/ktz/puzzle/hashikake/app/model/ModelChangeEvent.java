/*
 * Records a user action at a board cell and direction, tagged by the two factory methods as either
 * a selection or a determination. Position, direction and mode are fixed at creation. A transit
 * flag starts as true and changeTransit can reset it.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.awt.Point;

import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;

public class ModelChangeEvent {

	public static final int SELECT_MODE = 0;
	public static final int DETERMINE_MODE = 1;
	private static final Point[] NO_MODIFIED = ModelConstants.EMPTIES;
	
	private int mX;
	private int mY;
	private Direction mDirection;
	private int mMode;
	private boolean mTransitToNext = true;
	
	public static ModelChangeEvent createSelectionEvent(int inX, int inY, Direction inDirection) {
		return new ModelChangeEvent(inX, inY, inDirection, SELECT_MODE);
	}
	public static ModelChangeEvent createDeterminationEvent(int inX, int inY, Direction inDirection) {
		return new ModelChangeEvent(inX, inY, inDirection, DETERMINE_MODE);
	}
	
	/**
	 * Returns a fresh Point on each call, so callers can modify it without touching the event.
	 */
	public Point getPos() {
		return new Point(mX, mY);
	}
	public Direction getDirection() {
		return mDirection;
	}
	public int getMode() {
		return mMode;
	}
	public void changeTransit(boolean inToNext) {
		mTransitToNext = inToNext;
	}
	public boolean isTransitNext() {
		return mTransitToNext;
	}
	private ModelChangeEvent(int inX, int inY, Direction inDirection, int inMode) {
		mX = inX;
		mY = inY;
		mDirection = inDirection;
		mMode = inMode;
	}
}
