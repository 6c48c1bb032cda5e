/*
 * Supplies interned string-valued state event codes: valueOf returns the same instance for equal
 * strings, so codes can be compared by identity. The create methods are shorthands over valueOf
 * with the fixed ids. createParallelCode picks vertical for north or south, horizontal for east or
 * west, and the empty no-transit code for anything else.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;

/**
 * State event code for hashikake
 */

public class HashikakeStateEventCode
    implements StateEventCode
{
    public static final String VERTICAL_ID = "vert";
    public static final String HORIZONTAL_ID = "horiz";
    public static final String SPACE_ID = "s";
    public static final String NS_BRIDGE_ID = "i";
    public static final String BIG_NS_BRIDGE_ID = "ii";
    public static final String WE_BRIDGE_ID = "-";
    public static final String BIG_WE_BRIDGE_ID = "=";
    public static final String NULL_ID = "";

    /**
     * Equal to NULL_ID, so valueOf hands back one and the same instance for both.
     */
    public static final String NO_INTERNAL_TRANSIT = "";
    
    /**
     * Cache from string value to its single code instance; nothing ever removes entries.
     */
    private static Map sTable = new HashMap();
    
    /**
     * The first call for a value creates and stores the code, and later calls return the stored
     * one, so valueOf("vert") == valueOf("vert") holds. A null value also works, since HashMap
     * accepts a null key.
     */
    public static StateEventCode valueOf(String inValue)
    {
        StateEventCode aCode = null;

        if (!sTable.containsKey(inValue)) {
            aCode = new HashikakeStateEventCode(inValue);
            sTable.put(inValue, aCode);
        }
        else {
            aCode = (StateEventCode)sTable.get(inValue);
        }

        return aCode;
    }

    public static StateEventCode createSpaceCode()
    {
        return valueOf(SPACE_ID);
    }

    public static StateEventCode createHorizontalCode()
    {
        return valueOf(HORIZONTAL_ID);
    }

    public static StateEventCode createVerticalCode()
    {
        return valueOf(VERTICAL_ID);
    }

    public static StateEventCode createParallelCode(Direction inDirection)
    {
        if (Direction.NORTH == inDirection ||
            Direction.SOUTH == inDirection            ) {
            return createVerticalCode();
        }
        else if (Direction.EAST == inDirection ||
                 Direction.WEST == inDirection ) {
            return createHorizontalCode();
        }
        else {
            return createNoTransitCode();
        }
    }

    public static StateEventCode createNoTransitCode()
    {
        return valueOf(NO_INTERNAL_TRANSIT);
    }
    
    // ****************************************************************

    public String getValue()
    {
        return mValue;
    }
    
    // ****************************************************************

    private String mValue;

    private HashikakeStateEventCode(String inValue)
    {
        mValue = inValue;
    }
}               // End of HashikakeStateEventCode class
