/*
 * Checked exception thrown when a user cancels a save, carrying a message.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

public class SaveCanceledException extends Exception {

	public SaveCanceledException(String inMessage) {
		super(inMessage);
	}

}
