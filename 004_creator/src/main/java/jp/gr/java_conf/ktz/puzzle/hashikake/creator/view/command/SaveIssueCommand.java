/*
 * Data-free command; HashiCreatorRoot handles it by saving to an XML file named after the window
 * title.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * [Save]リクエストコマンド
 */

public class SaveIssueCommand extends
	AbstractTopDownCommand
{
	public SaveIssueCommand(CommandContainer inCommander) {
		super(inCommander);
	}
}
