/*
 * Tests the game rules end to end. A chain of models is loaded with a problem written as
 * comma-separated records, drags are fed through the change handler as selection and determination
 * events, and cells are checked by their state identity strings. Each step is flushed so the
 * model's changes settle before the next event.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.Arrays;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.NullModel;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's rules, through the models and the change handler as the game Board joins them;
 * the model is flushed after each step as the Board's paint does.
 */
public class GameRulesTest {
	private Model mModel;
	private ModelChangeDispatcher mHandler;

	@Before
	public void setUp() {
		StateManager.initialize(new HashikakeStateManagerImpl());
	}

	private void load(int inWidth, int inHeight, String inText) {
		mModel = new SolutionCheckModel(new BridgibleCheckModel(new BoardModel(NullModel.getInstance())));
		mHandler = new HashikakeModelChangeHandler(mModel);
		mModel.createBoard(inWidth, inHeight);
		// Records run row by row from the top left: "2,s,s,2" on a 4 by 1 board puts a 2 at cells
		// 0 and 3 and s between them.
		mModel.setProblem(new ProblemInfo(inWidth, inHeight, inText.split(",")));
		mModel.flush();
	}

	/** Press on the island, drag along the directions, release towards the last one. */
	private void drag(int inX, int inY, boolean inNext, Direction... inDirections) {
		mHandler.processModelChange(ModelChangeEvent.createSelectionEvent(inX, inY, Direction.NO));
		mModel.flush();
		for (Direction aDirection : inDirections) {
			mHandler.processModelChange(ModelChangeEvent.createSelectionEvent(inX, inY, aDirection));
			mModel.flush();
		}
		ModelChangeEvent aEvent = ModelChangeEvent.createDeterminationEvent(inX, inY, inDirections[inDirections.length - 1]);
		// The flag picks the transition on release: true moves the bridge one step forward and
		// false one step back, as the first test shows.
		aEvent.changeTransit(inNext);
		mHandler.processModelChange(aEvent);
		mModel.flush();
	}

	private String at(int inX, int inY) {
		return StateManager.getInstance().findIdentityOf(mModel.getCurStateAt(inX, inY));
	}

	@Test
	public void aBridgeBuildsDoublesGoesAndStepsBack() {
		load(4, 1, "2,s,s,2");

		// Dragging east from (0,0) lays a single bridge "-" over both spaces to the island at
		// (3,0).
		drag(0, 0, true, Direction.EAST);
		assertEquals("-", at(1, 0));
		assertEquals("-", at(2, 0));
		drag(3, 0, true, Direction.WEST);
		assertEquals("=", at(1, 0));
		// A third forward step past the double removes the bridge, so the cycle is -, =, s.
		drag(0, 0, true, Direction.EAST);
		assertEquals("s", at(2, 0));

		drag(0, 0, true, Direction.EAST);
		drag(0, 0, true, Direction.EAST);
		// After -, = a backward release returns the bridge to -, and the island keeps its identity
		// 2.
		drag(0, 0, false, Direction.EAST);
		assertEquals("-", at(1, 0));
		assertEquals("2", at(0, 0));
	}

	@Test
	public void aBridgeNeedsAnIslandStraightAheadAndCrossesNoBridge() {
		load(3, 3, "s,1,s,1,s,1,s,1,s");

		// From (1,0) south, the island at (1,2) lies straight ahead, and the cell between them
		// reads i.
		drag(1, 0, true, Direction.SOUTH);
		assertEquals("i", at(1, 1));
		drag(0, 1, true, Direction.EAST);
		assertEquals("i", at(1, 1));
		drag(1, 0, true, Direction.EAST);
		assertEquals("s", at(2, 0));
	}

	@Test
	public void aDragThatTurnsBuildsOnlyWhereItIsReleased() {
		load(3, 3, "1,s,1,s,s,s,1,s,s");

		// The drag moves east, then turns south and is released toward the south, so only (0,1)
		// gets a bridge and (1,0) stays s.
		drag(0, 0, true, Direction.EAST, Direction.SOUTH);
		assertEquals("s", at(1, 0));
		assertEquals("i", at(0, 1));

		mHandler.processModelChange(ModelChangeEvent.createSelectionEvent(0, 0, Direction.NO));
		mHandler.processModelChange(ModelChangeEvent.createSelectionEvent(0, 0, Direction.EAST));
		mModel.flush();
		mHandler.processModelChange(ModelChangeEvent.createSelectionEvent(0, 0, Direction.NORTH));
		assertTrue("the old marks are drawn away", mModel.isModified());
		assertTrue(Arrays.asList(mModel.lastModified()).contains(new Point(1, 0)));
	}

	@Test
	public void theCheckAcceptsOnlyASolvedConnectedBoard() {
		// Islands: 2 at (0,0), 4 at (2,0), 1 at (4,0), 3 at (2,2) and 2 at (2,4); the 3 still
		// lacks two bridges at the first check.
		load(5, 5, "2,s,4,s,1,s,s,s,s,s,s,s,3,s,s,s,s,s,s,s,s,s,2,s,s");
		drag(0, 0, true, Direction.EAST);
		drag(0, 0, true, Direction.EAST);
		drag(2, 0, true, Direction.EAST);
		drag(2, 0, true, Direction.SOUTH);
		assertFalse("unfinished", mModel.check());
		drag(2, 2, true, Direction.SOUTH);
		drag(2, 2, true, Direction.SOUTH);
		assertTrue("solved", mModel.check());

		// Two 1-1 pairs on rows 0 and 2 each satisfy their numbers but stay apart, so correct
		// counts alone do not pass.
		load(2, 3, "1,1,s,s,1,1");
		drag(0, 0, true, Direction.EAST);
		drag(0, 2, true, Direction.EAST);
		assertFalse("two groups", mModel.check());
	}
}
