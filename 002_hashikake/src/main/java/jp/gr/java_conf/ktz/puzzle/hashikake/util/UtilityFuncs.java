/*
 * Static helpers that map arrow keys and directions onto the puzzle's state event codes. A
 * direction becomes either an axis code from HashikakeStateEventCode (vertical, horizontal or no
 * transit) or a per-direction code from DirectionStateEventCode. resolveDirectionOf recovers a
 * Direction from a key code or from a direction code. Anything unmatched maps to Direction.NO.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.awt.event.KeyEvent;

import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;

/**
 * Class that provide utility functions for hashikake puzzle
 */

public class UtilityFuncs
{
    /**
     * Gives the same result as HashikakeStateEventCode.createParallelCode: north or south yields
     * the shared vertical code, east or west the horizontal one, and any other direction the empty
     * no-transit code.
     */
    public static StateEventCode resolveTransitCode(Direction inDirection)
    {
        if (Direction.NORTH == inDirection ||
            Direction.SOUTH == inDirection) {
            return HashikakeStateEventCode.createVerticalCode();
        }
        else if (Direction.EAST == inDirection ||
                 Direction.WEST == inDirection) {
            return HashikakeStateEventCode.createHorizontalCode();
        }
        else {
            return HashikakeStateEventCode.createNoTransitCode();
        }
    }

    /**
     * True for every HashikakeStateEventCode, including the space and no-transit codes, and false
     * for selection and direction codes, which belong to other classes.
     */
    public static boolean isTransitCode(StateEventCode inEventCode)
    {
        return (inEventCode instanceof HashikakeStateEventCode);
    }

    public static StateEventCode getDirectionEventCode(Direction inDirection)
    {
        return DirectionStateEventCode.createDirectionCode(inDirection);
    }

    public static boolean isDirectionStateEventCode(StateEventCode inEventCode)
    {
        return DirectionStateEventCode.isDirectionStateEventCode(inEventCode);
    }

    public static StateEventCode getSelectionEventCode()
    {
        return SelectionStateEventCode.getInstance();
    }

    public static Direction resolveDirectionOf(int inKeyCode)
    {
        if (inKeyCode == KeyEvent.VK_LEFT) {
            return Direction.WEST;
        }
        else if (inKeyCode == KeyEvent.VK_RIGHT) {
            return Direction.EAST;
        }
        else if (inKeyCode == KeyEvent.VK_UP) {
            return Direction.NORTH;
        }
        else if (inKeyCode == KeyEvent.VK_DOWN) {
            return Direction.SOUTH;
        }
        else {
            return Direction.NO;
        }
    }               // resolveDirectionOf method
    
    public static Direction resolveDirectionOf(StateEventCode inEventCode)
    {
        if (inEventCode instanceof DirectionStateEventCode) {
            return ((DirectionStateEventCode)inEventCode).getDirection();
        }
        else {
            return Direction.NO;
        }
    }               // resolveDirectionOf method

    /**
     * Maps each compass direction to its opposite, so WEST gives EAST; NO or any other value gives
     * NO.
     */
    public static Direction inverseDirection(Direction inDirection)
    {
        if (Direction.WEST == inDirection) {
            return Direction.EAST;
        }
        else if (Direction.EAST == inDirection) {
            return Direction.WEST;
        }
        else if (Direction.NORTH == inDirection) {
            return Direction.SOUTH;
        }
        else if (Direction.SOUTH == inDirection) {
            return Direction.NORTH;
        }

        return Direction.NO;
    }               // inverseDirection method
}               // End of UtilityFuncs class
