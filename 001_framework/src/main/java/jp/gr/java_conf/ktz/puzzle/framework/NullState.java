/*
 * State that ignores every event and remains itself when entered.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public class NullState
    implements State
{
    public State onEnter(StateEventCode inEvent)
    {
        return this;
    }
}
