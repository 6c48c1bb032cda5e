/*
 * Contract for loading a set of puzzle problems from a file and then reading them back by index,
 * as one array, or as a count.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;

/**
 * Problem reading interface
 */

public interface ProblemReader
{
    void load(File inFile)
        throws FileNotFoundException, IOException;

    ProblemInfo getProblemAt(int inIndex);

    ProblemInfo[] getAllProblems();

    int size();
}               // End of ProblemReader interface
