/*
 * Builds a chain of state managers in which each layer wraps the next one in mDecorated. Plain
 * operations go all the way down: a layer answers with its own Self hook only when it wraps
 * nothing, so the innermost manager decides them. Event-coded operations are handled by the first
 * layer whose acceptableEventCode accepts the code, are passed inward otherwise, and end in
 * NULL_STATE or false when no layer accepts it.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public abstract class DecoratedStateManagerImpl
    implements StateManagerImpl
{
    /**
     * Next manager inward; null marks this layer as the innermost one.
     */
    protected StateManagerImpl mDecorated;
    /**
     * Shared result for an event no layer accepts; its onEnter returns itself, so entering it
     * changes nothing.
     */
    protected static final State NULL_STATE = new NullState();

    /**
     * Replaces the wrapped manager, which changes which layer answers the plain operations.
     */
    public final void addStateManager(StateManagerImpl inManager)
    {
        mDecorated = inManager;
    }

    public final State createStateOf(String inStateID)
    {
        if (null != mDecorated)
        { return mDecorated.createStateOf(inStateID); }

        return createStateOfSelf(inStateID);
    }

    protected abstract State createStateOfSelf(String inStateID);

    public final State createDefaultState()
    {
        if (null != mDecorated)
        { return mDecorated.createDefaultState(); }

        return createDefaultStateSelf();
    }

    protected abstract State createDefaultStateSelf();

    /**
     * This layer unwraps the state before passing it inward, so each layer strips its own wrapping
     * on the way down.
     */
    public final String findIdentityOf(State inState)
    {
        State aState = dewrapState(inState);

        if (null != mDecorated)
        { return mDecorated.findIdentityOf(aState); }

        return findIdentityOfSelf(aState);
    }

    protected abstract State dewrapState(State inState);

    protected abstract String findIdentityOfSelf(State inState);

    public final State getNextState(State inState)
    {
        if (null != mDecorated)
        { return mDecorated.getNextState(inState); }

        return getNextStateSelf(inState);
    }

    protected abstract State getNextStateSelf(State inState);

    /**
     * Example: with an outer layer that accepts a code and an inner one that does not, the outer
     * hook answers and the inner layer is never asked; when neither accepts it, the result is
     * NULL_STATE.
     */
    public final State getNextState(State inState, StateEventCode inEvent)
    {
        if (acceptableEventCode(inEvent))
        { return getNextStateSelf(inState, inEvent); }

        if (null != mDecorated)
        { return mDecorated.getNextState(inState, inEvent); }

        return NULL_STATE;
    }

    protected abstract State getNextStateSelf(State inState, StateEventCode inEvent);

    public final State getPrevState(State inState)
    {
        if (null != mDecorated)
        { return mDecorated.getPrevState(inState); }

        return getPrevStateSelf(inState);
    }

    protected abstract State getPrevStateSelf(State inState);

    public final State getPrevState(State inState, StateEventCode inEvent)
    {
        if (acceptableEventCode(inEvent))
        { return getPrevStateSelf(inState, inEvent); }

        if (null != mDecorated)
        { return mDecorated.getPrevState(inState, inEvent); }

        return NULL_STATE;
    }

    protected abstract State getPrevStateSelf(State inState, StateEventCode inEvent);

    public final boolean isNumberState(State inState)
    {
        if (null != mDecorated)
        { return mDecorated.isNumberState(inState); }

        return isNumberStateSelf(inState);
    }

    protected abstract boolean isNumberStateSelf(State inState);

    public final boolean isSpaceState(State inState)
    {
        if (null != mDecorated)
        { return mDecorated.isSpaceState(inState); }

        return isSpaceStateSelf(inState);
    }

    protected abstract boolean isSpaceStateSelf(State inState);

    public final boolean isTransit(State inState)
    {
        if (null != mDecorated)
        { return mDecorated.isTransit(inState); }

        return isTransitSelf(inState);
    }

    protected abstract boolean isTransitSelf(State inState);

    /**
     * Same lookup order as the event-coded getNextState, giving false when no layer accepts the
     * code.
     */
    public final boolean isTransit(State inState, StateEventCode inEvent)
    {
        if (acceptableEventCode(inEvent))
        { return isTransitSelf(inState, inEvent); }

        if (null != mDecorated)
        { return mDecorated.isTransit(inState, inEvent); }

        return false;
    }

    protected abstract boolean isTransitSelf(State inState, StateEventCode inEvent);

    protected abstract boolean acceptableEventCode(StateEventCode inEvent);

    /**
     * A null manager is allowed and makes this the innermost layer.
     */
    protected DecoratedStateManagerImpl(StateManagerImpl inManager)
    {
        mDecorated = inManager;
    }
}
