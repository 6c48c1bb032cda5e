/*
 * Middle link in a chain of boards: it wraps one child board (mDecorated) inside an AWT Container
 * and points to a parent board (mParent). addBoard() must be called before initialize(),
 * isModified() or repaint(), because those delegate to the child. Focus calls go up to the parent
 * instead. Commands are first offered to processCommandImpl, then sent down or up the chain
 * according to their type.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.Component;
import java.awt.Container;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;

/**
 * BoardViewのコンポーネントコンポジットのためのコンテナクラス。initialize()で下請けBoardに委譲する以外の処理は
 * 派生クラスに任せる。
 *
 */
public abstract class BoardContainer implements BoardView {
	/**
	 * Only the last board passed to addBoard is kept here.
	 */
	private BoardView mDecorated; 
	private BoardView mParent;
	private Container mContainer;
	
	/**
	 * @param inContainer 下請けBoardのコンポーネントを登録するContainer。
	 */
	public BoardContainer(Container inContainer){
		mContainer=inContainer;
	}
	
	/**
	 * 自身の初期化の後、mDecoratedを初期化する。
	 */
	public final void initialize(){
		initializeSelf();
		mDecorated.initialize();
	}
	
	/**
	 * 具体的な初期化実装。派生クラスが実装する。
	 */	
	protected abstract void initializeSelf();
	
	/**
	 * 変更があったかの判定をmDecoratedに委譲する。
	 */
	public final boolean isModified(){
		return mDecorated.isModified();
	}

	/**
	 * 
	 * サブBoardのコンポーネントを自体の子コンポーネントに登録し、その親に自体を設定する。
	 */
	public void addBoard(BoardView inSubBoard){
		mContainer.add(inSubBoard.getComponent());
		mDecorated=inSubBoard;
		inSubBoard.setParent(this);
	}
	
	public void setParent(BoardView inParentBoard) {
		mParent=inParentBoard;		
	}

	/**
	 * 
	 * @return mContainerを返す。
	 */
	public final Component getComponent() {
		
		return mContainer;
	} 
	
	/**
	 * 自体のrepaintの呼び出しを、mDecoratedに伝える。
	 */
	public final void repaint(){
		mDecorated.repaint();
	}
	
	/**
	 * 親への委譲。
	 */
	public void setFocus(boolean inFocused) {
		// Focus state is not stored here; it is held by the nearest ancestor that stores it, such
		// as RootBoardContainer.
		mParent.setFocus(inFocused);
	}

	/**
	 * 親に対して問い合わせる。
	 */
	public final boolean isFocused() {
		return mParent.isFocused();
	}

	/**
	 * 受け取ったコマンドがコンシュームされていなければ自分で処理し、
	 * なおコンシュームされなければ子または親のBoardに処理を伝える。
	 */
	public void processCommand(Command inCommand) {
		if (!inCommand.isConsumed()) processCommandImpl(inCommand);
		// Checked again because processCommandImpl may have consumed the command; commands of
		// neither kind stop here.
		if (!inCommand.isConsumed()) {
			if (inCommand instanceof AbstractTopDownCommand) { //子のBoardContainerに伝籍する
				mDecorated.processCommand(inCommand);	
			}
			else if(inCommand instanceof AbstractBottomUpCommand){//親のBoardContainerに伝籍する
				mParent.processCommand(inCommand);		
			}
		}		
	}
	
	/**
	 * 派生クラスはこのメソッドに実装するようにする。BoardContainerが受け取る可能性のあるコマンドに対して、一律反応する
	 */
	protected abstract void processCommandImpl(Command inCommand);


}
