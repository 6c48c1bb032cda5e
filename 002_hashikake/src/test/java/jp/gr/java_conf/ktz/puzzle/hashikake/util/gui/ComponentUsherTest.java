/*
 * Checks how the usher hands focus from one board to another, that the active board stays active
 * after losing focus, and that uninstalling it clears the active board.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComponentUsherTest {
	private static class Board implements Usherable {
		boolean mFocus;

		public void setFocus(boolean inFocus) {
			mFocus = inFocus;
		}
	}

	@Test
	public void theActiveBoardHasTheFocusAndStaysActiveWhileItsWindowIsInactive() {
		ComponentUsher aUsher = ComponentUsher.getInstance();
		Board aFirst = new Board();
		Board aSecond = new Board();
		aUsher.install(aFirst);
		aUsher.install(aSecond);
		// The usher is a shared singleton, so the finally block uninstalls both boards and leaves
		// no state behind for other tests.
		try {
			aUsher.setActiveComponent(aFirst);
			aUsher.setActiveComponent(aSecond);
			assertFalse(aFirst.mFocus);
			assertTrue(aSecond.mFocus);

			aUsher.setActiveComponent();
			assertFalse(aSecond.mFocus);
			assertSame(aSecond, aUsher.getActiveComponent());

			aUsher.uninstall(aSecond);
			assertNull(aUsher.getActiveComponent());
			// Only aFirst is still installed once aSecond is removed.
			assertEquals(1, aUsher.getComponentCount());
		} finally {
			aUsher.uninstall(aFirst);
			aUsher.uninstall(aSecond);
		}
	}
}
