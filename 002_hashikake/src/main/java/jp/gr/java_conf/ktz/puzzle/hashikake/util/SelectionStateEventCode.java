/*
 * A single state event code with the fixed value "selection", created lazily through the holder
 * class on the first getInstance call and shared by every caller.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;

/**
 * Class representing internal-transit-code for selection
 */

class SelectionStateEventCode
    implements StateEventCode
{
    public String getValue()
    {
        return "selection";
    }
    
    // ****************************************************************

    private static class Holder
    {
        static StateEventCode sInstance = new SelectionStateEventCode();
    }

    static StateEventCode getInstance()
    {
        return Holder.sInstance;
    }
}               // End of SelectionStateEventCode class
