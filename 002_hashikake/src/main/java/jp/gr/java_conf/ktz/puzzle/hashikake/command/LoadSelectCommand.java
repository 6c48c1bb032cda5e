/*
 * Top-down command with no payload of its own; the source container is only forwarded to the
 * superclass constructor.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * ロード選択コマンド
 */
public class LoadSelectCommand extends AbstractTopDownCommand {
	public LoadSelectCommand(CommandContainer inSrcView) {
		super(inSrcView);
	}
}
