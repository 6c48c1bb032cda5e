/*
 * Fixed set of four compass directions plus NO, each pairing a name with a unit grid step. The
 * constructor is private, so these five constants are the only instances. getDifference returns a
 * fresh copy of the step point, so callers cannot change the shared one.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.constants;

import java.awt.Point;

public class Direction {
	/**
	 * Offsets use screen coordinates, where y grows downward: north is (0, -1) and south is (0,
	 * 1).
	 */
	public static final Direction NORTH = new Direction("NORTH", new Point(0, -1));
	public static final Direction SOUTH = new Direction("SOUTH", new Point(0, 1));
	public static final Direction WEST = new Direction("WEST", new Point(-1, 0));
	public static final Direction EAST = new Direction("EAST", new Point(1, 0));
	public static final Direction NO = new Direction("NO", new Point(0, 0));

	public Point getDifference() { return new Point(mDirection); }
	public String getName() { return mName; }

	private Point mDirection;
	private String mName;

	private Direction(String inName, Point inDifference) {
		mDirection = inDifference;
		mName = inName;
	}

	public String toString() {
		// Appending the Class object uses its toString form, e.g. NORTH gives "class
		// jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction[mName = NORTH]", with no space
		// before the bracket.
		return new StringBuffer().append(class$jp$gr$java_conf$ktz$puzzle$hashikake$constants$Direction == null?(class$jp$gr$java_conf$ktz$puzzle$hashikake$constants$Direction = classForName("jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction")):class$jp$gr$java_conf$ktz$puzzle$hashikake$constants$Direction).append("[mName = ").append(mName).append("]").toString();
	}

	static Class class$jp$gr$java_conf$ktz$puzzle$hashikake$constants$Direction;
	static Class classForName(final String inClass) {
		try {
			return Class.forName(inClass);
		} catch (ClassNotFoundException inE) {
			throw new NoClassDefFoundError(inE.getMessage());
		}
	}
}
