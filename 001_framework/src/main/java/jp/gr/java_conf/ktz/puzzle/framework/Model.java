/*
 * Defines the puzzle board contract: sizing it and loading a problem, reading the current and
 * correct state of each cell by x and y, stepping cell states forward or back with or without an
 * event code, reporting which points changed, running a check, and answering cell-kind queries.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Dimension;
import java.awt.Point;

public interface Model
{
    void createBoard(int inWidth, int inHeight);
    void setProblem(ProblemInfo inProblem);
    boolean check();
    void reset();

    Dimension getSize();
    int getWidth();
    int getHeight();

    State getCurStateAt(int inX, int inY);
    State getCorrectStateAt(int inX, int inY);

    void nextStateAt(int inX, int inY);
    void nextStateAt(int inX, int inY, StateEventCode inCode);
    void prevStateAt(int inX, int inY);
    void prevStateAt(int inX, int inY, StateEventCode inCode);

    Point[] lastModified();
    boolean contains(int inX, int inY);
    boolean isNumberAt(int inX, int inY);
    boolean isSpaceAt(int inX, int inY);
    boolean isTransitAt(int inX, int inY);
    boolean isTransitAt(int inX, int inY, StateEventCode inTransitCode);

    boolean isModified();
    void flush();
}
