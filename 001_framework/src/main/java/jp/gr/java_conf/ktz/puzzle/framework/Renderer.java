/*
 * Draws a state at a cell and registers listeners keyed by a Class.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public interface Renderer
{
    void render(int inX, int inY, State inState);

    void addRenderListener(Class inType, RenderListener inListener);
}
