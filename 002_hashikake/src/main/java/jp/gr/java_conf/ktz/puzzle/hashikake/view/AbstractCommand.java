/*
 * Base for all commands: each one is an AWT event whose source is the sending CommandContainer. As
 * an ActiveEvent, the event queue runs it by calling dispatch(), which hands it back to that
 * container's processCommand. Consumption is tracked in a private flag shared by isConsumed and
 * the public consume.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;

/**
 * コマンドの種類を示す抽象クラス。コマンド実行アルゴリズムは、コマンド信号を送信する
 * 実行者の処理に記述されるが、メインスレッド上で処理されるイベントとして送出され処理実行も、
 * メインスレッドで行われることを保証するため、ここではイベントを書き込む。
 */
public abstract class AbstractCommand extends AWTEvent implements  ActiveEvent,Command{
	private boolean mConsumed;	
	/**
	 * Every command uses this same event id.
	 */
	private final static int EVENT_ID=2000;
	
	/**
	 * コマンドを送信するコンテナを指定し、コマンドを初期化する。
	 * @param inSrcView コマンドの送信元コンテナ。
	 */
	protected AbstractCommand(CommandContainer inSrcView){
		super(inSrcView,EVENT_ID);		
	}
	
	/**
	 * このイベントの処理方法。送信元コンテナのprocessCommand()に自身を渡す。
	 */
	public void dispatch() {
		CommandContainer aCommander=(CommandContainer)getSource();
		aCommander.processCommand(this);
		
	}

	
	/**
	 * AWTEventメソッドオーバーライド。
	 */
	public boolean isConsumed() {
		return mConsumed;
	}
	
	/**
	 * ヂスパッチ可能イベントなので、解釈可能なイベントプロセッサが、適切に自分で解釈したときに呼び出す。
	 */
	public void consume() {
		mConsumed=true;
	}
	
	
}
