package jp.gr.java_conf.ktz.puzzle.framework;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Renderer that draws the board's cells, each a square piece, into an offscreen image.
 * Each state is drawn by the RenderListener registered for the state's class.
 */
public class DefaultRenderer
    implements Renderer
{
    private final int mPieceSize;
    private int mWidth;
    private int mHeight;
    private BufferedImage mImage;
    private Map mListeners = new HashMap();

    /**
     * @param inPieceSize width and height of one cell in pixels
     */
    public DefaultRenderer(int inPieceSize)
    {
        mPieceSize = inPieceSize;
        setSize(0, 0);
    }

    /**
     * Sets the board size in cells. The image is kept while the size stays the same.
     */
    public void setSize(int inWidth, int inHeight)
    {
        if (null != mImage && inWidth == mWidth && inHeight == mHeight)
        { return; }

        mWidth = inWidth;
        mHeight = inHeight;
        // never a zero-size image: an empty board still has one pixel
        mImage = new BufferedImage(Math.max(1, inWidth * mPieceSize),
                                   Math.max(1, inHeight * mPieceSize),
                                   BufferedImage.TYPE_INT_ARGB);
    }

    public Dimension getBoardSize()
    {
        return new Dimension(mWidth * mPieceSize, mHeight * mPieceSize);
    }

    public Dimension getPieceSize()
    {
        return new Dimension(mPieceSize, mPieceSize);
    }

    public Image getImage()
    {
        return mImage;
    }

    public void addRenderListener(Class inType, RenderListener inListener)
    {
        mListeners.put(inType, inListener);
    }

    public void render(int inX, int inY, State inState)
    {
        RenderListener aListener = (RenderListener)mListeners.get(inState.getClass());
        Graphics aGra = mImage.getGraphics();
        try {
            aListener.render(new RenderEvent(this, aGra, getCellBounds(inX, inY), inState));
        } finally {
            aGra.dispose();
        }
    }

    /**
     * @return the union of the given cells' pixel rectangles, an empty rectangle for no cell
     */
    public Rectangle getClipBounds(Point[] inCells)
    {
        if (0 == inCells.length)
        { return new Rectangle(); }

        Rectangle aBounds = getCellBounds(inCells[0].x, inCells[0].y);
        for (int i = 1; i < inCells.length; i++) {
            aBounds.add(getCellBounds(inCells[i].x, inCells[i].y));
        }
        return aBounds;
    }

    /**
     * @return the cell under the given pixel; left of or above the board gives a negative cell
     */
    public Point calcPortToBoardPos(int inX, int inY)
    {
        return new Point(Math.floorDiv(inX, mPieceSize), Math.floorDiv(inY, mPieceSize));
    }

    private Rectangle getCellBounds(int inX, int inY)
    {
        return new Rectangle(inX * mPieceSize, inY * mPieceSize, mPieceSize, mPieceSize);
    }
}
