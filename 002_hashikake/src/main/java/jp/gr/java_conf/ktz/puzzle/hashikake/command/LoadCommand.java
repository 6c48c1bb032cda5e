/*
 * Top-down command that carries a ProblemInfo from its source container; the problem is stored
 * once in the constructor and getProblem hands it back unchanged.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.command;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractTopDownCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

/**
 * ロードコマンド
 * @see ProblemInfo
 */
public class LoadCommand extends AbstractTopDownCommand {
	public ProblemInfo getProblem() {
		return mProblem;
	}
	
	public LoadCommand(CommandContainer inSrcView, ProblemInfo inProblem) {
		super(inSrcView);
		mProblem = inProblem;
	}

	private ProblemInfo mProblem;
}
