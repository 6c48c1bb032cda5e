/*
 * Bottom-up command that reports the check's outcome as a boolean, fixed at construction and read
 * through isCorrected.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * 正解チェックの結果を通知するコマンド
 */
public class CheckResultCommand extends AbstractBottomUpCommand {
	public boolean isCorrected() {
		return mCorrected;
	}

	public CheckResultCommand(CommandContainer inSrcView, boolean inCorrected) {
		super(inSrcView);
		mCorrected = inCorrected;
	}

	private final boolean mCorrected;
}
