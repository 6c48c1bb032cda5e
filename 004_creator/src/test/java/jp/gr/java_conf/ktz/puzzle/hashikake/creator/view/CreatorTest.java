/*
 * Starts the creator's Main once, then before each test takes the last root window and its Board
 * and waits for it to draw. Helpers post commands the way the menu actions do, click cells, and
 * press keys on the event thread, waiting for a redraw after each. Windows and board contents
 * carry over between tests, so most tests first resize, reset or open a window of their own.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadSelectCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.NewCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.Main;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.action.ResizeAction;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.SaveIssueCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.io.XMLProblemReader;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.Gui;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

import org.junit.Before;
import org.junit.Test;

/**
 * The creator's jobs, in a window started as Main starts it; commands are posted as the menu
 * actions post them, the mouse and the keys work on the board.
 */
public class CreatorTest {
	private static final int PIECE = 32;

	private static RootBoardContainer sRoot;
	private Board mBoard;

	@Before
	public void start() throws Exception {
		// sRoot is static, so only the first test's setup launches Main.
		if (null == sRoot) {
			Main.main(new String[0]);
		}
		// The last root may be a window opened by an earlier test.
		use(Gui.lastRoot());
	}

	private void use(RootBoardContainer inRoot) throws Exception {
		sRoot = inRoot;
		mBoard = Gui.find((Container) sRoot.getComponent(), Board.class);
		Gui.waitDrawn(mBoard);
	}

	/** Sets the board size as the Resize dialog does, and waits until it is drawn. */
	private void resize(int inWidth, int inHeight) throws Exception {
		// Posts the dialog's answer directly, skipping the dialog itself.
		Gui.post(new ResizeResultCommand(sRoot, inWidth, inHeight));
		Gui.waitDrawn(mBoard);
	}

	private Menu menu(int inIndex) {
		return ((Frame) sRoot.getComponent()).getMenuBar().getMenu(inIndex);
	}

	private Model model() throws Exception {
		return (Model) Gui.field(mBoard, "mModel");
	}

	private String at(int inX, int inY) throws Exception {
		return StateManager.getInstance().findIdentityOf(model().getCurStateAt(inX, inY));
	}


	private void click(int inX, int inY) throws Exception {
		// Each click is offset by one PIECE on both axes, besides aiming at the cell's centre:
		// cell (3,2) becomes (32+96+16, 32+64+16) = (144, 112).
		MouseEvent aEvent = new MouseEvent(mBoard, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK,
			PIECE + inX * PIECE + PIECE / 2, PIECE + inY * PIECE + PIECE / 2, 1, false);
		EventQueue.invokeAndWait(() -> mBoard.dispatchEvent(aEvent));
		Gui.waitDrawn(mBoard);
	}

	private void keys(int... inCodes) throws Exception {
		for (int aCode : inCodes) {
			// A KEY_PRESSED event with a key code only, no character; after each key the test
			// waits for the board to redraw.
			KeyEvent aEvent = new KeyEvent(mBoard, KeyEvent.KEY_PRESSED, 0, 0, aCode, KeyEvent.CHAR_UNDEFINED);
			EventQueue.invokeAndWait(() -> mBoard.dispatchEvent(aEvent));
			Gui.waitDrawn(mBoard);
		}
	}

	@Test
	public void newOpensAnUntitledWindowWithSaveAndClearDisabled() throws Exception {
		int aWindows = ComponentUsher.getInstance().getComponentCount();

		Gui.post(new NewCommand(sRoot));
		// The new window becomes sRoot for this and later tests.
		use(Gui.lastRoot());

		assertEquals(aWindows + 1, ComponentUsher.getInstance().getComponentCount());
		assertEquals("<untitled> - hashicreator", sRoot.getTitle());
		// On a new board, menu 0 item 2 (save, per this test's name) and menu 1 item 0 (clear) are
		// disabled, while menu 0 item 3 is enabled.
		assertFalse(menu(0).getItem(2).isEnabled());
		assertTrue(menu(0).getItem(3).isEnabled());
		assertFalse(menu(1).getItem(0).isEnabled());
		assertEquals("Resize...", menu(1).getItem(1).getLabel());
		assertEquals(9, model().getWidth());
		assertTrue(model().getCurStateAt(0, 0) instanceof SelectionState);
	}

