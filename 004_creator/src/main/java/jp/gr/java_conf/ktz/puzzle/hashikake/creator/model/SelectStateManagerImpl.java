/*
 * A decorating state manager that adds only a selection layer. Next and previous calls with an
 * event wrap the given state in a SelectionState, and dewrapState unwraps one back to the plain
 * state. Its own transit check returns false and it accepts only the selection event code. Its
 * other Self operations throw UnsupportedOperationException, so those calls cannot be answered by
 * this layer.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.model;

import jp.gr.java_conf.ktz.puzzle.framework.DecoratedStateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManagerImpl;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

public class SelectStateManagerImpl extends DecoratedStateManagerImpl {
	
	public SelectStateManagerImpl(StateManagerImpl inManager){
		super(inManager);
	}
	
	@Override
	protected State createStateOfSelf(String inStateID){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected State createDefaultStateSelf(){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected State dewrapState(State inState){
		// Non-selection states pass through unchanged, so unwrapping a plain state is harmless.
		return inState instanceof SelectionState ? ((SelectionState)inState).getDecorated() : inState;
	}
	
	@Override
	protected String findIdentityOfSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected State getNextStateSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected State getNextStateSelf(State inState, StateEventCode inEvent){
		// The state is wrapped whatever the event; CellActivationModel relies on this to display
		// its active cell.
		return new SelectionState(inState);
	}
	
	@Override
	protected State getPrevStateSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected State getPrevStateSelf(State inState, StateEventCode inEvent){
		return new SelectionState(inState);
	}
	
	@Override
	protected boolean isNumberStateSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected boolean isSpaceStateSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected boolean isTransitSelf(State inState){
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected boolean isTransitSelf(State inState, StateEventCode inEvent){
		// disable select operation
		return false;
	}
	
	@Override
	protected boolean acceptableEventCode(StateEventCode inEvent){
		// Compared by reference against the shared selection event code.
		return inEvent == UtilityFuncs.getSelectionEventCode();
	}
}
