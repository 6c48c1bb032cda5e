/*
 * Marker base for commands that BoardContainer.processCommand forwards upward to the parent while
 * they stay unconsumed.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

/**
 * 子のBoardContainerから親のBoardContainerへ伝えられるコマンド。
 */
public abstract class AbstractBottomUpCommand extends AbstractCommand{

	protected AbstractBottomUpCommand(CommandContainer inSrcView) {
		super(inSrcView);

	}
	 
}
