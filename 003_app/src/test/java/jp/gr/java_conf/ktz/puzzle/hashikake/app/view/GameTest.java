/*
 * Starts the game once through Main.main, keeps the last root window and the Board inside it in
 * static fields, and drives them the way a player would. Tests post commands the way the menu
 * actions do and dispatch mouse events on the event thread, waiting for the board to redraw after
 * each one. They read results as StateManager identity strings for each cell. All tests share one
 * window, so each test that plays first reopens the sample, and that reset clears whatever earlier
 * tests left behind.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.Main;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadSelectCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.NewCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.Gui;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's jobs, in a window started as Main starts it; commands are posted as the menu
 * actions post them, the mouse works on the board.
 */
public class GameTest {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * module's folder.
	 */
	private static final File SAMPLE = new File("../problem/sample.xml");
	/**
	 * Cell size in pixels: mouse positions are computed from it, and board widths are checked
	 * against multiples of it (9 cells for a new board, 5 for the sample).
	 */
	private static final int PIECE = 32;

	private static RootBoardContainer sRoot;
	private static Board sBoard;

	@BeforeClass
	public static void start() throws Exception {
		Main.main(new String[0]);
		// Taken right after Main.main, so this is the window Main opened; later windows from
		// NewCommand do not replace it.
		sRoot = Gui.lastRoot();
		sBoard = Gui.find((Container) sRoot.getComponent(), Board.class);
	}

	private static Menu operate() {
		// Menu 1's first two items are the ones asserted on. Item 0 turns on once a bridge exists
		// and off after ResetCommand. Item 1 turns on once a problem is loaded.
		return ((Frame) sRoot.getComponent()).getMenuBar().getMenu(1);
	}

	private static void open(File inFile) throws Exception {
		// The new-window test can leave another window active, so sRoot is made the active one
		// again before the load is posted.
		ComponentUsher.getInstance().setActiveComponent(sRoot);
		Gui.post(new LoadSelectCommand(sRoot));
		Gui.chooseFile(inFile);
		// Waits for the board's redraw so that assertions read the loaded cells and not the
		// previous ones.
		Gui.waitDrawn(sBoard);
	}


	/**
	 * Identity strings seen in these tests: "s" for an empty cell, a digit for an island, and "-"
	 * or "=" for a single or double bridge.
	 */
	private static String at(int inX, int inY) throws Exception {
		Model aModel = (Model) Gui.field(sBoard, "mModel");
		return StateManager.getInstance().findIdentityOf(aModel.getCurStateAt(inX, inY));
	}

	private static void mouse(int inId, int inX, int inY, int inModifiers) throws Exception {
		// Aims at the centre of cell (inX, inY): cell (2,0) gives (2*32+16, 16) = (80, 16).
		MouseEvent aEvent = new MouseEvent(sBoard, inId, 0, inModifiers,
			inX * PIECE + PIECE / 2, inY * PIECE + PIECE / 2, 1, false);
		// invokeAndWait runs the handler on the event thread and returns only after it finishes;
		// only then does the wait for the redraw begin.
		EventQueue.invokeAndWait(() -> sBoard.dispatchEvent(aEvent));
		Gui.waitDrawn(sBoard);
	}

