/*
 * Lets the user pick a problem file, reads it with XMLProblemReader and passes one chosen problem
 * to the root board. Cancelling either dialog, or a read failure, ends in loadCanceled instead.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.gr.java_conf.ktz.puzzle.hashikake.io.XMLProblemReader;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

/**
 * 問題ファイルを開くダイアログ
 */
public class OpenProblemDialog
{
    /**
     * 問題ファイルを選ばせ、読み込んだ問題をルートボードに渡す。
     * 取り消されたとき、問題ファイルでないときは loadCanceled() を呼ぶ。
     */
    public static void showLoadDialog(RootBoardContainer inRoot)
    {
        // The chooser starts in the directory named problem, relative to the working directory,
        // and shows only files ending in .xml.
        JFileChooser aChooser = new JFileChooser(new File("problem"));
        aChooser.setFileFilter(new FileNameExtensionFilter("XML file (version 1.0)", "xml"));
        if (JFileChooser.APPROVE_OPTION != aChooser.showOpenDialog(inRoot.getComponent())) {
            inRoot.loadCanceled();
            return;
        }

        File aFile = aChooser.getSelectedFile();
        XMLProblemReader aReader = new XMLProblemReader();
        try {
            aReader.load(aFile);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(inRoot.getComponent(),
                aFile.getAbsolutePath() + "\nは問題ファイルではありません。",
                "開く", JOptionPane.WARNING_MESSAGE);
            inRoot.loadCanceled();
            return;
        }

        // 複数の問題があれば、ひとつ選ばせる
        int aIndex = 0;
        // With one problem, index 0 is used directly. With several, the user chooses from the
        // labels 1 to n, so a choice of "3" becomes index 2.
        if (1 < aReader.size()) {
            Object[] aNumbers = new Object[aReader.size()];
            for (int i = 0; i < aNumbers.length; i++) {
                aNumbers[i] = String.valueOf(i + 1);
            }
            Object aChoice = JOptionPane.showInputDialog(inRoot.getComponent(), "問題の番号",
                aFile.getName(), JOptionPane.QUESTION_MESSAGE, null, aNumbers, aNumbers[0]);
            // A null choice means the number dialog was closed or cancelled.
            if (null == aChoice) {
                inRoot.loadCanceled();
                return;
            }
            aIndex = Integer.parseInt((String) aChoice) - 1;
        }
        inRoot.loadProblem(aFile, aReader.getProblemAt(aIndex));
    }
}
