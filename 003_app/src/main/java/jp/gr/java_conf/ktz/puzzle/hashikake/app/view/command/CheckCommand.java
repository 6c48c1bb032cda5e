/*
 * Top-down command that requests the solution check; it carries only its source view.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * 正解チェックコマンド
 */
public class CheckCommand extends AbstractTopDownCommand {
	public CheckCommand(CommandContainer inSrcView) {
		super(inSrcView);
	}
}
