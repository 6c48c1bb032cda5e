/*
 * State that holds an integer value fixed at construction; getValue reads it back, and toString
 * shows the class together with the value.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.fsm;

/**
 * 数字を表す状態
 */
public class NumberState extends AbstractState {
	public int getValue() {
		return mValue;
	}
	
	public NumberState(int inValue) {
		mValue = inValue;
	}
	
	public String toString() {
		// The Class is appended in its toString form, so a value of 3 gives "class
		// jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState [mValue = 3]".
		return new StringBuffer().append(class$jp$gr$java_conf$ktz$puzzle$hashikake$fsm$NumberState == null?(class$jp$gr$java_conf$ktz$puzzle$hashikake$fsm$NumberState = classForName("jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState")):class$jp$gr$java_conf$ktz$puzzle$hashikake$fsm$NumberState).append(" [mValue = ").append(mValue).append("]").toString();
	}
	
	private int mValue;

	static Class class$jp$gr$java_conf$ktz$puzzle$hashikake$fsm$NumberState;

	static Class classForName(final String inClass) { try { return Class.forName(inClass); } catch (ClassNotFoundException inE) { throw new NoClassDefFoundError(inE.getMessage()); } } }
