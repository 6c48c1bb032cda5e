/*
 * Checks that a branch state returns the state paired with the code it is entered with, and that
 * it rejects a code that no hint carries.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

import static org.junit.Assert.assertSame;

import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;

import org.junit.Test;

public class BranchStateTest {
	private final State mVertical = new NSBridgeState();
	private final State mHorizontal = new WEBridgeState();
	/**
	 * The vertical code is paired with an NSBridgeState and the horizontal code with a
	 * WEBridgeState.
	 */
	private final BranchState mBranch = new BranchState(new BranchState.TransitHint[] {
		new BranchState.TransitHint(mVertical, HashikakeStateEventCode.createVerticalCode()),
		new BranchState.TransitHint(mHorizontal, HashikakeStateEventCode.createHorizontalCode()),
	});

	@Test
	public void entersTheStateOfTheHintWithThatCode() {
		assertSame(mVertical, mBranch.onEnter(HashikakeStateEventCode.createVerticalCode()));
		assertSame(mHorizontal, mBranch.onEnter(HashikakeStateEventCode.createHorizontalCode()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCodeWithoutHintIsRefused() {
		// The space code has no hint, so onEnter throws IllegalArgumentException.
		mBranch.onEnter(HashikakeStateEventCode.createSpaceCode());
	}
}