	@Test
	public void editPutsIslandsWhereTheyFitAndEnablesSaveAndClear() throws Exception {
		// Resize and reset clear whatever earlier tests left on the shared board.
		resize(9, 9);
		Gui.post(new ResetCommand(sRoot));
		click(3, 2);
		// 3 goes on (3,2). The 2 typed at (4,2) is refused as a neighbour of 3. Two more steps
		// right reach (6,2), where 4 is accepted.
		keys(KeyEvent.VK_3, KeyEvent.VK_RIGHT, KeyEvent.VK_2, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_4);

		assertEquals("3", at(3, 2));
		assertEquals("s", at(4, 2));
		assertEquals("4", at(6, 2));
		assertTrue(menu(0).getItem(2).isEnabled());
		assertTrue(menu(1).getItem(0).isEnabled());

		// Delete empties (6,2). Three steps left return to (3,2), where Backspace empties it too.
		keys(KeyEvent.VK_DELETE, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_BACK_SPACE);
		assertEquals("s", at(6, 2));
		assertEquals("s", at(3, 2));
	}

	@Test
	public void saveAsksForAFileOnceAndWritesTheProblem() throws Exception {
		File aFile = new File(File.createTempFile("made", ".xml").getPath());
		// The temp file is deleted at once, so the chosen path does not exist and no overwrite
		// question comes up.
		aFile.delete();
		aFile.deleteOnExit();
		resize(3, 2);
		click(0, 0);
		// On the 3x2 board this puts islands on (0,0) and (2,0).
		keys(KeyEvent.VK_1, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_1);

		Gui.post(new SaveIssueCommand(sRoot));
		Gui.chooseFile(aFile);

		assertTrue(sRoot.getTitle(), sRoot.getTitle().startsWith(aFile.getAbsolutePath()));
		// A successful save disables Save again.
		assertFalse(menu(0).getItem(2).isEnabled());
		XMLProblemReader aReader = new XMLProblemReader();
		aReader.load(aFile);
		assertEquals(3, aReader.getProblemAt(0).getWidth());
		// Records are numbered row by row, so index 2 is cell (2,0).
		assertEquals("1", aReader.getProblemAt(0).getRecordAt(2));

		// From (2,0), one step down and one left reach (1,1), which is record 1*3+1 = 4. The
		// second save asks for no file.
		keys(KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_2);
		Gui.post(new SaveIssueCommand(sRoot));
		aReader.load(aFile);
		assertEquals("2", aReader.getProblemAt(0).getRecordAt(4));
	}

	@Test
	public void saveOverwritesOnlyWhenToldAndKeepsTheBoardToSaveWhenItFails() throws Exception {
		// An existing empty file, so choosing it raises the overwrite question.
		File aFile = File.createTempFile("kept", ".xml");
		aFile.deleteOnExit();
		Gui.post(new NewCommand(sRoot));
		use(Gui.lastRoot());
		click(0, 0);
		keys(KeyEvent.VK_1);

		Gui.post(new SaveIssueCommand(sRoot));
		JFileChooser aChooser = Gui.waitFor(JFileChooser.class);
		// Selecting and approving run later on the event thread, while the test waits to answer
		// the question that follows.
		EventQueue.invokeLater(() -> {
			aChooser.setSelectedFile(aFile);
			aChooser.approveSelection();
		});
		Gui.answer(JOptionPane.CLOSED_OPTION);
		// Closing the overwrite question leaves the chooser open and the file untouched, still 0
		// bytes long.
		assertTrue("the overwrite question was closed: choose again", aChooser.isShowing());
		assertEquals(0, aFile.length());

		// A path inside a folder that does not exist, so writing fails.
		File aNowhere = new File(aFile.getParentFile(), "no-such-folder/made.xml");
		Gui.chooseFile(aNowhere);
		assertTrue(String.valueOf(Gui.answer(JOptionPane.OK_OPTION)).contains(aNowhere.getAbsolutePath()));
		// After the failure the board still counts as modified and Save stays enabled.
		assertTrue(sRoot.isModified());
		assertTrue("Save stays enabled", menu(0).getItem(2).isEnabled());

		Frame aFrame = (Frame) sRoot.getComponent();
		EventQueue.invokeLater(() -> aFrame.dispatchEvent(new WindowEvent(aFrame, WindowEvent.WINDOW_CLOSING)));
		// Closing a modified window asks about saving; answering No closes it without saving.
		Gui.answer(JOptionPane.NO_OPTION);
		assertFalse(aFrame.isDisplayable());
	}

