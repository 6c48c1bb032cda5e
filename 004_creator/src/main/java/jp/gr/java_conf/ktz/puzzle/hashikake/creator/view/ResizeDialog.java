/*
 * A modal dialog with width and height fields. On construction it posts a ResizeCommand naming
 * itself, so the board can answer with a ResizeResultCommand that fills the fields. OK accepts
 * only texts that pass a 2-digit positive-integer formatter, posts a ResizeResultCommand to the
 * root window and closes. Cancel or closing the window disposes the dialog without posting
 * anything.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

/**
 * 盤面の幅と高さを問うダイアログ
 * 開くと盤面に今の大きさを問い合わせ、OKで新しい大きさを盤面に送る。
 */

public class ResizeDialog extends
	Dialog implements CommandContainer
{
	/**
	 * Maximum number of digits, so sizes 1 to 99 pass; the formatter's test rejects "0" and "123".
	 */
	private static final int DIGIT_LIMIT = 2;
	
	private final Formatter mFormatter = new PositiveIntFormatter(DIGIT_LIMIT);
	private final RootBoardContainer mRoot;
	/**
	 * Four columns: the digit limit plus two.
	 */
	private final TextField mWidth = new TextField(DIGIT_LIMIT + 2);
	private final TextField mHeight = new TextField(DIGIT_LIMIT + 2);
	
	public
	ResizeDialog(RootBoardContainer inRoot) {
		// The root's component must be a Frame to own this modal dialog.
		super((Frame) inRoot.getComponent(), "Resize", true);
		mRoot = inRoot;
		
		// Grid order is label, field, label, field, OK, Cancel; the creator test finds the fields
		// and the OK button by these indexes.
		setLayout(new GridLayout(3, 2));
		add(new Label("width"));
		add(mWidth);
		add(new Label("height"));
		add(mHeight);
		Button aButton = new Button("OK");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				resize();
			}
		});
		add(aButton);
		aButton = new Button("Cancel");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				dispose();
			}
		});
		add(aButton);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent inEvent) {
				dispose();
			}
		});
		// Packed before the query is posted, so the dialog is laid out by the time any answer
		// fills the fields.
		pack();
		
		// ask the board for its current size.
		AWTDispatchCommandQueue.postCommand(new ResizeCommand(inRoot, this));
	}
	
	/**
	 * 盤面からの今の大きさを欄に入れる。
	 */
	public void
	processCommand(Command inCommand) {
		// Only the board's answer is taken and consumed; other commands pass untouched.
		if (inCommand instanceof ResizeResultCommand) {
			mWidth.setText(String.valueOf(((ResizeResultCommand) inCommand).getWidth()));
			mHeight.setText(String.valueOf(((ResizeResultCommand) inCommand).getHeight()));
			inCommand.consume();
		}
	}
	
	private void
	resize() {
		String aWidth = mWidth.getText().trim();
		String aHeight = mHeight.getText().trim();
		// Both texts must pass before either is parsed, so parseInt sees only what the formatter
		// accepted.
		if (!mFormatter.validate(aWidth) || !mFormatter.validate(aHeight)) {
			// not taken.
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// The answer goes to the root window the dialog was opened for.
		AWTDispatchCommandQueue.postCommand(new ResizeResultCommand(
			mRoot, Integer.parseInt(aWidth), Integer.parseInt(aHeight)));
		dispose();
	}
}
