/*
 * Defines the creator's cell states: a space state under ID "s" and number states 1 to 8 under "1"
 * to "8", together with one BranchState that maps event codes to those states. Next and previous
 * transitions ignore the current state and return whatever state the event selects, so a cell
 * jumps directly to the typed number or back to space. mStateMap serves both ID lookups and
 * reverse lookups, and it holds a single instance per state, so states can be compared by
 * reference.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.DecoratedStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BranchState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SpaceState;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

public class HashiCreStateManagerImpl extends DecoratedStateManagerImpl {
	
	
	// ///////////////////////////////////////////////////////
	// --- Constants(public) ---
	
	public static final String SPACE_ID = "s";
	
	
	// ///////////////////////////////////////////////////////
	// --- Data(private) ---
	
	private Map mStateMap = new HashMap();
	private State mTransit;
	
	
	// ///////////////////////////////////////////////////////
	// --- LifeCycle ---
	
	public HashiCreStateManagerImpl(){
		// Passes null as the decorated manager.
		this(null);
	}
	
	public HashiCreStateManagerImpl(StateManagerImpl inManager){
		super(inManager);
		initTable();
	}
	
	private void initTable(){
		State[] aStates = new State[]{
			new SpaceState(),
			new NumberState(1),
			new NumberState(2),
			new NumberState(3),
			new NumberState(4),
			new NumberState(5),
			new NumberState(6),
			new NumberState(7),
			new NumberState(8),
		};
		BranchState.TransitHint[] aHint = new BranchState.TransitHint[aStates.length];
		
		// initialize space state
		mStateMap.put(SPACE_ID, aStates[0]);
		// Each hint pairs a state with the event code that selects it; index 0 is the space state.
		aHint[0] = new BranchState.TransitHint(aStates[0], HashikakeStateEventCode.createSpaceCode());
		
		// initialize number state
		for(int i = 1; i < aStates.length; i++){
			// For example, i = 3 maps "3" to NumberState(3) and to the event code valueOf("3").
			String aStr = String.valueOf(i);
			mStateMap.put(aStr, aStates[i]);
			aHint[i] = new BranchState.TransitHint(aStates[i], HashikakeStateEventCode.valueOf(aStr));
		}
		
		mTransit = new BranchState(aHint);
	}
	
	// ///////////////////////////////////////////////////////
	// --- Method(protected) ---
	
	@Override
	protected State createStateOfSelf(String inStateID){
		// An unknown ID throws rather than falling back to space.
		if(!mStateMap.containsKey(inStateID)){
			throw new IllegalArgumentException("The inStateID : " + inStateID + " is illegal.");
		}
		
		return (State)mStateMap.get(inStateID);
	}
	
	@Override
	protected State createDefaultStateSelf(){
		return createStateOfSelf(SPACE_ID);
	}
	
	@Override
	protected String findIdentityOfSelf(State inState){
		// This is a linear scan using equals. A state that is not in the map is reported as
		// SPACE_ID.
		Iterator aIt = mStateMap.entrySet().iterator();
		while(aIt.hasNext()){
			Map.Entry aEntry = (Map.Entry)aIt.next();
			if(aEntry.getValue().equals(inState)){
				return (String)aEntry.getKey();
			}
		}
		return SPACE_ID;
	}
	
	@Override
	protected State dewrapState(State inState){
		return inState;
	}
	
	@Override
	protected State getNextStateSelf(State inState){
		return getNextStateSelf(inState, HashikakeStateEventCode.createNoTransitCode());
	}
	
	@Override
	protected State getNextStateSelf(State inState, StateEventCode inEvent){
		// inState is ignored; the result depends only on the event.
		return mTransit.onEnter(inEvent);
	}
	
	@Override
	protected State getPrevStateSelf(State inState){
		return getPrevStateSelf(inState, HashikakeStateEventCode.createNoTransitCode());
	}
	
	@Override
	protected State getPrevStateSelf(State inState, StateEventCode inEvent){
		// Previous and next resolve the same way, through the event alone.
		return mTransit.onEnter(inEvent);
	}
	
	@Override
	protected boolean isNumberStateSelf(State inState){
		return inState instanceof NumberState;
	}
	
	@Override
	protected boolean isSpaceStateSelf(State inState){
		return inState instanceof SpaceState;
	}
	
	@Override
	protected boolean isTransitSelf(State inState){
		return isTransitSelf(inState, HashikakeStateEventCode.createNoTransitCode());
	}
	
	@Override
	protected boolean isTransitSelf(State inState, StateEventCode inEvent){
		try{
			// Returns true when the event leads to a different state. For example, a cell holding
			// "3" gives false for code "3" and true for code "5". An IllegalArgumentException from
			// onEnter counts as no transition.
			return (mTransit.onEnter(inEvent) != inState);
		}
		catch(IllegalArgumentException ex){
			return false;
		}
	}
	
	@Override
	protected boolean acceptableEventCode(StateEventCode inEvent){
		// Every event code is accepted at this level; BoardModel.isAcceptableEvent does the
		// filtering.
		return true;
	}
}
