/*
 * Clear menu action: when the active ushered component is a board view, posts a ResetCommand for
 * it and disables the menu item that fired the event.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * [リセット]アクションクラス
 */

public class ClearAction implements
	ActionListener
{
	public void
	actionPerformed(ActionEvent inEvent) {
		System.out.println("clear : initialized board");
		
		// get active component.
		Usherable aUsher = ComponentUsher.getInstance().getActiveComponent();
		// Any other active component, or none, leaves only the console message.
		if (aUsher instanceof BoardView) {
			BoardView aCommander = (BoardView) aUsher;
			// post resetCommand.
			ResetCommand aCommand = new ResetCommand(aCommander);
			AWTDispatchCommandQueue.postCommand(aCommand);
			// refresh menu item(disabled).
			MenuManager.currentMenuManager(aCommander).setEnabledFor(inEvent.getActionCommand(), false);
		}
	}
}
