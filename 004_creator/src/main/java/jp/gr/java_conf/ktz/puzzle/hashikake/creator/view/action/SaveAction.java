/*
 * A menu action whose command, built for the commanding view, is a SaveIssueCommand; everything
 * else comes from CommandAction.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.action;

import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.SaveIssueCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.action.CommandAction;

/**
 * [保存]アクションクラス
 */

public class SaveAction extends
	CommandAction
{
	protected AbstractCommand
	createCommand(BoardView inCommander) {
		return new SaveIssueCommand(inCommander);
	}
}
