/*
 * Holds shared point constants; the class cannot be instantiated.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Point;

public final class ModelConstants
{
    /**
     * Sentinel point at the lowest int coordinates.
     */
    public static final Point ILLEGAL_POS = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
    public static final Point[] EMPTIES = new Point[0];

    private ModelConstants()
    {
        // prevent instantiation
    }
}
