/*
 * Menu action that makes a NewCommand; CommandAction finds the active board and posts the command.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view.action;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.NewCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * [新規]アクションクラス
 */

public class NewAction extends
	CommandAction
{
	protected AbstractCommand
	createCommand(BoardView inCommander) {
		return new NewCommand(inCommander);
	}
}
