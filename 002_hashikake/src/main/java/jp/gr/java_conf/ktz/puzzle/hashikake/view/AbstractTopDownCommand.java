/*
 * Marker base for commands forwarded down to the child board while they stay unconsumed.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

public abstract class AbstractTopDownCommand extends AbstractCommand {

	protected AbstractTopDownCommand(CommandContainer inSrcView) {
		super(inSrcView);		
	}

	
}
