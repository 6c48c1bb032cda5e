/*
 * Base menu action that builds a command for the active board and posts it to the AWT dispatch
 * command queue; each subclass chooses only the command.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * アクティブなボードにコマンドを送るアクションクラス
 */

public abstract class CommandAction implements
	ActionListener
{
	public void
	actionPerformed(ActionEvent inEvent) {
		// get active component.
		Usherable aUsher = ComponentUsher.getInstance().getActiveComponent();
		// With no active board, or an active object that is not a BoardView, nothing is posted;
		// the instanceof test also rejects null.
		if (aUsher instanceof BoardView) {
			AWTDispatchCommandQueue.postCommand(createCommand((BoardView) aUsher));
		}
	}

	/**
	 * @param inCommander アクティブなボード
	 * @return 送るコマンド
	 */
	protected abstract AbstractCommand
	createCommand(BoardView inCommander);
}
