/*
 * Maps state IDs to shared State objects and back, and defines how a cell's state moves when an
 * event is applied. The constructor registers the fixed space and bridge states, then the
 * transition table. Number states are created lazily by createStateOf the first time their numeric
 * ID is seen. getNextState and getPrevState look up a state's TransitRecord and let the target
 * state's onEnter produce the result for the event. isTransit tells whether a state accepts a
 * given event at all.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BigNSBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BigWEBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BranchState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NSBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SpaceState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.WEBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class HashikakeStateManagerImpl implements StateManagerImpl {

	public static final String SPACE_ID = "s";
	public static final String NS_BRIDGE_ID = "i";
	public static final String BIG_NS_BRIDGE_ID = "ii";
	public static final String WE_BRIDGE_ID = "-";
	public static final String BIG_WE_BRIDGE_ID = "=";
	public static final String NULL_ID = "";
	/**
	 * installStateMap keeps the ID-to-state and state-to-ID maps in step; the transit map holds
	 * one TransitRecord per state that can change.
	 */
	private Map mStateMap = new HashMap();
	private Map mStateToIDMap = new HashMap();
	private Map mTransitMap = new HashMap();
	
	public HashikakeStateManagerImpl() {
		State aSpace = new SpaceState();
		State aNSBridge = new NSBridgeState();
		State aBigNSBridge = new BigNSBridgeState();
		State aWEBridge = new WEBridgeState();
		State aBigWEBridge = new BigWEBridgeState();
		StateEventCode aHoriz = HashikakeStateEventCode.createHorizontalCode();
		StateEventCode aVert =  HashikakeStateEventCode.createVerticalCode();
		
		installStateMap(SPACE_ID, aSpace);
		installStateMap(NS_BRIDGE_ID, aNSBridge);
		installStateMap(BIG_NS_BRIDGE_ID, aBigNSBridge);
		installStateMap(WE_BRIDGE_ID, aWEBridge);
		installStateMap(BIG_WE_BRIDGE_ID, aBigWEBridge);
		
		// Each bridge direction forms a cycle on its own event: a single bridge steps forward to
		// the double one, the double one goes forward to space, and stepping backward reverses
		// this.
		installTransitMap(aNSBridge, aSpace, aBigNSBridge, new StateEventCode[]{aVert});
		installTransitMap(aBigNSBridge, aNSBridge, aSpace, new StateEventCode[]{aVert});
		installTransitMap(aWEBridge, aSpace, aBigWEBridge, new StateEventCode[]{aHoriz});
		installTransitMap(aBigWEBridge, aWEBridge, aSpace, new StateEventCode[]{aHoriz});
		// Space steps back to itself and forward into a BranchState built from hints that pair the
		// north-south bridge with the vertical code and the west-east bridge with the horizontal
		// code; it is the only state that accepts both codes.
		installTransitMap(aSpace, aSpace, 
							new BranchState.TransitHint[]{new BranchState.TransitHint(aNSBridge, aVert),
														  new BranchState.TransitHint(aWEBridge, aHoriz)},
							new StateEventCode[]{aVert, aHoriz});
		
	}
	
	private void installTransitMap(State inCur, State inPrev, State inNext, StateEventCode[] inEvent) {
		mTransitMap.put(inCur, new TransitRecord(inPrev, inNext, inEvent));
	}
	private void installTransitMap(State inCur, State inPrev, BranchState.TransitHint[] inNext, StateEventCode[] inEvent) {
		installTransitMap(inCur, inPrev, new BranchState(inNext), inEvent);
	}
	private void installStateMap(String inID, State inState) {
		mStateMap.put(inID, inState);
		mStateToIDMap.put(inState, inID);
	}
	
	public State createStateOf(String inStateID) {
		// IDs are trimmed and lower-cased first, so " 3 " and "3" find the same entry.
		final String aID = inStateID.trim().toLowerCase();
		if (mStateMap.containsKey(aID)) {
			return (State)mStateMap.get(aID);
		}

		// Any other ID must parse as an int. The new NumberState is cached under the normalized
		// text, so a later call with the same text returns the same instance, while "03" and "3"
		// give two distinct states of value 3.
		try {
			final int aNum = Integer.parseInt(aID);
			final State aState = new NumberState(aNum);
			installStateMap(aID, aState);
			return aState;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(new StringBuffer().append("Illegal State ID : ").append(inStateID).toString());
		}
	}
	
	public State createDefaultState() {
		return createStateOf(SPACE_ID);
	}
	/**
	 * Only states registered through installStateMap have an ID, and that covers the five fixed
	 * states and each number state made by createStateOf.
	 */
	public String findIdentityOf(State inState) {
		if (!mStateToIDMap.containsKey(inState)) {
			throw new IllegalArgumentException("The ID corresponding to the state is no existance.");
		}

		return (String)mStateToIDMap.get(inState);
	}
	
	public State getNextState(State inState) {
		throw new UnsupportedOperationException("The method getNextState(State) is not supported");
	}
	/**
	 * Number states have no TransitRecord, so asking them for a next state throws; the returned
	 * state is whatever the target's onEnter yields for the event.
	 */
	public State getNextState(State inState, StateEventCode inEvent) {
		if (!mTransitMap.containsKey(inState)) {
			throw new IllegalArgumentException("The next State is no existence.");
		}
		
		TransitRecord aRec = (TransitRecord)mTransitMap.get(inState);
		return aRec.mNext.onEnter(inEvent);
	}
	public State getPrevState(State inState) {
		throw new UnsupportedOperationException("The method getPrevState(State) is not supported");
	}
	public State getPrevState(State inState, StateEventCode inEvent) {
		if (!mTransitMap.containsKey(inState)) {
			throw new IllegalArgumentException("The next State is no existence.");
		}
		
		TransitRecord aRec = (TransitRecord)mTransitMap.get(inState);
		return aRec.mPrev.onEnter(inEvent);
	}
	
	public boolean isNumberState(State inState) {
		return inState instanceof NumberState;
	}
	
	public boolean isSpaceState(State inState) {
		return inState instanceof SpaceState;
	}
	
	/**
	 * Events are matched by reference, not equals, so only the very objects listed in the record
	 * match; unregistered states, including numbers, answer false.
	 */
	public boolean isTransit(State inState, StateEventCode inEvent) {
		if (!mTransitMap.containsKey(inState)) {
			return false;
		}
		
		TransitRecord aRec = (TransitRecord)mTransitMap.get(inState);
		for (int i = 0; i < aRec.mEvent.length; i++) {
			if (aRec.mEvent[i] == inEvent) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isTransit(State inState) {
		throw new UnsupportedOperationException("The method isTransit(State) is not supported");
	}
	private static class TransitRecord {
		final State mPrev;
		final State mNext;
		final StateEventCode[] mEvent;
		
		TransitRecord(State inPrev, State inNext, StateEventCode[] inEvent) {
			mPrev = inPrev;
			mNext = inNext;
			mEvent = inEvent;
		}
	}
	
	/**
	 * Compares exact classes, so a subclass of a bridge state counts as 0. Single bridges give 1,
	 * double bridges give 2, and every other state gives 0.
	 */
	public static int countBridge(State inState) {
		if (NSBridgeState.class.equals(inState.getClass()) || 
			WEBridgeState.class.equals(inState.getClass())) 
		{
			return 1;
		}
		else if (BigNSBridgeState.class.equals(inState.getClass()) ||
				 BigWEBridgeState.class.equals(inState.getClass()))
		{
			return 2;
		}
		else return 0;
	}
}
