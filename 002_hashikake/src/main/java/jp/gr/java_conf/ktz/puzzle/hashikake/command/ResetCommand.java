/*
 * Top-down command with no payload of its own; the source container is only forwarded to the
 * superclass constructor.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * リセットコマンド
 */
public class ResetCommand extends AbstractTopDownCommand {
	public ResetCommand(CommandContainer inSrcView) {
		super(inSrcView);
	}
}
