/*
 * Decorator that marks the wrapped state as selected; it adds nothing beyond holding that state.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import jp.gr.java_conf.ktz.puzzle.framework.State;

/**
 * 選択された状態
 */
public class NumberActiveState extends DecoratedState {

	public NumberActiveState(State inState) {
		super(inState);
	}
}
