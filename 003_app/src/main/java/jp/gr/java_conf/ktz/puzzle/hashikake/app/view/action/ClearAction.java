/*
 * Menu action that makes a ResetCommand; CommandAction finds the active board and posts the
 * command to the queue.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view.action;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.action.CommandAction;

/**
 * [リセット]アクションクラス
 */

public class ClearAction extends
	CommandAction
{
	protected AbstractCommand
	createCommand(BoardView inCommander) {
		return new ResetCommand(inCommander);
	}
}
