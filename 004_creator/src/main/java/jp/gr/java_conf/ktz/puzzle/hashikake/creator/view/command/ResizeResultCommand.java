/*
 * Top-down command carrying a fixed width and height; HashiCreatorRoot.showRootBoard posts one
 * with the 9 by 9 default for each new window.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * リサイズ結果通知コマンド;
 */

public class ResizeResultCommand extends
	AbstractTopDownCommand
{
	private final int mWidth, mHeight;
	
	public
	ResizeResultCommand(CommandContainer inCommander, int inWidth, int inHeight)
	{
		super(inCommander);
		mWidth = inWidth;
		mHeight = inHeight;
	}
	
	public int
	getWidth() {
		return mWidth;
	}
	
	public int
	getHeight() {
		return mHeight;
	}
}
