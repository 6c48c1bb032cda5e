/*
 * A command that carries nothing beyond AbstractTopDownCommand, so its receivers can tell it apart
 * only by its class.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * 最後まで解くコマンド
 */
public class NextAllCommand extends AbstractTopDownCommand {
	public NextAllCommand(CommandContainer inSrcView) {
		super(inSrcView);
	}
}
