/*
 * An event code that carries a direction, with one instance per direction kept in a static table
 * so that codes can be compared by identity; its value is the direction's name.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;

/**
 * Class representing internal-transit-code carrying a direction
 */

class DirectionStateEventCode
    implements StateEventCode
{
    /**
     * Maps each direction to its only code; it is read and written only inside
     * createDirectionCode, under the class lock.
     */
    private static Map sTable = new HashMap();

    private Direction mDirection;

    /**
     * @return the one instance for the direction
     */
    static synchronized StateEventCode createDirectionCode(Direction inDirection)
    {
        StateEventCode aCode = (StateEventCode)sTable.get(inDirection);
        // The first request for a direction creates and stores its code; later requests return
        // that same object.
        if (null == aCode) {
            aCode = new DirectionStateEventCode(inDirection);
            sTable.put(inDirection, aCode);
        }
        return aCode;
    }

    static boolean isDirectionStateEventCode(StateEventCode inEventCode)
    {
        return (inEventCode instanceof DirectionStateEventCode);
    }

    Direction getDirection()
    {
        return mDirection;
    }

    public String getValue()
    {
        return mDirection.getName();
    }
    
    // ****************************************************************

    private DirectionStateEventCode(Direction inDirection)
    {
        mDirection = inDirection;
    }
}               // End of DirectionStateEventCode class
