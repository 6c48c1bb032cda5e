/*
 * Opens a ResizeDialog for the active window when that window is a RootBoardContainer, and does
 * nothing otherwise.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.ResizeDialog;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

/**
 * [リサイズ]アクションクラス
 */

public class ResizeAction implements
	ActionListener
{
	public void
	actionPerformed(ActionEvent inEvent) {
		Usherable aUsher = ComponentUsher.getInstance().getActiveComponent();
		if (aUsher instanceof RootBoardContainer) {
			// The dialog is modal, so this call blocks until it closes; the creator test therefore
			// runs this action through invokeLater.
			new ResizeDialog((RootBoardContainer) aUsher).setVisible(true);
		}
	}
}
