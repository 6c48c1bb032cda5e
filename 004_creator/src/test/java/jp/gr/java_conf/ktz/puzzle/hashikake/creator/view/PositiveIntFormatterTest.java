/*
 * With a 2-digit limit, "12" is accepted; zero, a negative, three digits, a decimal and the empty
 * string are refused.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PositiveIntFormatterTest {
	@Test
	public void onlyPositiveWholeNumbersWithinTheDigitLimitAreTaken() {
		Formatter aFormatter = new PositiveIntFormatter(2);
		assertTrue(aFormatter.validate("12"));
		assertFalse(aFormatter.validate("0"));
		assertFalse(aFormatter.validate("-1"));
		assertFalse(aFormatter.validate("123"));
		assertFalse(aFormatter.validate("1.5"));
		assertFalse(aFormatter.validate(""));
	}
}
