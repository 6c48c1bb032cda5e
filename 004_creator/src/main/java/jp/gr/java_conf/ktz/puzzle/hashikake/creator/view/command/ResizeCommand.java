package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

public class ResizeCommand extends
	AbstractTopDownCommand
{
	CommandContainer mDest;
	
	public
	ResizeCommand(CommandContainer inFirst, CommandContainer inSecond) {
		super(inFirst);
		mDest = inSecond;
	}
	
	public CommandContainer
	getDestination() {
		return mDest;
	}
}
