/*
 * Bottom-up command from a board view carrying the active piece's rectangle, stored as the given
 * reference and returned by getActiveBounds.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command;

import java.awt.Rectangle;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * 盤面局所スクロールコマンド
 */

public class KeyScrollCommand extends
	AbstractBottomUpCommand
{
	Rectangle mBounds;
	
	public
	KeyScrollCommand(BoardView inView, Rectangle inActivePiece) {
		super(inView);
		mBounds = inActivePiece;
	}
	
	public Rectangle
	getActiveBounds() {
		return mBounds;
	}
}
