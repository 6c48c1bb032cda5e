/*
 * Menu action that makes a LoadSelectCommand; CommandAction finds the active board and posts the
 * command.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view.action;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadSelectCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * [開く]アクションクラス
 */

public class OpenAction extends
	CommandAction
{
	protected AbstractCommand
	createCommand(BoardView inCommander) {
		return new LoadSelectCommand(inCommander);
	}
}
