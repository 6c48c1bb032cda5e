/*
 * Checked exception that carries only the message passed to its constructor.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

public class SaveDiscompletedException extends Exception {

	public SaveDiscompletedException(String inMessage) {
		super(inMessage);		
	}
	
}
