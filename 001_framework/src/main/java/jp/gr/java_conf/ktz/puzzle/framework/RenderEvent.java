/*
 * Bundles a renderer, graphics context, bounds and cell state for a RenderListener; reset lets one
 * instance be refilled and reused.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RenderEvent
{
    private Renderer mRenderer;
    private Graphics mGraphics;
    private Rectangle mBounds;
    private State mState;

    /**
     * Leaves every field null until reset is called.
     */
    public RenderEvent()
    {
    }

    public RenderEvent(Renderer inRenderer, Graphics inGra,
                       Rectangle inBounds, State inState)
    {
        reset(inRenderer, inGra, inBounds, inState);
    }

    /**
     * Final, so the constructor's call to it cannot be overridden.
     */
    public final void reset(Renderer inRenderer, Graphics inGra,
                            Rectangle inBounds, State inState)
    {
        mRenderer = inRenderer;
        mGraphics = inGra;
        mBounds = inBounds;
        mState = inState;
    }

    public Renderer getSource()
    {
        return mRenderer;
    }

    public Graphics getGraphics()
    {
        return mGraphics;
    }

    public Rectangle getBounds()
    {
        return mBounds;
    }

    public State getState()
    {
        return mState;
    }
}
