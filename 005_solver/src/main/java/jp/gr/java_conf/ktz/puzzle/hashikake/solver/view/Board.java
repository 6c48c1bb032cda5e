/*
 * Draws a puzzle board on an AWT canvas and steps a solver over it in response to commands. The
 * first load replaces the placeholder null model with a board model and attaches a solver to it.
 * After that, next, next-all and reset commands advance or rewind the solver. Repainting is
 * incremental: the renderer redraws only the cells the model reports as last modified, the canvas
 * copies that region of the renderer's image, and the model is then flushed. Board size changes
 * are posted as commands so enclosing containers can resize. Bottom-up commands left unconsumed go
 * to the parent view, so setParent must be called before they arrive.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import jp.gr.java_conf.ktz.puzzle.framework.DefaultRenderer;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.NullModel;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.BoardModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.view.RendererFactory;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppColors;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental.SolverRI_4;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolveDiscompleteException;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolverHandler;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextAllCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

public class Board extends Canvas implements BoardView {
	private static final int DEFAULT_BOARD_WIDTH = 9;
	private static final int DEFAULT_BOARD_HEIGHT = 9;
	private static final Point NO_CLICKED = ModelConstants.ILLEGAL_POS;
	/**
	 * Starts as the null model; load checks for that type to decide whether the real model and
	 * solver still have to be created.
	 */
	private Model mModel = NullModel.getInstance();
	/**
	 * Stays null until the first load, and reset, next and next-all commands are ignored while it
	 * is null.
	 */
	private SolverHandler mHandler;
	private DefaultRenderer mRenderer;
	
	private BoardView mParent;

	/**
	 * Must run before any command or paint, because createBoard, getPieceSize and paint all use
	 * the renderer created here.
	 */
	public void initialize() {
		System.out.println("init");
		mModel = NullModel.getInstance();
		mRenderer = RendererFactory.create(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);
		setBackground(AppColors.BACK_COLOR);
		createBoard(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);
		// Posting the piece size lets the scroll container set its scroll step to one cell.
		PieceSizeCommand aCommand = new PieceSizeCommand(this, getPieceSize());
		AWTDispatchCommandQueue.postCommand(aCommand);
	}

	public void processCommand(Command inCommand) {
		if (!inCommand.isConsumed()) {
			processCommandImpl(inCommand);			
		}
		if (!inCommand.isConsumed() && inCommand instanceof AbstractBottomUpCommand) {
			mParent.processCommand(inCommand);
		}
	}
	
	protected void processCommandImpl(Command inCommand) {
		Class aClass = inCommand.getClass();
		if (aClass == ResetCommand.class && null != mHandler) {
			clear();
			inCommand.consume();
		} else if (aClass == BoardSizeCommand.class) {
			int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
			int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
			setComponentSize(aWidth, aHeight);
		} else if (aClass == NextCommand.class && null != mHandler) {
			mHandler.nextSolute();
			inCommand.consume();
			// Repaints only the pixel area covering the cells this solver step changed.
			if (mModel.isModified()) {
				Rectangle aBounds = getClipBounds();
				repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
			}
		} else if (aClass == NextAllCommand.class && null != mHandler) {
			try {
				mHandler.nextSoluteAll();
				inCommand.consume();
			} catch (SolveDiscompleteException e) {
				System.out.println(e);
			}
			if (mModel.isModified()) {
				Rectangle aBounds = getClipBounds();
				repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
			}
		} else if (aClass == LoadCommand.class) {
			ProblemInfo aInfo = ((LoadCommand)inCommand).getProblem();
			load(aInfo);
			inCommand.consume();
		}
	}

	public void setParent(BoardView inBoard) {
		mParent = inBoard;
	}

	private void load(ProblemInfo inInfo) {
		System.out.println("set problem");
		if (null == inInfo) {
			throw new IllegalArgumentException("pass null object to inInfo");
		}
		// Model and solver are created once; later loads reuse them, only resizing the board and
		// resetting the solver.
		if (mModel instanceof NullModel) {
			mModel = new BoardModel(mModel);
			mHandler = new SolverRI_4(mModel);
		}
		// The grid is sized before setProblem so the model already has the problem's dimensions
		// when the problem is applied.
		createBoard(inInfo.getWidth(), inInfo.getHeight());
		mModel.setProblem(inInfo);
		mHandler.reset();
		if (mModel.isModified()) {
			Rectangle aBounds = getClipBounds();
			repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
		}
	}
	
	/**
	 * Resizes the renderer before the model, then posts the board's pixel size so the containers
	 * can resize to fit it.
	 */
	private void createBoard(int inWidth, int inHeight) {
		mRenderer.setSize(inWidth, inHeight);
		mModel.createBoard(inWidth, inHeight);
		Dimension aSize = mRenderer.getBoardSize();
		BoardSizeCommand aCommand = new BoardSizeCommand(this, aSize.width, aSize.height);
		AWTDispatchCommandQueue.postCommand(aCommand);
	}

	public void save(File inFile) {
		throw new UnsupportedOperationException("This view isnot supported save method.");
	}

	private boolean check() {
		return mModel.check();
	}

	/**
	 * Always returns false, so this view never reports unsaved changes.
	 */
	public boolean isModified() {
		return false;
	}

	public Component getComponent() {
		return this;
	}

	private int getPieceSize() {
		return mRenderer.getPieceSize().width;	
	}

	private void setComponentSize(int inWidth, int inHeight) {
		setSize(inWidth, inHeight);
	}

	public void setFocus(boolean inFocused) {
		mParent.setFocus(inFocused);
	}

	public boolean isFocused() {
		return mParent.isFocused();
	}

	private void clear() {
		mModel.reset();
		mHandler.reset();
		if (mModel.isModified()) {
			Rectangle aBounds = getClipBounds();
			repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
		}
	}

	private Point calcPortToBoardPos(int inX, int inY) {
		return  mRenderer.calcPortToBoardPos(inX, inY) ;
	}
	
	/**
	 * Overrides AWT's default update, which clears the background first, so a repaint draws
	 * straight over the existing image.
	 */
	public void update(Graphics inGra) {
		paint(inGra);
	}
	
	/**
	 * When the model has changes, only the last modified cells are rendered into the offscreen
	 * image. The copied area then becomes the renderer's bounds of those cells instead of the
	 * graphics clip.
	 */
	public void paint(Graphics inGra) {
		Rectangle aBounds = inGra.getClipBounds();
		if (mModel.isModified()) {
			Point[] aPos = mModel.lastModified();
			for (int i = 0; i < aPos.length; i++) {
				mRenderer.render(aPos[i].x, aPos[i].y, mModel.getCurStateAt(aPos[i].x, aPos[i].y));
			}
			aBounds = getClipBounds();
		}
		// Copies the rectangle to the same position at a 1:1 scale, so the source and destination
		// coordinates are identical.
		inGra.drawImage(mRenderer.getImage(), 
			aBounds.x, 
			aBounds.y, 
			aBounds.x + aBounds.width, 
			aBounds.y + aBounds.height, 
			aBounds.x,
			aBounds.y, 
			aBounds.x + aBounds.width,
			aBounds.y + aBounds.height,
			this);
		// The flush comes after the copy, because getClipBounds above still reads lastModified.
		mModel.flush();					
	}

	/**
	 * Asks the renderer for the pixel rectangle covering the cells that lastModified returns.
	 */
	private Rectangle getClipBounds() {
		return mRenderer.getClipBounds(mModel.lastModified()); 
	}
}
