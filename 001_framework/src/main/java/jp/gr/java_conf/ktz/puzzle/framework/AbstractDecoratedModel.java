/*
 * Layers extra behaviour over an inner Model held in mModel, passing most queries straight through
 * to it. Board creation, event-coded state changes, modification tracking and flushing are
 * template methods: each runs this layer's own abstract hook and the inner model's version in a
 * fixed order. Layers can be stacked, with NullModel as the default innermost model.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractDecoratedModel
    implements Model
{
    /**
     * Inner model that receives every forwarded call; addModel replaces it wholesale.
     */
    protected Model mModel;

    protected AbstractDecoratedModel()
    {
        this(NullModel.getInstance());
    }

    protected AbstractDecoratedModel(Model inModel)
    {
        addModel(inModel);
    }

    /**
     * Replaces the inner model rather than appending to it, so this wrapper no longer reaches any
     * earlier inner chain.
     */
    public void addModel(Model inModel)
    {
        mModel = inModel;
    }

    // create board with given size
    public final void createBoard(int inWidth, int inHeight)
    {
        createBoardSelf(inWidth, inHeight);
        mModel.createBoard(inWidth, inHeight);
    }

    public abstract void createBoardSelf(int inWidth, int inHeight);

    public void setProblem(ProblemInfo inProblem)
    {
        mModel.setProblem(inProblem);
    }

    public boolean check()
    {
        return mModel.check();
    }

    public void reset()
    {
        mModel.reset();
    }

    public Dimension getSize()
    {
        return mModel.getSize();
    }

    public int getWidth()
    {
        return mModel.getWidth();
    }

    public int getHeight()
    {
        return mModel.getHeight();
    }

    public State getCurStateAt(int inX, int inY)
    {
        return mModel.getCurStateAt(inX, inY);
    }

    public State getCorrectStateAt(int inX, int inY)
    {
        return mModel.getCorrectStateAt(inX, inY);
    }

    protected abstract boolean isAcceptableEvent(StateEventCode inCode);

    public void nextStateAt(int inX, int inY)
    {
        mModel.nextStateAt(inX, inY);
    }

    /**
     * The hook runs only when isAcceptableEvent accepts the code, but the inner model receives the
     * event either way, so one event can be handled at several layers.
     */
    public final void nextStateAt(int inX, int inY, StateEventCode inCode)
    {
        if (isAcceptableEvent(inCode))
        { nextStateAtSelf(inX, inY, inCode); }
        mModel.nextStateAt(inX, inY, inCode);
    }

    protected abstract void nextStateAtSelf(int inX, int inY, StateEventCode inCode);

    public void prevStateAt(int inX, int inY)
    {
        mModel.prevStateAt(inX, inY);
    }

    public final void prevStateAt(int inX, int inY, StateEventCode inCode)
    {
        if (isAcceptableEvent(inCode))
        { prevStateAtSelf(inX, inY, inCode); }
        mModel.prevStateAt(inX, inY, inCode);
    }

    protected abstract void prevStateAtSelf(int inX, int inY, StateEventCode inCode);

    // get recently modified points
    public final Point[] lastModified()
    {
        Set aSet = new HashSet();
        aSet.addAll(Arrays.asList(mModel.lastModified()));
        aSet.addAll(Arrays.asList(lastModifiedSelf()));
        Point[] aModified = new Point[aSet.size()];
        aSet.toArray(aModified);
        return aModified;
    }

    protected abstract Point[] lastModifiedSelf();

    public boolean contains(int inX, int inY)
    {
        return mModel.contains(inX, inY);
    }

    public boolean isTransitAt(int inX, int inY)
    {
        return mModel.isTransitAt(inX, inY);
    }

    public boolean isTransitAt(int inX, int inY, StateEventCode inTransitCode)
    {
        return mModel.isTransitAt(inX, inY, inTransitCode);
    }

    public boolean isSpaceAt(int inX, int inY)
    {
        return mModel.isSpaceAt(inX, inY);
    }

    public boolean isNumberAt(int inX, int inY)
    {
        return mModel.isNumberAt(inX, inY);
    }

    /**
     * Short-circuits: when the inner model reports a change, isModifiedSelf is not called.
     */
    public final boolean isModified()
    {
        return mModel.isModified() || isModifiedSelf();
    }

    protected abstract boolean isModifiedSelf();

    /**
     * The inner model flushes before this layer does.
     */
    public final void flush()
    {
        mModel.flush();
        flushSelf();
    }

    protected abstract void flushSelf();
}
