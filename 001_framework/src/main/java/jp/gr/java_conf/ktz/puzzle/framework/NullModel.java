/*
 * Supplies an inert Model for the end of a decorator chain. Mutating calls do nothing and boolean
 * queries return false, while the size and cell-state getters throw UnsupportedOperationException.
 * A chain ending here therefore cannot report dimensions or states unless an outer layer overrides
 * those methods.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Dimension;
import java.awt.Point;

public class NullModel
    implements Model
{
    /**
     * Holder idiom: the JVM creates the instance on first access to Holder, which is thread-safe
     * without locking.
     */
    private static class Holder
    {
        static Model sInstance = new NullModel();
    }

    public static Model getInstance()
    {
        return Holder.sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private NullModel()
    {
    }

    public void createBoard(int inWidth, int inHeight)
    {
        // do nothing
    }

    public void setProblem(ProblemInfo inProblem)
    {
        // do nothing
    }

    public boolean check()
    {
        return false;
    }

    public void reset()
    {
        // do nothing
    }

    /**
     * Throws rather than returning a zero size, so callers get an exception instead of a
     * misleading value.
     */
    public Dimension getSize()
    {
        throw new UnsupportedOperationException("getSize() method is unsupported");
    }

    public int getWidth()
    {
        throw new UnsupportedOperationException("getWidth() method is unsupported");
    }

    public int getHeight()
    {
        throw new UnsupportedOperationException("getHeight() method is unsupported");
    }

    public State getCurStateAt(int inX, int inY)
    {
        throw new UnsupportedOperationException("getCurStateAt() method is unsupported");
    }

    public State getCorrectStateAt(int inX, int inY)
    {
        throw new UnsupportedOperationException("getCorrectStateAt() method is unsupported");
    }

    public boolean isAcceptableEvent(StateEventCode inCode)
    {
        return false;
    }

    public void nextStateAt(int inX, int inY)
    {
        // do nothing
    }

    public void nextStateAt(int inX, int inY, StateEventCode inCode)
    {
        // do nothing
    }

    public void prevStateAt(int inX, int inY)
    {
        // do nothing
    }

    public void prevStateAt(int inX, int inY, StateEventCode inCode)
    {
        // do nothing
    }

    /**
     * Returns the shared empty array, so merging it in AbstractDecoratedModel.lastModified adds no
     * points.
     */
    public Point[] lastModified()
    {
        return ModelConstants.EMPTIES;
    }

    public boolean contains(int inX, int inY)
    {
        return false;
    }

    public boolean isNumberAt(int inX, int inY)
    {
        return false;
    }

    public boolean isSpaceAt(int inX, int inY)
    {
        return false;
    }

    public boolean isTransitAt(int inX, int inY)
    {
        return false;
    }

    public boolean isTransitAt(int inX, int inY, StateEventCode inCode)
    {
        return false;
    }

    public boolean isModified()
    {
        return false;
    }

    public void flush()
    {
        // do nothing
    }
}
