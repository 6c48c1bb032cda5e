/*
 * A state that branches on the event: entering it with an event code returns the state paired with
 * that code in a fixed list of hints, searched in order.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;

/**
 * 分岐状態
 * イベントに応じて、遷移先の状態を選ぶ。
 */
public class BranchState extends AbstractState {

	/**
	 * 遷移先の状態と、そこへ遷移するイベントの組
	 */
	public static class TransitHint {
		private final State mState;
		private final StateEventCode mCode;

		public TransitHint(State inState, StateEventCode inCode) {
			mState = inState;
			mCode = inCode;
		}
	}

	private final TransitHint[] mHints;

	public BranchState(TransitHint[] inHints) {
		mHints = inHints;
	}

	/**
	 * @return イベントに対応する遷移先の状態
	 * @throws IllegalArgumentException 対応する遷移先がないとき
	 */
	public State onEnter(StateEventCode inEvent) {
		for (int i = 0; i < mHints.length; i++) {
			// Codes are compared by identity, so a match needs the very same code object; with
			// duplicate codes the earliest hint wins.
			if (mHints[i].mCode == inEvent) {
				return mHints[i].mState;
			}
		}
		throw new IllegalArgumentException("No transit for the event : " + inEvent);
	}
}
