/*
 * Callback invoked with a RenderEvent that describes what to draw and where.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public interface RenderListener
{
    void render(RenderEvent inEvent);
}
