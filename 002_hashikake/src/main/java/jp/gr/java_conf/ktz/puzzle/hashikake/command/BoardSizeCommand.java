/*
 * Bottom-up command that carries a component width and height from its source container. Both
 * values are fixed at construction and only read back through the getters, and toString returns
 * the fully qualified class name.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

public class BoardSizeCommand extends AbstractBottomUpCommand {
	public int getComponentWidth() {
		return mComponentWidth;
	}

	public int getComponentHeight() {
		return mComponentHeight;
	}
	
	public BoardSizeCommand(CommandContainer inSrcView, int inComponentWidth, int inComponentHeight) {
		super(inSrcView);
		mComponentWidth = inComponentWidth;
		mComponentHeight = inComponentHeight;
	}
	public String toString() {
		// Resolves the Class object by name on the first call and caches it in the static field,
		// so later calls reuse it; only the name is returned.
		final String ID=(class$jp$gr$java_conf$ktz$puzzle$hashikake$command$BoardSizeCommand == null?(class$jp$gr$java_conf$ktz$puzzle$hashikake$command$BoardSizeCommand = classForName("jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand")):class$jp$gr$java_conf$ktz$puzzle$hashikake$command$BoardSizeCommand).getName();
		return ID;
	}

	private int mComponentWidth;
	private int mComponentHeight;
	static Class class$jp$gr$java_conf$ktz$puzzle$hashikake$command$BoardSizeCommand;
	static Class classForName(final String inClass) { try { return Class.forName(inClass); } catch (ClassNotFoundException inE) { throw new NoClassDefFoundError(inE.getMessage()); } } }
