/*
 * Menu action that only prints a fixed message to standard output; it posts no command and changes
 * no state.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * [アーカイブ]アクションクラス
 */

public class ArchiveAction implements
	ActionListener
{
	public void
	actionPerformed(ActionEvent inEvent) {
		System.out.println("archive process");
	}
}
