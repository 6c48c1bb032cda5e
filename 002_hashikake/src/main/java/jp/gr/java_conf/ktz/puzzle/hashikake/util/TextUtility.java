/*
 * Shortens a string to fit a pixel width using FontMetrics, replacing the cut part with "....".
 * Text that already fits is returned unchanged.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.awt.FontMetrics;

public class TextUtility
{
    public static final int TRUNC_END = 0;
    public static final int TRUNC_MIDDLE = 1;
    
    /**
     * Truncates the text with "...." at the end or in the middle
     * so that it fits in the available width.
     */
    public static String truncText(FontMetrics inFM, int inAvailWidth,
                                   String inString, int inTruncWhere)
    {
        if (inAvailWidth >= inFM.stringWidth(inString)) {
            return inString;
        }

        String aClip = "....";
        int aClipWidth = inFM.stringWidth(aClip);

        String aRet = null;
        switch(inTruncWhere) {
        // Characters are summed left to right until the total reaches the width left after the
        // clip, and the character that reaches it is dropped. For example, with avail 50, clip 12
        // and 10-pixel chars, the fourth char brings the total to 40 ≥ 38, so three chars plus
        // "...." are kept.
        case TRUNC_END:
            {
                int aTotalWidth = 0;
                for (int i = 0; i < inString.length(); i++) {
                    aTotalWidth += inFM.charWidth(inString.charAt(i));
                    if (inAvailWidth-aClipWidth <= aTotalWidth) {
                        aRet = inString.substring(0, i)+aClip;
                        break;
                    }
                }
            }
            break;

        // Each side gets (avail - clip)/2 pixels. The head is taken from the left as in TRUNC_END,
        // then a tail with the same budget is taken from the right and appended after the clip.
        case TRUNC_MIDDLE:
            {
                int aTotalWidth = 0;
                for (int i = 0; i < inString.length(); i++) {
                    aTotalWidth += inFM.charWidth(inString.charAt(i));
                    if ((inAvailWidth-aClipWidth)/2 <= aTotalWidth) {
                        aRet = inString.substring(0, i)+aClip;
                        break;
                    }
                }
                
                aTotalWidth = 0;
                for (int i = inString.length()-1; 0 <= i; i--) {
                    aTotalWidth += inFM.charWidth(inString.charAt(i));
                    if ((inAvailWidth-aClipWidth)/2 <= aTotalWidth) {
                        aRet += inString.substring(i+1);
                        break;
                    }
                }
            }
            break;

        default:
            aRet = inString;
            break;
        }

        return aRet;
    }               // truncText method
}               // End of TextUtility class
