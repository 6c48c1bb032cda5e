/*
 * Quits by starting the terminate manager, then pushing a window-closing event for every
 * registered board's window, so each window runs its own closing handling.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view.action;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.TerminateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * [終了]アクションクラス
 * 全てのウィンドウを、それぞれの終了処理で閉じる。
 */

public class QuitAction implements
	ActionListener
{
	public void
	actionPerformed(ActionEvent inEvent) {
		TerminateManager aManager = TerminateManager.getInstance();
		aManager.start();

		Usherable[] aBoards = ComponentUsher.getInstance().getComponents();
		for (int i = 0; i < aBoards.length; i++) {
			// Each registered board's component is cast to Window, so every board registered here
			// must be a top-level window.
			Window aWindow = (Window) ((BoardView) aBoards[i]).getComponent();
			aManager.pushEvent(new WindowEvent(aWindow, WindowEvent.WINDOW_CLOSING));
		}
	}
}
