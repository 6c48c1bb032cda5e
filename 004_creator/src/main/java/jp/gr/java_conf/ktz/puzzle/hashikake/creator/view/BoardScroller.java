/*
 * A scroll pane around the problem-creation Board that reacts to three command classes. A
 * piece-size command sets both scroll steps to one cell. A board-size command resizes the pane so
 * the whole board fits beside its scrollbars. A key-scroll command scrolls until the active cell's
 * rectangle is visible. Matching is by exact class, so subclasses of these commands are not
 * handled here.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.KeyScrollCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardContainer;

/**
 * 問題作成盤面のスクロールペイン
 */

class BoardScroller extends
	BoardContainer
{
	BoardScroller(Container inContainer) {
		super(inContainer);
	}
	
	protected void
	initializeSelf() {
		// The scroller's only board, created when the container initialises itself.
		addBoard(new Board());
	}
	
	protected void
	processCommandImpl(Command inCommand) {
		// Compared with == on the class, not instanceof, so only these exact command classes are
		// handled.
		Class aClass = inCommand.getClass();
		ScrollPane aPane = (ScrollPane) getComponent();
		if (aClass == PieceSizeCommand.class) {
			int aSize = ((PieceSizeCommand) inCommand).getPieceSize();
			// One scroll-arrow step then moves exactly one cell.
			aPane.getHAdjustable().setUnitIncrement(aSize);
			aPane.getVAdjustable().setUnitIncrement(aSize);
			// The piece-size and key-scroll commands are consumed here; the board-size command is
			// left unconsumed.
			inCommand.consume();
		} else if (aClass == BoardSizeCommand.class) {
			BoardSizeCommand aCommand = (BoardSizeCommand) inCommand;
			// Marked invalid so the new size is laid out again.
			aPane.invalidate();
			// The scrollbar sizes are added so the viewport holds the whole board: a
			// 288-pixel-wide board with a 16-pixel vertical bar gives a 304-pixel pane.
			aPane.setSize(aCommand.getComponentWidth() + aPane.getVScrollbarWidth(),
				aCommand.getComponentHeight() + aPane.getHScrollbarHeight());
		} else if (aClass == KeyScrollCommand.class) {
			scrollToVisible(((KeyScrollCommand) inCommand).getActiveBounds());
			inCommand.consume();
		}
	}
	
	/**
	 * ビューポート上の矩形が見えるようにスクロールする。
	 */
	private void
	scrollToVisible(Rectangle inBounds) {
		ScrollPane aPane = (ScrollPane) getComponent();
		Dimension aView = aPane.getViewportSize();
		Point aPos = aPane.getScrollPosition();
		// inBounds is relative to the visible area, and each axis moves by the smallest amount
		// that shows it. With view 200, x=190 and width 32, the shift is min(190, max(0, 22)) = 22
		// to the right. With x=-10 it is min(-10, 0) = -10, to the left. A rectangle already
		// inside gives 0.
		aPos.translate(
			Math.min(inBounds.x, Math.max(0, inBounds.x + inBounds.width - aView.width)),
			Math.min(inBounds.y, Math.max(0, inBounds.y + inBounds.height - aView.height)));
		aPane.setScrollPosition(aPos);
	}
}
