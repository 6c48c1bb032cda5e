/*
 * Cell state that yields the state to use when an event enters it.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public interface State
{
    State onEnter(StateEventCode inEvent);
}
