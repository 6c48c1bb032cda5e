/*
 * Callback contract: loadProblem delivers a loaded file and its ProblemInfo, and loadCanceled
 * reports an abandoned load.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

import java.io.File;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;

public interface ProblemUnmarshalable {
	
	void loadProblem(File inFile,ProblemInfo inInfo);
	
	void loadCanceled() ;
	
}
