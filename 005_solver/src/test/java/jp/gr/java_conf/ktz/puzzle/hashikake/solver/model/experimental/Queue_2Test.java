package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

/** The solver's queue hands out its records in its comparator's order (the last one first). */
public class Queue_2Test {

	@Test
	public void aResetAndARemoveKeepTheOrder() {
		Queue_2 aQueue = new Queue_2(Comparator.naturalOrder());

		aQueue.reset(Arrays.asList(2, 3, 1));
		aQueue.remove(3);
		assertEquals(2, aQueue.dequeue());
		assertEquals(1, aQueue.dequeue());

		aQueue.reset(Arrays.asList(2, 3, 1));
		assertEquals(3, aQueue.dequeue());
		assertEquals(2, aQueue.dequeue());
	}
}
