/*
 * Top-level window of the puzzle creator: a frame with a menu bar and a scrolling board container,
 * sized through a posted command at a default 9 by 9. Commands reaching this root are matched by
 * exact class and handled here: resizing the component, opening another window, saving to an XML
 * file named after the window title, and choosing which window a load goes into. The suffix added
 * by modifyTitleString is stripped again by parseTitleToFileName to form the save name.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.ScrollPane;
import java.io.File;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadSelectCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.NewCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.ResizeResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.creator.view.command.SaveIssueCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.OpenProblemDialog;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.SaveCanceledException;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardContainer;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

public class HashiCreatorRoot extends
		RootBoardContainer
{
	/**
	 * Width and height given to the ResizeResultCommand posted for each newly shown root.
	 */
	private static final int DEFAULT_BOARD_WIDTH = 9;
	private static final int DEFAULT_BOARD_HEIGHT = 9;
	
	static final String INITIAL_TITLE = "<untitled>";
	static final String APP_NAME = "hashicreator";
	
    /**
     * Creates, initializes and shows a new root, then posts the default-size ResizeResultCommand
     * to the command queue instead of sizing during construction; returns the shown root.
     */
    public static RootBoardContainer showRootBoard() {
        RootBoardContainer aRoot = createRootBoard();
        aRoot.show();
        ResizeResultCommand aCommand = new ResizeResultCommand(
            aRoot, DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);
        AWTDispatchCommandQueue.postCommand(aCommand);
        return aRoot;
    }
    
    /**
     * Builds and initializes a root without showing or sizing it; the load path uses it as a
     * target handed to the load dialog.
     */
    private static RootBoardContainer createRootBoard() {
        RootBoardContainer aRoot =
            new HashiCreatorRoot(new Frame());
        aRoot.initialize();
        return aRoot;
    }
    
	/**
	 * Private, so roots come only from showRootBoard or createRootBoard, both of which call
	 * initialize.
	 */
	private
	HashiCreatorRoot(Frame inComponent) {
		super(inComponent);
	}
	
	protected void
	initializeSelf() {
        setTitle(INITIAL_TITLE);
        Frame aComponent = (Frame) getComponent();
        
        // MenuManager.
        MenuBar aMenuBar = MenuManager.createMenuManager(this);
        aComponent.setMenuBar(aMenuBar);
        MenuManager.currentMenuManager(this).setEnabledFor("Save", false);	// initial : not modified.
        MenuManager.currentMenuManager(this).setEnabledFor("Clear", false);	// initial : not modified.
        
        // Component handling (after MenuManager).
        ComponentUsher.getInstance().install(this);
        
        // init children.
        ScrollPane aScroller = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);	// make component.
        BoardContainer aContainer = new BoardScroller(aScroller);	// attach to model of board.
        addBoard(aContainer);	// attach to film.
        
        // set MarshalAware.
        setMarshalAware();
	}
	
	protected String
	modifyTitleString(String inOldTitle) {
		// Example: "puzzle1" becomes "puzzle1 - hashicreator", which parseTitleToFileName turns
		// back into "puzzle1".
		return new StringBuffer()
			.append(inOldTitle)
			.append(" - ")
			.append(APP_NAME)
			.toString();
	}
	
	protected void
	processCommandImpl(Command inCommand) {
        // Classes are compared exactly, so a subclass of any of these command types matches no
        // branch.
        Class aClass = inCommand.getClass();
        if (aClass == BoardSizeCommand.class) {
            int aWidth  = ((BoardSizeCommand) inCommand).getComponentWidth();
            int aHeight = ((BoardSizeCommand) inCommand).getComponentHeight();

            setComponentSize(aWidth, aHeight);

            inCommand.consume();
        } else if (aClass == NewCommand.class) {
            // Opens an independent window at the default size; this root is left as it is.
            showRootBoard();
            inCommand.consume();
        } else if (aClass == SaveIssueCommand.class) {
            try {
                // Example: the title "puzzle1 - hashicreator" gives "puzzle1", saved as
                // "puzzle1.xml".
                String aFileName = parseTitleToFileName(getTitle());
                
                String aExt = ".xml";
                // Case-insensitive check, so "a.XML" is kept rather than becoming "a.XML.xml".
                if (!aFileName.toLowerCase().endsWith(aExt)) {
                    aFileName += aExt;
                }
                
                save(new File(aFileName));
            }
            catch (SaveCanceledException e) {
                System.out.println(e);
            }
            inCommand.consume();
        } else if (aClass == LoadSelectCommand.class) {
            RootBoardContainer aRoot = this;
            // A modified board is not reused: the dialog gets a fresh, unshown root, and this
            // board's edits stay in place.
            if (isModified()) {
                aRoot = createRootBoard();
            }
  
            OpenProblemDialog.showLoadDialog(aRoot);
        }
    }

    /**
     * Returns the text before the last " - hashicreator"; when that suffix is missing or starts
     * the title at index 0, falls back to "<untitled>", which is then saved as "<untitled>.xml".
     */
    protected String parseTitleToFileName(String inTitle) {
        String aFileName = INITIAL_TITLE;

        int aIndex = inTitle.lastIndexOf(" - " + APP_NAME);
        if (0 < aIndex) {
            aFileName = inTitle.substring(0, aIndex);
        }

        return aFileName;
    }
}
