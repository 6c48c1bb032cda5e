/*
 * Hosts the board inside a scroll pane and adapts the pane to the sizes the board posts. A piece
 * size command sets both scrollbars' unit increment to one piece, so each arrow click moves one
 * cell. A board size command resizes the pane to the board size plus the scrollbar thickness.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view;

import java.awt.Container;
import java.awt.ScrollPane;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardContainer;

class BoardScroller extends BoardContainer {
	BoardScroller(Container inContainer) {
		super(inContainer);
	}

	protected void initializeSelf() {
		Board aBoard = new Board();
		addBoard(aBoard);
	}

	protected void processCommandImpl(Command inCommand) {
		Class aClass = inCommand.getClass();
		if (aClass == PieceSizeCommand.class) {
			int aSize = ((PieceSizeCommand)inCommand).getPieceSize();
			setPieceSize(aSize);
			inCommand.consume();
		} else if (aClass == BoardSizeCommand.class) {			
			int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
			int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
			setComponentSize(aWidth, aHeight);
		}
	}
	
	protected int setPieceSize(int inSize) {
		ScrollPane aPane = ((ScrollPane)getComponent());
		aPane.getHAdjustable().setUnitIncrement(inSize);
		aPane.getVAdjustable().setUnitIncrement(inSize);
		return inSize;
	}
	
	protected void setComponentSize(int inWidth, int inHeight) {
		ScrollPane aPane = (ScrollPane)getComponent();
		int aHHeight = aPane.getHScrollbarHeight();
		int aVWidth = aPane.getVScrollbarWidth();
		// With a 360x360 board and 16-pixel scrollbars, the pane becomes 376x376, and the board
		// area fits without scrolling.
		int aWidth = inWidth + aVWidth;
		int aHeight = inHeight + aHHeight;
		// Invalidating marks the layout stale, so the enclosing container lays out again with the
		// new size.
		aPane.invalidate();
		aPane.setSize(aWidth, aHeight);
	}
}
