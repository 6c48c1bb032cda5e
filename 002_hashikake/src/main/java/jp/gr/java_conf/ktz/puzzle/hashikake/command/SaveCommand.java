/*
 * Top-down command that carries a target File from its container; the file is set in the
 * constructor and getFile returns it as is.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import java.io.File;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * セーブコマンド
 */
public class SaveCommand extends AbstractTopDownCommand {
	public SaveCommand(CommandContainer inCommander, File inFile) {
		super(inCommander);
		mFile = inFile;
	}

	public File getFile() {
		return mFile;
	}
	
	private File mFile;
}