	@Test
	public void openLoadsAProblemForEditing() throws Exception {
		int aWindows = ComponentUsher.getInstance().getComponentCount();
		// If the current window is modified, the problem opens in a new window; otherwise it loads
		// into the same one. The count check below covers both cases.
		boolean aModified = sRoot.isModified();

		Gui.post(new LoadSelectCommand(sRoot));
		Gui.chooseFile(new File("../problem/sample.xml"));

		assertEquals(aWindows + (aModified ? 1 : 0),
			ComponentUsher.getInstance().getComponentCount());
		use(Gui.lastRoot());
		assertEquals(5, model().getWidth());
		assertEquals("4", at(2, 0));
		assertEquals("3", at(2, 2));
		// A freshly loaded problem does not count as modified.
		assertFalse(sRoot.isModified());
	}

	@Test
	public void clearEmptiesTheWholeBoard() throws Exception {
		resize(4, 4);
		click(0, 0);
		// Puts 2 on (0,0), then moves down twice and right once to (1,2) and types 5.
		keys(KeyEvent.VK_2, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_5);

		Gui.post(new ResetCommand(sRoot));

		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				assertEquals("s", at(x, y));
			}
		}
	}

	@Test
	public void resizeAsksForPositiveSizesAndMakesANewBoard() throws Exception {
		// Set first, so the dialog should show 7 and 8.
		resize(7, 8);
		// invokeLater, because the modal dialog blocks the event thread's call until it closes.
		EventQueue.invokeLater(() -> new ResizeAction().actionPerformed(
			new ActionEvent(sRoot.getComponent(), ActionEvent.ACTION_PERFORMED, "Resize")));
		ResizeDialog aDialog = Gui.waitFor(TextField.class).getParent() instanceof ResizeDialog
			? (ResizeDialog) Gui.waitFor(TextField.class).getParent() : null;
		Gui.flush();
		// Indexes follow the dialog's add order: label, field, label, field, OK.
		TextField aWidth = (TextField) aDialog.getComponent(1);
		TextField aHeight = (TextField) aDialog.getComponent(3);
		Button aOK = (Button) aDialog.getComponent(4);
		assertEquals("7", aWidth.getText());
		assertEquals("8", aHeight.getText());

		EventQueue.invokeAndWait(() -> {
			aWidth.setText("0");
			// The OK listener is called directly on the event thread; it never uses its event, so
			// null is passed.
			aOK.getActionListeners()[0].actionPerformed(null);
		});
		// A width of "0" fails validation, so the dialog stays open.
		assertTrue("refused", aDialog.isShowing());
		EventQueue.invokeAndWait(() -> {
			aWidth.setText("6");
			aHeight.setText("5");
			aOK.getActionListeners()[0].actionPerformed(null);
		});
		Gui.flush();
		Gui.waitDrawn(mBoard);

		assertFalse(aDialog.isShowing());
		assertEquals(6, model().getWidth());
		assertEquals(5, model().getHeight());
		// (5,4) is the last cell of the new 6x5 board.
		assertEquals("s", at(5, 4));
		keys(KeyEvent.VK_1);
		// After the resize the active cell is (0,0), so the typed 1 lands there.
		assertEquals("typed into the new active cell", "1", at(0, 0));
	}
}
