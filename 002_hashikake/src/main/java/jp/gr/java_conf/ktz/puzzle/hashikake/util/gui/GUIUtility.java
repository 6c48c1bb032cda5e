/*
 * Static helpers for the AWT/Swing user interface: placing a component in the middle of the usable
 * screen area, building a file chooser that lists XML files and asks before overwriting, and
 * showing warning dialogs. LayoutToCenter measures with getEffectiveScreenSize, and the chooser's
 * approval path calls showFileExistingNotice before it closes.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class GUIUtility
{
	public static final String INITIAL_TITLE = "<untitled>";

	/**
	 *	コンポーネントを中心に配置する。
	 *	@param inCompo	配置するコンポーネント
	 */
	public static void LayoutToCenter(Component inCompo)
	{
		Dimension aSize = inCompo.getSize();
		// Example: a 1920x1080 screen with a 40-pixel bottom inset gives 1920x1040, so an 800x600
		// component is placed at (560, 220); the component's size must already be set, because
		// getSize is read before the move.
		Dimension aScreen = getEffectiveScreenSize();

		inCompo.setLocation(
			(aScreen.width - aSize.width) / 2,
			(aScreen.height - aSize.height) / 2
			);
	}

	public static Dimension getEffectiveScreenSize()
	{
		GraphicsEnvironment aEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsConfiguration aConf = aEnv.getDefaultScreenDevice().getDefaultConfiguration();
		Toolkit aKit = Toolkit.getDefaultToolkit();
		Insets aInsets = aKit.getScreenInsets(aConf);
		Dimension aSize = aKit.getScreenSize();

		// Subtracts the default screen device's insets on all four sides from the toolkit's screen
		// size.
		return new Dimension(aSize.width - aInsets.left - aInsets.right
			, aSize.height - aInsets.top - aInsets.bottom);
	}


	public static JFileChooser createFileChooser()
	{
		JFileChooser aChooser = new JFileChooser() {
			public void approveSelection() {
				File aOutFile = getSelectedFile();
				// A file that does not exist yet is accepted at once; only an existing file brings
				// up the overwrite question, and only a YES answer closes the chooser.
				if (!aOutFile.exists()) {
					super.approveSelection();
					return;
				}
				
				int aSignal = showFileExistingNotice(this, aOutFile.getAbsolutePath()); 
				if (aSignal != JOptionPane.YES_OPTION) {
					return;
				}

				// JFileChooserのファイルダイアログを閉じる。
				super.approveSelection();
			}
		};

		// The relative name resolves against the process working directory.
		aChooser.setCurrentDirectory(new File("problem"));
		aChooser.setFileFilter(
			new FileFilter() {
				public boolean accept(File inFile)
				{
					if (inFile.isDirectory()) return true;
					
					// Example: "board.xml" gives index 5 and is shown; a name without ".xml" gives
					// -1 and a name starting with it gives 0, and both are hidden. Directories
					// always pass so the user can still navigate.
					int aIndex = inFile.getName().toLowerCase().indexOf(".xml");
					return 0 < aIndex;
				}
				public String getDescription()
				{
					return "XML file (version 1.0)";
				}
			});

		return aChooser;
	}

	/**
	 *	修正されているファイルの保存はどうするかを問うメッセージを表示します。
	 */
	public static int showBoardModifiedNotice(Component inOwner, String inFileName, boolean inIsClosing)
	{
		StringBuffer aBuf = new StringBuffer(128);
		// The message names the file, and inIsClosing adds a before-closing phrase; the caller
		// gets YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION back.
		aBuf.append("ファイル").append(inFileName).append("は変更されています。\n");
		if (inIsClosing) {
			aBuf.append("閉じる前に");
		}
		aBuf.append("保存しますか ?");

		String aMessage = new String(aBuf);
		String aTitle = "";

		return JOptionPane.showConfirmDialog(inOwner, aMessage, aTitle,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 *	ファイルが既に存在するときの処理を選択する
	 */
	public static int showFileExistingNotice(Component inOwner, String inFileName)
	{
		String aMessage = new StringBuffer().append(inFileName)
			.append("ファイルは既に存在します。\n保存しますか ?").toString();
		String aTitle = "名前をつけて保存";

		return JOptionPane.showConfirmDialog(inOwner, aMessage, aTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	}
	
}
