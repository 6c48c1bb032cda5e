/*
 * Checks the creator's placement and selection rules on a fresh model stack for each test. The
 * stack is a BoardModel inside a CellActivationModel, under a SelectStateManagerImpl wrapped
 * around HashiCreStateManagerImpl. Cells are read back as StateManager identity strings.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

import org.junit.Before;
import org.junit.Test;

/** The creator's rules, through its models and state managers as its Main and Board join them. */
public class CreatorRulesTest {
	private Model mModel;

	@Before
	public void setUp() {
		// Set before any model is built; at() reads this global instance.
		StateManager.initialize(new SelectStateManagerImpl(new HashiCreStateManagerImpl()));
		BoardModel aBoard = new BoardModel();
		CellActivationModel aActivation = new CellActivationModel();
		aActivation.addModel(aBoard);
		mModel = aActivation;
		// A 3x2 board, and the call without an event code at (0,0) makes that cell the active one.
		mModel.createBoard(3, 2);
		mModel.nextStateAt(0, 0);
	}

	private String at(int inX, int inY) {
		return StateManager.getInstance().findIdentityOf(mModel.getCurStateAt(inX, inY));
	}

	@Test
	public void anIslandIsRefusedNextToAnotherAndAnyCellCanBeEmptied() {
		// Islands go in order. "2" at (1,0) is accepted. "3" at (2,0) and "3" at (1,1) are
		// refused, being next to (1,0). "8" at (2,1) has only empty neighbours, so it is accepted.
		mModel.nextStateAt(1, 0, HashikakeStateEventCode.valueOf("2"));
		mModel.nextStateAt(2, 0, HashikakeStateEventCode.valueOf("3"));
		mModel.nextStateAt(1, 1, HashikakeStateEventCode.valueOf("3"));
		mModel.nextStateAt(2, 1, HashikakeStateEventCode.valueOf("8"));
		assertEquals("2", at(1, 0));
		assertEquals("s", at(2, 0));
		assertEquals("s", at(1, 1));
		assertEquals("8", at(2, 1));

		// Renumbering an existing island is allowed, as is emptying it.
		mModel.nextStateAt(1, 0, HashikakeStateEventCode.valueOf("5"));
		assertEquals("5", at(1, 0));
		mModel.nextStateAt(1, 0, HashikakeStateEventCode.createSpaceCode());
		assertEquals("s", at(1, 0));

		// Records run row by row, so "1,1,s,s,s,s" puts islands at (0,0) and (1,0), next to each
		// other.
		mModel.setProblem(new ProblemInfo(3, 2, "1,1,s,s,s,s".split(",")));
		mModel.nextStateAt(0, 0, HashikakeStateEventCode.createSpaceCode());
		assertEquals("an island next to another one is emptied too", "s", at(0, 0));
	}

	@Test
	public void theActiveCellMovesByArrowsAndStopsAtTheEdges() {
		// With the selection code, the coordinates act as a move. Moving -1 from (0,0) stops at
		// the left edge, so (0,0) stays active.
		mModel.nextStateAt(-1, 0, UtilityFuncs.getSelectionEventCode());
		assertTrue(mModel.getCurStateAt(0, 0) instanceof SelectionState);

		// Three steps right from x=0 stop at x=2 and two steps down stop at y=1, leaving the
		// corner (2,1) active.
		mModel.nextStateAt(1, 0, UtilityFuncs.getSelectionEventCode());
		mModel.nextStateAt(1, 0, UtilityFuncs.getSelectionEventCode());
		mModel.nextStateAt(1, 0, UtilityFuncs.getSelectionEventCode());
		mModel.nextStateAt(0, 1, UtilityFuncs.getSelectionEventCode());
		mModel.nextStateAt(0, 1, UtilityFuncs.getSelectionEventCode());
		assertTrue(mModel.getCurStateAt(2, 1) instanceof SelectionState);
		// The identity reads "s" here even though the cell holds a SelectionState.
		assertEquals("s", at(2, 1));

		// A plain click outside the board leaves the selection where it was; a click inside moves
		// it.
		mModel.nextStateAt(5, 5);
		assertTrue("a click off the board keeps it", mModel.getCurStateAt(2, 1) instanceof SelectionState);
		mModel.nextStateAt(0, 1);
		assertTrue(mModel.getCurStateAt(0, 1) instanceof SelectionState);

		// Flushed first, so lastModified after the 1x1 board lists only what createBoard touched.
		mModel.flush();
		mModel.createBoard(1, 1);
		for (Point aPos : mModel.lastModified()) {
			assertTrue("a new board forgets cells outside it: " + aPos, mModel.contains(aPos.x, aPos.y));
		}
	}
}
