/*
 * A command with no fields or methods of its own beyond AbstractTopDownCommand, recognised by its
 * class alone.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * 一手進めるコマンド
 */
public class NextCommand extends AbstractTopDownCommand {
	public NextCommand(CommandContainer inSrcView) {
		super(inSrcView);
	}
}
