/*
 * Carries a problem's width, height, offset and list of piece records for Model.setProblem.
 */
package jp.gr.java_conf.ktz.puzzle.framework;

import java.util.Arrays;
import java.util.List;

public class ProblemInfo
{
    private int mOffset;
    private int mWidth;
    private int mHeight;
    private List mPieceRecords;

    /**
     * general constructor
     * use record List
     */
    public ProblemInfo(int inWidth, int inHeight, String[] inProblem)
    {
        // Uses offset 0; Arrays.asList gives a fixed-size list backed by the caller's array, so
        // later changes to that array show through.
        this(0, inWidth, inHeight, Arrays.asList(inProblem));
    }

    public ProblemInfo(int inOffset, int inWidth, int inHeight, List inRecords)
    {
        mOffset = inOffset;
        mWidth = inWidth;
        mHeight = inHeight;
        mPieceRecords = inRecords;
    }

    /**
     * The index is into the record list; an out-of-range index throws from List.get.
     */
    public Object getRecordAt(int inIndex)
    {
        return mPieceRecords.get(inIndex);
    }

    public int getOffset()
    {
        return mOffset;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    /**
     * The output includes width, height and records but not the offset.
     */
    public String toString()
    {
        return new StringBuffer()
            .append(ProblemInfo.class)
            .append(" [mWidth : ").append(mWidth).append(", mHeight : ").append(mHeight).append(", record : ").append(mPieceRecords).append("]")
            .toString();
    }
}
