/*
 * Top-down command with no payload of its own; the given container is only forwarded to the
 * superclass constructor.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * ゲーム開始コマンド
 */
public class NewCommand extends AbstractTopDownCommand {
	public NewCommand(CommandContainer inCommander) {
		super(inCommander);
	};
}
