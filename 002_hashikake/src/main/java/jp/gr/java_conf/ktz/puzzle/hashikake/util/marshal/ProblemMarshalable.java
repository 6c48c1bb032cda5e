/*
 * Saves a problem to a given file or a user-chosen file; a cancel throws SaveCanceledException.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

import java.io.File;

public interface ProblemMarshalable {
	
	void saveProblem(File inFile) throws SaveCanceledException;
	void saveProblemAs() throws SaveCanceledException ;	
		
}
