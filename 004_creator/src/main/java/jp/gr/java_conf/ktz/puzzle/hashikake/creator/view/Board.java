/*
 * A grid editor canvas for building a hashikake problem. It is driven by commands and by key and
 * mouse input, and it saves to XML. A chain of decorated models holds the cell states, and a
 * renderer draws them into an image. Every edit goes through Model.nextStateAt, then the cells
 * returned by lastModified are repainted, and paint calls flush to clear that change set. Commands
 * that arrive through processCommand can rebuild the grid, load a problem, save it or reset it,
 * and replies go out through the AWT command queue. The inner handler shares the active cell with
 * createBoard and load, which both set it back to (0,0).
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

import jp.gr.java_conf.ktz.puzzle.framework.AbstractDecoratedModel;
import jp.gr.java_conf.ktz.puzzle.framework.DefaultRenderer;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.NullModel;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.SaveCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppColors;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.model.BoardModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.model.CellActivationModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.KeyScrollCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.SaveDiscompletedException;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.CommandContainer;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;

public class Board extends Canvas implements BoardView {
    private DefaultRenderer mRenderer;
    private Model mModel = NullModel.getInstance();
    private BoardView mParent;
    private boolean mIsModified = false;
    private MouseHandler mHandler;

    /**
     * Must run before any command or paint, because it creates the renderer and the model chain.
     * Each addModel wraps the previous model, so CellActivationModel ends up outermost. It selects
     * cell (0,0), posts a focus-gained event to itself, and posts the piece size so listeners can
     * size themselves.
     */
    public void initialize() {
        mRenderer = RendererFactory.create();

        addModel(new BoardModel());
        addModel(new CellActivationModel());
        mModel.nextStateAt(0, 0);
        setBackground(AppColors.BACK_COLOR);
        FocusEvent aEvent = new FocusEvent(this, FocusEvent.FOCUS_GAINED);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(aEvent);

        mHandler = new MouseHandler(new Point(0, 0));
        addKeyListener(mHandler);
        addMouseListener(mHandler);

        PieceSizeCommand aCommand =
            new PieceSizeCommand(this, getPieceSize());
        AWTDispatchCommandQueue.postCommand(aCommand);
    }

    /**
     * If the new model is a decorator, it wraps the current mModel and then replaces it. Models
     * added later therefore see events first.
     */
    private void addModel(Model inModel) {
        if (inModel instanceof AbstractDecoratedModel) {
            ((AbstractDecoratedModel)inModel)
                .addModel(mModel);
        }
        mModel = inModel;
    }

    /**
     * The board handles a command only while it is unconsumed. A bottom-up command that is still
     * unconsumed afterwards goes on to mParent, so setParent must have been called before one
     * arrives.
     */
    public void processCommand(Command inCommand) {
        if (!inCommand.isConsumed()) {
            processCommandImpl(inCommand);
        }

        if (!inCommand.isConsumed()
            && inCommand instanceof AbstractBottomUpCommand) {
            mParent.processCommand(inCommand);
        }
    }

    /**
     * Matches on the exact class, so subclasses of these commands fall through unhandled. Only
     * Reset and Load are consumed here, so the others can still bubble up when they are bottom-up.
     */
    protected void processCommandImpl(Command inCommand) {
        Class aClass = inCommand.getClass();

        if (aClass == ResetCommand.class) {
            clear();
            inCommand.consume();
        } else if (aClass == BoardSizeCommand.class) {
            int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
            int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
            setComponentSize(aWidth, aHeight);
        } else if (aClass == ResizeCommand.class) {
            CommandContainer aCommander =
                ((ResizeCommand)inCommand).getDestination();
            int aWidth = getBoardWidth();
            int aHeight = getBoardHeight();
            ResizeResultCommand aCommand =
                new ResizeResultCommand(aCommander, aWidth, aHeight);
            AWTDispatchCommandQueue.postCommand(aCommand);
        } else if (aClass == ResizeResultCommand.class) {
            int aWidth = ((ResizeResultCommand)inCommand).getWidth();
            int aHeight = ((ResizeResultCommand)inCommand).getHeight();
            createBoard(aWidth, aHeight);
        } else if (aClass == SaveCommand.class) {
            File aFile = ((SaveCommand)inCommand).getFile();
            save(aFile);
        } else if (aClass == LoadCommand.class) {
            ProblemInfo aInfo = ((LoadCommand)inCommand).getProblem();
            load(aInfo);
            inCommand.consume();
        }
    }

    /**
     * Does nothing when the size is unchanged, so an unchanged size also keeps the current
     * selection. Otherwise it rebuilds the model and renderer, posts the new component size with
     * insets included, and selects (0,0).
     */
    private void createBoard(int inWidth, int inHeight) {
        if (inWidth == getBoardWidth()
            && inHeight == getBoardHeight()) {
            return;
        }

        mModel.createBoard(inWidth, inHeight);
        mRenderer.setSize(inWidth, inHeight);
        Dimension aSize = getComponentSize();
        BoardSizeCommand aCommand =
            new BoardSizeCommand(this, aSize.width, aSize.height);
        AWTDispatchCommandQueue.postCommand(aCommand);

        Point aInitialPos = new Point(0, 0);
        mModel.nextStateAt(aInitialPos.x, aInitialPos.y);
        mHandler.mActivePiece = aInitialPos;
    }

    private int getBoardWidth() {
        return mModel.getWidth();
    }

    private int getBoardHeight() {
        return mModel.getHeight();
    }

    /**
     * Asks the renderer for the pixel area of the cells changed last, then shifts it by the insets
     * into component coordinates for repaint.
     */
    private Rectangle getClipBounds() {
        Insets aInsets = getInsets();
        Rectangle aBounds = mRenderer.getClipBounds(mModel.lastModified());
        aBounds.translate(aInsets.left, aInsets.top);

        return aBounds;
    }

    /**
     * Strips the insets first, because the renderer measures positions from the top-left of the
     * grid itself.
     */
    private Point calcPortToBoardPos(int inX, int inY) {
        Insets aInsets = getInsets();

        return
            mRenderer.calcPortToBoardPos(
                inX - aInsets.left, inY - aInsets.top);
    }

    public boolean isModified() {
        return mIsModified;
    }

    /**
     * Overridden so AWT does not clear the background before painting, since paint redraws the
     * whole clipped area from the image.
     */
    public void update(Graphics inGra) {
        paint(inGra);
    }

    /**
     * The clip is moved into grid coordinates and the Graphics origin is moved past the insets.
     * Only the changed cells are re-rendered into the off-screen image, and then the same
     * rectangle is copied from that image to the screen. flush must come after rendering, or the
     * changed set would be cleared before it is drawn.
     */
    public void paint(Graphics inGra) {
        Rectangle aBounds = new Rectangle();
        inGra.getClipBounds(aBounds);

        Insets aInsets = getInsets();
        aBounds.translate(-aInsets.left, -aInsets.top);
        inGra.translate(aInsets.left, aInsets.top);

        if (mModel.isModified()) {
            Point[] aPos = mModel.lastModified();
            for (int i = 0; i < aPos.length; ++i) {
                mRenderer.render(aPos[i].x, aPos[i].y,
                        mModel.getCurStateAt(aPos[i].x, aPos[i].y));
            }
        }
        inGra.drawImage(mRenderer.getImage(),
                aBounds.x, aBounds.y,
                aBounds.x + aBounds.width, aBounds.y + aBounds.height,
                aBounds.x, aBounds.y,
                aBounds.x + aBounds.width, aBounds.y + aBounds.height,
                this);
        inGra.translate(-aInsets.left, -aInsets.top);
        mModel.flush();
    }

    /**
     * On success it clears the modified flag and disables Save. On failure it logs the error and
     * shows a warning dialog with the path and its cause, and Save stays enabled.
     */
    private void save(File inOutFile) {
        ProblemCollection aCollection = createProblemCollection();

        try {
            saveProblem(inOutFile, aCollection);
            mIsModified = false;
            System.out.println("save complete");
            MenuManager.currentMenuManager().setEnabledFor("Save", false);
        } catch (SaveDiscompletedException e) {
            System.out.println(e);
            JOptionPane.showMessageDialog(this, inOutFile.getAbsolutePath() + "\nに保存できません。\n" + e.getCause(),
                "保存", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Serializes the grid row by row as comma-separated state identities. For example, a 2x1 grid
     * with identities P and Q builds "P,Q," and the last character is cut to give "P,Q". The grid
     * needs at least one cell, because with zero cells substring(0, -1) throws. The buffer
     * reserves three chars per cell.
     */
    private ProblemCollection createProblemCollection() {
        int aWidth = mModel.getWidth();
        int aHeight = mModel.getHeight();
        StateManager aManager = StateManager.getInstance();
        int aBufSize = aWidth * aHeight * (1 + 2);
        StringBuffer aBuf = new StringBuffer(aBufSize);

        for (int y = 0; y < aHeight; ++y) {
            for (int x = 0; x < aWidth; ++x) {
                String aStr =
                    aManager.findIdentityOf(mModel.getCurStateAt(x, y));
                aBuf.append(aStr)
                    .append(',');
            }
        }

        String aProblem = aBuf.substring(0, aBuf.length() - 1);

        ProblemCollection aCollection = new ProblemCollection();
        aCollection.addProblem(
            new ProblemInfoBean(aWidth, aHeight, aProblem));

        return aCollection;
    }

    /**
     * Marshals the collection with JiBX as UTF-8 XML indented by four spaces. Any failure,
     * including from opening the stream, is wrapped as SaveDiscompletedException, and
     * try-with-resources closes the file either way.
     */
    private void saveProblem(File inFile, ProblemCollection inCollection)
            throws SaveDiscompletedException {
        try {
            IBindingFactory aFactory =
                BindingDirectory.getFactory(ProblemCollection.class);
            IMarshallingContext aContext =
                aFactory.createMarshallingContext();
            aContext.setIndent(4);
            try (FileOutputStream aOut = new FileOutputStream(inFile)) {
                aContext.marshalDocument(inCollection, "utf-8", null, aOut);
            }
        } catch (Exception e) {
            throw (SaveDiscompletedException) new SaveDiscompletedException("save discomplete").initCause(e);
        }
    }

    /**
     * The board is rebuilt at the problem's size before setProblem, so states fit the new grid.
     * Save is disabled and the flag cleared, because a freshly loaded problem counts as
     * unmodified.
     */
    private void load(ProblemInfo inInfo) {
        createBoard(inInfo.getWidth(), inInfo.getHeight());
        mModel.nextStateAt(0, 0);
        mHandler.mActivePiece = new Point(0, 0);
        mModel.setProblem(inInfo);
        MenuManager.currentMenuManager().setEnabledFor("Save", false);
        mIsModified = false;

        if (mModel.isModified()) {
            Rectangle aBounds = getClipBounds();
            repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
        }
    }

    /**
     * Only when reset actually changed cells does it disable Clear, mark the board modified,
     * enable Save the first time, and repaint.
     */
    private void clear() {
        mModel.reset();

        if (mModel.isModified()) {
            MenuManager.currentMenuManager().setEnabledFor("Clear", false);
            if (!isModified()) {
                mIsModified = true;
                MenuManager.currentMenuManager().setEnabledFor("Save", true);
            }
            Rectangle aBounds = getClipBounds();
            repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
        }
    }

    public void setParent(BoardView inParentBoard) {
        mParent = inParentBoard;
    }

    private int getPieceSize() {
        return mRenderer.getPieceSize().height;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Adds a margin of one piece on every side. With a piece size of 32, a 10-cell-wide grid
     * becomes 320 + 64 = 384 pixels wide.
     */
    public Insets getInsets() {
        int aPiece = getPieceSize();

        return new Insets(aPiece, aPiece, aPiece, aPiece);
    }

    private void setComponentSize(int inWidth, int inHeight) {
        // the size already holds the insets (getComponentSize)
        setSize(inWidth, inHeight);
    }

    private Dimension getComponentSize() {
        Dimension aSize = new Dimension(mRenderer.getBoardSize());
        Insets aInsets = getInsets();
        aSize.width += (aInsets.left + aInsets.right);
        aSize.height += (aInsets.top + aInsets.bottom);

        return aSize;
    }

    /**
     * Focus state is kept by the parent, and this board only forwards it.
     */
    public void setFocus(boolean inFocused) {
        mParent.setFocus(inFocused);
    }

    public boolean isFocused() {
        return mParent.isFocused();
    }

    /**
     * The menu item is toggled only if the last edit changed the model, but the modified flag is
     * set on every call.
     */
    private void enableMenu(String inMenuID, boolean inEnabled) {
        if (mModel.isModified()) {
            MenuManager.currentMenuManager().setEnabledFor(inMenuID, inEnabled);
        }
        mIsModified = true;
    }

    /**
     * Translates key and mouse input into model events on the active cell, then repaints whatever
     * changed.
     */
    private class MouseHandler implements KeyListener, MouseListener {
        private final Point ILLEGAL = ModelConstants.ILLEGAL_POS;

        /**
         * The selected cell in grid coordinates. createBoard and load reset it to (0,0).
         */
        private Point mActivePiece;

        MouseHandler(Point inInitPos) {
            mActivePiece = inInitPos;
        }

        /**
         * Any modifier key cancels handling. Delete and Backspace send a space event to the active
         * cell. Digit keys 1 to 8 send their value, while 0 and 9 are ignored. Keys whose text is
         * not a number return before the repaint check.
         */
        public void keyPressed(KeyEvent inEvent) {
            if (0 < inEvent.getModifiers()) {
                return;
            }

            int aPressedCode = inEvent.getKeyCode();
            if (aPressedCode == KeyEvent.VK_DELETE
                || aPressedCode == KeyEvent.VK_BACK_SPACE) {
                StateEventCode aCode = HashikakeStateEventCode.createSpaceCode();
                mModel.nextStateAt(mActivePiece.x, mActivePiece.y, aCode);
                enableMenu("Save", true);
                enableMenu("Clear", true);
            } else if (aPressedCode == KeyEvent.VK_LEFT
                || aPressedCode == KeyEvent.VK_RIGHT
                || aPressedCode == KeyEvent.VK_UP
                || aPressedCode == KeyEvent.VK_DOWN) {
                Direction aDirection = UtilityFuncs.resolveDirectionOf(aPressedCode);

                Point aDif = aDirection.getDifference();
                StateEventCode aCode = UtilityFuncs.getSelectionEventCode();
                // The selection event carries the step direction, and the model reports through
                // isModified whether the move was accepted.
                mModel.nextStateAt(aDif.x, aDif.y, aCode);

                if (mModel.isModified()) {
                    mActivePiece.translate(aDif.x, aDif.y);

                    int aPieceSize = getPieceSize();
                    Insets aInsets = getInsets();
                    // This is the new cell's rectangle in parent coordinates, used for scrolling.
                    // With piece size 32, the board at (0,0) and the active cell (2,1), it is x =
                    // 32+64 = 96, y = 32+32 = 64, size 32x32.
                    Rectangle aBounds =
                        new Rectangle(
                            aInsets.left + mActivePiece.x * aPieceSize + getX(),
                            aInsets.top + mActivePiece.y * aPieceSize + getY(),
                            aPieceSize, aPieceSize);
                    KeyScrollCommand aEvent = new KeyScrollCommand(Board.this, aBounds);
                    AWTDispatchCommandQueue.postCommand(aEvent);
                }
            } else {
                try {
                    int aVal = Integer.parseInt(KeyEvent.getKeyText(aPressedCode));
                    if (aVal > 0 && aVal < 9) {
                        StateEventCode aCode = HashikakeStateEventCode.valueOf(String.valueOf(aVal));
                        mModel.nextStateAt(mActivePiece.x, mActivePiece.y, aCode);
                        enableMenu("Save", true);
                        enableMenu("Clear", true);
                    }
                } catch (NumberFormatException e) {
                    return;
                }
            }

            if (mModel.isModified()) {
                Rectangle aBounds = getClipBounds();
                repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
            }
        }

        /**
         * Ignored until the board has focus. The clicked pixel becomes a cell, and that cell
         * becomes active only if the model accepted the event.
         */
        public void mousePressed(MouseEvent inEvent) {
            if (!isFocused()) {
                return;
            }

            int aX = inEvent.getX();
            int aY = inEvent.getY();
            Point aPos = calcPortToBoardPos(aX, aY);
            mModel.nextStateAt(aPos.x, aPos.y);

            if (mModel.isModified()) {
                mActivePiece = aPos;

                Rectangle aBounds = getClipBounds();
                repaint(aBounds.x, aBounds.y, aBounds.width, aBounds.height);
            }
        }

        public void keyReleased(KeyEvent inEvent) { }

        public void keyTyped(KeyEvent inEvent) { }

        public void mouseClicked(MouseEvent inEvent) { }

        public void mouseReleased(MouseEvent inEvent) { }

        public void mouseEntered(MouseEvent inEvent) { }

        public void mouseExited(MouseEvent inEvent) { }

    }

}
