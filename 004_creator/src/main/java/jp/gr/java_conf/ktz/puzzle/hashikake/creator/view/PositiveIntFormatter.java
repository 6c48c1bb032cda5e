/*
 * Accepts text no longer than mLimit characters that parses as an integer above zero; "0", "-3"
 * and "abc" all fail.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

/**
 * パラメータの正の整数値検査フォーマッタ
 */

class PositiveIntFormatter implements
	Formatter
{
	private final int mLimit;
	
	PositiveIntFormatter(int inLimit) {
		mLimit = inLimit;
	}
	
	public boolean
	validate(String inText) {
		// validate size.
		if (mLimit < inText.length()) {
			return false;
		}
		
		// validate value.
		try {
			return 0 < Integer.parseInt(inText);
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
}
