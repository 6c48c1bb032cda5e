/*
 * Exposes one shared StateManager whose methods each forward to a static StateManagerImpl.
 * initialize must run before getInstance, which otherwise throws IllegalStateException. Calling
 * initialize again swaps the implementation for every holder of the shared instance, because sImpl
 * is static.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

public class StateManager
    implements StateManagerImpl
{
    /**
     * Static, so the singleton shares it, and only initialize sets it.
     */
    private static StateManagerImpl sImpl;

    private static class Holder
    {
        static StateManager sInstance = new StateManager();
    }

    /**
     * Rejects null, so the forwarding methods never see a null implementation.
     */
    public static void initialize(StateManagerImpl inImpl)
    {
        if (null == inImpl)
        { throw new IllegalArgumentException("cannnot initialze with NULL"); }

        sImpl = inImpl;
    }

    /**
     * The check runs on every call, but the Holder instance is created only once, on the first
     * successful call.
     */
    public static StateManager getInstance()
    {
        if (null == sImpl)
        { throw new IllegalStateException("StateManagerImpl is not initialized.\n"
            + "Need to called StateManager.initialize() followed by StateManager.getInstance(),"); }

        return Holder.sInstance;
    }

    public State createStateOf(String inStateID)
    {
        return sImpl.createStateOf(inStateID);
    }

    public State createDefaultState()
    {
        return sImpl.createDefaultState();
    }

    public String findIdentityOf(State inState)
    {
        return sImpl.findIdentityOf(inState);
    }

    public State getNextState(State inState)
    {
        return sImpl.getNextState(inState);
    }

    public State getNextState(State inState, StateEventCode inEvent)
    {
        return sImpl.getNextState(inState, inEvent);
    }

    public State getPrevState(State inState)
    {
        return sImpl.getPrevState(inState);
    }

    public State getPrevState(State inState, StateEventCode inEvent)
    {
        return sImpl.getPrevState(inState, inEvent);
    }

    public boolean isNumberState(State inState)
    {
        return sImpl.isNumberState(inState);
    }

    public boolean isSpaceState(State inState)
    {
        return sImpl.isSpaceState(inState);
    }

    public boolean isTransit(State inState)
    {
        return sImpl.isTransit(inState);
    }

    public boolean isTransit(State inState, StateEventCode inEvent)
    {
        return sImpl.isTransit(inState, inEvent);
    }

    private StateManager()
    {
    }
}
