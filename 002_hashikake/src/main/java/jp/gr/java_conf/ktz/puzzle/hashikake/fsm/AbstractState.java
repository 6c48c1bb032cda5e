/*
 * Base state whose onEnter returns the state itself, so entering causes no transition unless a
 * subclass overrides it.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;

/**
 *  状態の抽象クラス
 *
 */
abstract class AbstractState implements State {

	public State onEnter(StateEventCode inEvent) {
		return this;
	}

}
