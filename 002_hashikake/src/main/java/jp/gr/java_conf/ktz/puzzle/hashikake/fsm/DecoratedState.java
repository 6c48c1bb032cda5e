package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import jp.gr.java_conf.ktz.puzzle.framework.State;

/**
 * 抽象状態デコレータ
 * 装飾された状態を持つ。
 *
 */
abstract class DecoratedState extends AbstractState {

	protected State mDecorated;

	/**
	 * 何かしらの装飾に対応したStateを生成する。
	 * @param inState 装飾される状態
	 */
	public DecoratedState(State inState) {
		super();
		mDecorated = inState;
	}

	/**
	 * 装飾された状態を返す。
	 * @return 装飾された状態
	 */
	public State getDecorated() {
		return mDecorated;
	}
}