	/** Presses on the island, drags to the next cell and releases on the target cell. */
	private static void drag(int inX, int inY, int inToX, int inToY, int inModifiers) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, inX, inY, inModifiers);
		// The drag passes through the first cell toward the target. (0,0)→(2,0) drags over (1,0),
		// and the diagonal (0,0)→(2,2) drags over (1,1).
		mouse(MouseEvent.MOUSE_DRAGGED, inX + Integer.signum(inToX - inX), inY + Integer.signum(inToY - inY), inModifiers);
		mouse(MouseEvent.MOUSE_RELEASED, inToX, inToY, inModifiers);
	}

	/**
	 * Drags every bridge of the sample's solution. Repeating a drag between the same two islands
	 * doubles that bridge, whichever island the drag starts from, as the last drag does.
	 */
	private static void solveSample() throws Exception {
		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK);
		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK);
		drag(2, 0, 4, 0, InputEvent.BUTTON1_MASK);
		drag(2, 0, 2, 2, InputEvent.BUTTON1_MASK);
		drag(2, 2, 2, 4, InputEvent.BUTTON1_MASK);
		drag(2, 4, 2, 2, InputEvent.BUTTON1_MASK);
	}

	@Test
	public void newOpensAWindowWithAnEmptyBoardAndOnlyFileEnabled() throws Exception {
		// Window count before the command, so the assertion below holds whatever earlier tests
		// opened.
		int aWindows = ComponentUsher.getInstance().getComponentCount();

		Gui.post(new NewCommand(sRoot));

		assertEquals(aWindows + 1, ComponentUsher.getInstance().getComponentCount());
		Frame aFrame = (Frame) Gui.lastRoot().getComponent();
		assertTrue(aFrame.getTitle().startsWith("Hash wo kakero"));
		Menu aFile = aFrame.getMenuBar().getMenu(0);
		Menu aOperate = aFrame.getMenuBar().getMenu(1);
		assertEquals("Open...", aFile.getItem(1).getLabel());
		assertEquals("Quit", aFile.getItem(2).getActionCommand());
		// An empty board leaves the operate menu and both of its items disabled.
		assertFalse(aOperate.isEnabled());
		assertFalse(aOperate.getItem(0).isEnabled());
		assertFalse(aOperate.getItem(1).isEnabled());
		assertEquals(9 * PIECE, Gui.find(aFrame, Board.class).getWidth());
	}

	@Test
	public void openShowsTheProblemAndEnablesCheck() throws Exception {
		// A well-formed XML file that holds no problem, used to check how a failed load is
		// handled.
		File aNoProblem = File.createTempFile("note", ".xml");
		aNoProblem.deleteOnExit();
		Files.writeString(aNoProblem.toPath(), "<note/>");
		// The sample is opened first so the title afterwards can be compared with the title after
		// the failed load.
		open(SAMPLE);
		String aTitle = sRoot.getTitle();

		open(aNoProblem);
		// The failed load shows a message naming the file; it is answered with OK, and the board
		// and title stay as they were.
		assertTrue(String.valueOf(Gui.answer(JOptionPane.OK_OPTION)).contains(aNoProblem.getName()));
		assertEquals(aTitle, sRoot.getTitle());

		assertTrue(aTitle, aTitle.startsWith(SAMPLE.getAbsolutePath()));
		// Cell (2,0) of the sample is an island numbered 4.
		assertEquals("4", at(2, 0));
		assertTrue(operate().isEnabled());
		assertTrue(operate().getItem(1).isEnabled());
		assertEquals(5 * PIECE, sBoard.getWidth());
	}

	@Test
	public void playBuildsBridgesAlongTheMouseAndStepsBack() throws Exception {
		open(SAMPLE);

		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK);
		// One left drag between islands lays a single bridge on the cell between them and enables
		// operate item 0.
		assertEquals("-", at(1, 0));
		assertTrue(operate().getItem(0).isEnabled());
		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK);
		assertEquals("=", at(1, 0));
		// A right-button drag takes one bridge away, here from either end.
		drag(2, 0, 0, 0, InputEvent.BUTTON3_MASK);
		assertEquals("-", at(1, 0));
		// Shift with the left button clears the bridge at once: "-" becomes "s".
		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
		assertEquals("s", at(1, 0));

		// A diagonal target lays no bridge, so both cells stay empty.
		drag(0, 0, 2, 2, InputEvent.BUTTON1_MASK);
		assertEquals("diagonal", "s", at(1, 0));
		assertEquals("diagonal", "s", at(1, 1));
	}

	@Test
	public void checkPrintsWhetherTheBoardIsSolved() throws Exception {
		open(SAMPLE);
		drag(0, 0, 2, 0, InputEvent.BUTTON1_MASK);
		// Gui.printed receives the posting of CheckCommand; its text reports false for a board
		// with one bridge.
		assertTrue(Gui.printed(() -> Gui.post(new CheckCommand(sRoot))).contains("checked ? : false"));

		// Reopening the sample wipes the bridge from the first half, so solveSample starts from an
		// empty sample.
		open(SAMPLE);
		solveSample();
		String aPrinted = Gui.printed(() -> Gui.post(new CheckCommand(sRoot)));
		assertTrue(aPrinted, aPrinted.contains("checked ? : true"));
		assertTrue(aPrinted.contains("congratulations !!!"));
	}

	@Test
	public void clearRemovesEveryBridge() throws Exception {
		open(SAMPLE);
		solveSample();

		Gui.post(new ResetCommand(sRoot));

		// After the reset, bridge cells read "s" again, islands keep their numbers, and operate
		// item 0 is disabled.
		assertEquals("s", at(1, 0));
		assertEquals("s", at(2, 3));
		assertEquals("3", at(2, 2));
		assertFalse(operate().getItem(0).isEnabled());
	}
}
