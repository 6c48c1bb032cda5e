/*
 * Drives the solver's window end to end. start() launches the application once through Main.main
 * and keeps its root container and board in static fields that every test shares. Each test loads
 * a problem by pressing the load button and choosing a file, then presses next, nextAll or Clear.
 * It reads the board's model through its private mModel field to count bridge cells and to run the
 * solution check. The window persists across tests and their order is not fixed, so each test
 * loads its own problem first.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.SolutionCheckModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.Main;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextAllCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.Gui;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The solver's jobs, in a window started as Main starts it, through its buttons. */
public class SolverTest {
	private static final File SAMPLE = new File("../problem/sample.xml");

	private static RootBoardContainer sRoot;
	private static Board sBoard;

	@BeforeClass
	public static void start() throws Exception {
		Main.main(new String[0]);
		sRoot = Gui.lastRoot();
		sBoard = Gui.find((Container) sRoot.getComponent(), Board.class);
	}

	private static Model model() throws Exception {
		return (Model) Gui.field(sBoard, "mModel");
	}

	/** Presses the button as a user does, and waits until the board has drawn the result. */
	private static void press(String inLabel) throws Exception {
		// The button panel is the first child of the root's component; every child is cast to
		// Button, so any other kind of child would throw ClassCastException.
		Container aPanel = (Container) ((Container) sRoot.getComponent()).getComponent(0);
		for (int i = 0; i < aPanel.getComponentCount(); i++) {
			Button aButton = (Button) aPanel.getComponent(i);
			if (aButton.getLabel().equals(inLabel)) {
				// Each button with a matching label gets its first listener called on the event
				// thread with a null event.
				EventQueue.invokeLater(() -> aButton.getActionListeners()[0].actionPerformed(null));
			}
		}
		Gui.flush();
	}

	private static void load(File inFile) throws Exception {
		press("load");
		Gui.chooseFile(inFile);
		Gui.waitDrawn(sBoard);
	}

	private static File problem(int inWidth, int inHeight, String inText) throws Exception {
		File aFile = File.createTempFile("problem", ".xml");
		aFile.deleteOnExit();
		// The text holds width times height comma-separated cells, so a 3 by 5 problem needs 15
		// entries.
		Files.writeString(aFile.toPath(), "<problems><problem><width>" + inWidth + "</width><height>" + inHeight
			+ "</height><text>" + inText + "</text></problem></problems>");
		return aFile;
	}

	private static int bridges() throws Exception {
		int aCount = 0;
		for (int y = 0; y < model().getHeight(); y++) {
			for (int x = 0; x < model().getWidth(); x++) {
				// The model is fetched again by reflection for every cell.
				String aID = StateManager.getInstance().findIdentityOf(model().getCurStateAt(x, y));
				// A cell counts once if its state identity consists only of '-', '=' or 'i'
				// characters, so the result counts cells rather than whole bridges.
				aCount += aID.matches("[-=i]+") ? 1 : 0;
			}
		}
		return aCount;
	}

	@Test
	public void loadDrawsTheProblemsIslands() throws Exception {
		load(SAMPLE);

		assertTrue(sRoot.getTitle().startsWith(SAMPLE.getAbsolutePath()));
		assertEquals(5, model().getWidth());
		assertTrue(model().isNumberAt(2, 2));
		assertEquals(0, bridges());
	}

	@Test
	public void nextBuildsOneStep() throws Exception {
		load(SAMPLE);

		String aPrinted = Gui.printed(() -> press("next"));

		assertTrue(aPrinted, aPrinted.contains("build OK. at"));
		assertTrue(0 < bridges());
		// One step places bridges but does not finish the sample.
		assertFalse(new SolutionCheckModel(model()).check());

		load(problem(3, 5, "s,s,s,2,s,3,s,s,s,s,s,s,1,s,2"));
		aPrinted = Gui.printed(() -> press("next"));
		assertTrue(aPrinted, aPrinted.contains("build OK. at"));
		assertTrue(0 < bridges());
	}

	@Test
	public void theButtonsWaitForAProblem() throws Exception {
		RootBoardContainer aRoot = HashiSolverRoot.showRootBoard();
		// The commands run through invokeAndWait, so an exception from any of them reaches this
		// test and fails it, with no problem loaded.
		EventQueue.invokeAndWait(() -> {
			aRoot.processCommand(new NextCommand(aRoot));
			aRoot.processCommand(new NextAllCommand(aRoot));
			aRoot.processCommand(new ResetCommand(aRoot));
		});
	}

	@Test
	public void nextAllSolvesTheProblemOrSaysWhyNot() throws Exception {
		load(SAMPLE);
		press("nextAll");
		assertTrue(new SolutionCheckModel(model()).check());

		load(problem(4, 4, "3,s,s,3,s,s,s,s,s,s,s,s,3,s,s,3"));
		String aPrinted = Gui.printed(() -> press("nextAll"));
		assertTrue(aPrinted, aPrinted.contains("position(s) cannot be solute"));
		// Bridges placed before the solver stops stay on the board.
		assertTrue("keeps what it built", 0 < bridges());
	}

	@Test
	public void clearGoesBackToTheProblemAndStartsAgain() throws Exception {
		load(SAMPLE);
		press("nextAll");

		press("Clear");
		// Clear removes every bridge but keeps the islands, and the later nextAll still solves, so
		// the solver starts again too.
		assertEquals(0, bridges());
		assertTrue(model().isNumberAt(2, 0));

		press("nextAll");
		assertTrue(new SolutionCheckModel(model()).check());
	}
}
