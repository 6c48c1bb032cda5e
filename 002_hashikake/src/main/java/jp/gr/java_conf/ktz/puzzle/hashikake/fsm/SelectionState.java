/*
 * Decorator that marks the wrapped state as temporarily selected; it only holds that state.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import jp.gr.java_conf.ktz.puzzle.framework.State;

/**
 * 一時的に選択された状態を示す
 */
public class SelectionState extends DecoratedState {

	public SelectionState(State inState) {
		super(inState);
	}
}
