/*
 * Contract for every board in the chain: one-time setup, the parent link, modified state, the AWT
 * component it stands for, repainting and focus, plus command handling inherited from
 * CommandContainer.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.Component;

/**
 * 盤面に対する操作のインターフェース。
 *
 */
public interface BoardView extends CommandContainer {
	/**
	 * 初期化メソッドである。コンポーネントの作成後に、一度呼び出されることを想定する。
	 */
	void initialize();
	/**
	 * 親のBoardViewを設定する。
	 * @param inParentBoard　親のBoardView
	 */
	void setParent(BoardView inParentBoard);

	boolean isModified();
	
	/**
	 * @return このインターフェースが結び付けられている、Concreteな実体コンポーネント。
	 */
	Component getComponent();
	
	/**
	 * getComponent()の状態を再描画する。
	 */
	void repaint();
	
	/**
	 * このBoardViewがフォーカス状態であるかをセットする。
	 * @param inFocused フォーカスが当たった状態のbooleanを設定
	 */
	void setFocus(boolean inFocused);
	
	boolean isFocused();
}
