/*
 * Creates and runs the application window: a Frame with a menu bar whose single child is a
 * BoardScroller. showRootBoard builds, initializes and shows one window. initializeSelf sets the
 * title and menus, with Operate, Clear and Check disabled until a problem is chosen, then adds the
 * scrolling board. Commands that reach this level are handled by class. A check result is printed,
 * NewCommand opens another window, a board size resizes the frame, and LoadSelectCommand opens the
 * load dialog and enables the Operate menu and Check item.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view;

import java.awt.Frame;
import java.awt.ScrollPane;

import jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppMenuID;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.OpenProblemDialog;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

public class HashikakeRoot extends RootBoardContainer {

        private static final String APP_NAME = "Hash wo kakero";

        /**
         * Each call builds a separate Frame, so NewCommand adds a window rather than replacing the
         * current one.
         */
        public static void showRootBoard() {
        	HashikakeRoot aRoot = new HashikakeRoot( new Frame() );
        	aRoot.initialize();
        	aRoot.show();
        }

        /**
         * Private, so windows are created only through showRootBoard.
         */
        private HashikakeRoot( Frame inComponent) {
        	super( inComponent );
        }

		protected void initializeSelf() {
			
			Frame aFrame = (Frame)getComponent(); 
			setTitle( APP_NAME );
			// メニューバーを設定
			aFrame.setMenuBar( MenuManager.createMenuManager( this ) );
			
			// These stay disabled until a problem can be on the board; the load-select branch
			// enables Operate and Check.
			MenuManager.currentMenuManager( this ).setEnabledFor( AppMenuID.MENU_OPERATE, false );
			MenuManager.currentMenuManager( this ).setEnabledFor( AppMenuID.ITEM_CLEAR, false );
			MenuManager.currentMenuManager( this ).setEnabledFor( AppMenuID.ITEM_CHECK, false );

			ComponentUsher.getInstance().install( this ); 		
			
			// scroll pane creator
			ScrollPane aScroller = new ScrollPane( ScrollPane.SCROLLBARS_ALWAYS );
 							
			BoardScroller aContainer = new BoardScroller( aScroller );
			addBoard( aContainer );

		}

		protected void processCommandImpl( final Command inCommand ) {
			
			final Class aClass = inCommand.getClass();

			// The check result is only printed and never consumed.
			if( aClass == (checkResultCommandClass == null ? (checkResultCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckResultCommand" )) : checkResultCommandClass) ) {
				boolean aCorrected = ((CheckResultCommand)inCommand).isCorrected();
				System.out.println( "checked ? : " + aCorrected );
				if( aCorrected ) {
					System.out.println( "congratulations !!!" );
				}
					
			} else if( aClass == (newCommandClass == null ? (newCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.NewCommand" )) : newCommandClass) ) {
				showRootBoard();
				inCommand.consume();
			} else if( aClass == (boardSizeCommandClass == null ? (boardSizeCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand" )) : boardSizeCommandClass) ) {
				int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
				int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
				setComponentSize( aWidth, aHeight );
				// Consumed here, at the top of the view chain.
				inCommand.consume();
			} else if( aClass == (loadSelectCommandClass == null ? (loadSelectCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadSelectCommand" )) : loadSelectCommandClass) ) {

				OpenProblemDialog.showLoadDialog( this );

				// Enabled once showLoadDialog returns.
				MenuManager.currentMenuManager( this ).setEnabledFor( AppMenuID.MENU_OPERATE, true );
				MenuManager.currentMenuManager( this ).setEnabledFor( AppMenuID.ITEM_CHECK, true );
			}
			
		}

		/**
		 * For example, "q1" becomes "q1 - Hash wo kakero".
		 */
		protected String modifyTitleString( String inOldTitle ) {
			return inOldTitle + " - " + APP_NAME;
		}
		   
		  private static Class newCommandClass;		
		  private static Class checkResultCommandClass;
		  private static Class boardSizeCommandClass;
		  private static Class loadSelectCommandClass;
		     
		  /**
		   * Same lookup as in Board: a missing class surfaces as NoClassDefFoundError.
		   */
		  static Class classFor( String inClassName ) {		    
		    	try {
		    		return Class.forName( inClassName );
		    	} catch( ClassNotFoundException e ) {
		    		throw new NoClassDefFoundError( e.getMessage() );
		    	}
		  }
		   
}
