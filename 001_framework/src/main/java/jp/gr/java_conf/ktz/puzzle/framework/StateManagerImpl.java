/*
 * Defines state handling: creating states from string IDs or a default, mapping a state back to
 * its ID, stepping forward and back with optional event codes, and classifying states.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public interface StateManagerImpl
{
    State createStateOf(String inStateID);
    State createDefaultState();

    String findIdentityOf(State inState);

    State getNextState(State inState);
    State getNextState(State inState, StateEventCode inEvent);

    State getPrevState(State inState);
    State getPrevState(State inState, StateEventCode inEvent);

    boolean isNumberState(State inState);
    boolean isSpaceState(State inState);

    boolean isTransit(State inState);
    boolean isTransit(State inState, StateEventCode inEvent);
}
