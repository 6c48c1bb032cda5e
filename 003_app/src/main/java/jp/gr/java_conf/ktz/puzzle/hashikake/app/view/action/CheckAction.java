/*
 * Menu action that makes a CheckCommand; CommandAction finds the active board and posts the
 * command to the queue.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view.action;

import jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.action.CommandAction;

/**
 * [チェック]アクションクラス
 */

public class CheckAction extends
	CommandAction
{
	protected AbstractCommand
	createCommand(BoardView inCommander) {
		return new CheckCommand(inCommander);
	}
}
