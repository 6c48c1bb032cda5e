/*
 * Wraps one Board in a scroll pane and reacts to two commands from below. A piece-size command
 * sets the scroll step to one cell. A board-size command resizes the pane to the board's pixel
 * size plus the scrollbar thickness.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view;

import java.awt.Container;
import java.awt.ScrollPane;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardContainer;

class BoardScroller extends BoardContainer {
	
	BoardScroller( Container inContainer ) {
		super( inContainer );
	}

	/**
	 * Builds the single Board this container holds.
	 */
	protected void initializeSelf() {
		Board aBoard = new Board();
		addBoard( aBoard );
	}

	protected void processCommandImpl( final Command inCommand ) {
		final Class aClass = inCommand.getClass();
		if( aClass == (pieceSizeCommandClass == null ? (pieceSizeCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand" )) : pieceSizeCommandClass) ) {
			int aSize = ((PieceSizeCommand)inCommand).getPieceSize();			
			setPieceSize( aSize );
			// Consumed here, so piece-size commands stop at this level.
			inCommand.consume();
		} else if( aClass == (boardSizeCommandClass == null ? (boardSizeCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand" )) : boardSizeCommandClass) ) {
			// Not consumed, unlike the piece-size branch, so this command stays available to other
			// handlers.
			int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
			int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
			setComponentSize( aWidth, aHeight );
		} 
	}
	
	/**
	 * One arrow click on either scrollbar then moves by exactly one piece.
	 */
	protected int setPieceSize( int inSize ) {
		ScrollPane aPane = (ScrollPane)getComponent();
		aPane.getHAdjustable().setUnitIncrement( inSize );
		aPane.getVAdjustable().setUnitIncrement( inSize );
		return inSize;
	}
	
	/**
	 * A 360×360 board with scrollbars 16 pixels thick gives a 376×376 pane, room for the board
	 * beside both bars.
	 */
	private void setComponentSize( int inWidth, int inHeight ) {
		ScrollPane aPane = (ScrollPane)getComponent();
		int aWidth = inWidth + aPane.getHScrollbarHeight();
		int aHeight = inHeight + aPane.getVScrollbarWidth();
		// Marks the pane's layout stale so the new size is taken into account when the container
		// is laid out again.
		aPane.invalidate();
		aPane.setSize( aWidth, aHeight );
	}
	
	  private static Class pieceSizeCommandClass;
	  private static Class boardSizeCommandClass;
	
	  static Class classFor( String inClassName ) {		    
	    	try {
	    		return Class.forName( inClassName );
	    	} catch( ClassNotFoundException e ) {
	    		throw new NoClassDefFoundError( e.getMessage() );
	    	}
	  }	
}
