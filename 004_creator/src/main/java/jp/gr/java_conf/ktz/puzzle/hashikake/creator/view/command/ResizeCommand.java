/*
 * Top-down command that carries, besides its issuing container, a second container as destination,
 * returned by getDestination.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

public class ResizeCommand extends
	AbstractTopDownCommand
{
	CommandContainer mDest;
	
	public
	ResizeCommand(CommandContainer inCommander, CommandContainer inDestination) {
		super(inCommander);
		mDest = inDestination;
	}
	
	public CommandContainer
	getDestination() {
		return mDest;
	}
}
