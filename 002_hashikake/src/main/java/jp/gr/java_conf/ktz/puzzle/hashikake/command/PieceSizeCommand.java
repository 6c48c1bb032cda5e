/*
 * Bottom-up command that carries one piece size from its source container; the size is final, set
 * in the constructor, and read through getPieceSize.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * ピースのサイズを変更するコマンド
 */
public class PieceSizeCommand extends AbstractBottomUpCommand {
	public int getPieceSize() {
		return mPieceSize;
	}
	
	public PieceSizeCommand(CommandContainer inSrcView, int inSize) {
		super(inSrcView);
		mPieceSize = inSize;
	}
	
	public String toString() {
		// Resolves the Class object by name on the first call, caches it in the static field, and
		// returns its fully qualified name.
		return (class$jp$gr$java_conf$ktz$puzzle$hashikake$command$PieceSizeCommand == null?(class$jp$gr$java_conf$ktz$puzzle$hashikake$command$PieceSizeCommand = classForName("jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand")):class$jp$gr$java_conf$ktz$puzzle$hashikake$command$PieceSizeCommand).getName();
	}

	private final int mPieceSize;
	static Class class$jp$gr$java_conf$ktz$puzzle$hashikake$command$PieceSizeCommand;
	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, so
	 * callers need no checked-exception handling.
	 */
	static Class classForName(final String inClass) { try { return Class.forName(inClass); } catch (ClassNotFoundException inE) { throw new NoClassDefFoundError(inE.getMessage()); } } }
