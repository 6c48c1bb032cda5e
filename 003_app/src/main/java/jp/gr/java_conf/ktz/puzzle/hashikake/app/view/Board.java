/*
 * Shows the puzzle board on an AWT canvas and turns mouse gestures into model-change events.
 * Commands arrive through processCommand. Any command left unconsumed that is a bottom-up command
 * goes on to the parent view. The model starts as a do-nothing NullModel with a dispatcher that
 * ignores events, and the first load swaps both for a layered checking model and its change
 * handler. Mouse handlers and command handlers change the model, then ask for a repaint of the
 * rectangle around the last modified cells. Paint re-renders only those cells into the renderer's
 * image, copies that region to the screen and flushes the model.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.DefaultRenderer;
import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.ModelConstants;
import jp.gr.java_conf.ktz.puzzle.framework.NullModel;
import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.BoardModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.BridgibleCheckModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.HashikakeModelChangeHandler;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.ModelChangeDispatcher;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.ModelChangeEvent;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.model.SolutionCheckModel;
import jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckResultCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.PieceSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppColors;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppMenuID;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.MenuManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AbstractBottomUpCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

public class Board extends Canvas implements BoardView {

	private static final int DEFAULT_BOARD_WIDTH 		= 9;
	private static final int DEFAULT_BOARD_HEIGHT	   	= 9;
	/**
	 * Sentinel for "no numbered cell pressed". mouseDragged tests it by reference with ==, so it
	 * must stay this exact object.
	 */
	private static final Point NO_CLICKED				= ModelConstants.ILLEGAL_POS;

	/**
	 * Null object, so paint and the mouse handlers can call the model before any problem is
	 * loaded; load replaces it.
	 */
	private Model mModel = NullModel.getInstance();
	/**
	 * Swallows every event until load installs the real handler, so gestures made before a load
	 * change nothing.
	 */
	private ModelChangeDispatcher mDispatcher = new ModelChangeDispatcher() {
		public void processModelChange(ModelChangeEvent inEvent) { ; }
	};
	private DefaultRenderer mRenderer;
	private Map mTable;
	
	/**
	 * Set through setParent; forwarding commands, setFocus and isFocused all dereference it.
	 */
	private BoardView mParent;
	

	/**
	 * The renderer must be created before createBoard, which sizes it and reads its pixel size.
	 * The piece width is posted so the enclosing container can match its scroll step to one cell.
	 */
	public void initialize() {

		System.out.println("init");
		
		mModel = NullModel.getInstance();
		mRenderer = RendererFactory.create(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);
		setBackground( AppColors.BACK_COLOR );
		
		createBoard( DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT );
		
		MouseHandler aHandler = new MouseHandler();
		addMouseListener( aHandler );
		addMouseMotionListener( aHandler );
		
		// 親コンテナに
		PieceSizeCommand aCommand = new PieceSizeCommand( this, getPieceSize() );
		AWTDispatchCommandQueue.postCommand( aCommand );		
		
	}

	/**
	 * Runs the local handlers first. A command still unconsumed afterwards is passed to the parent
	 * only if it is an AbstractBottomUpCommand; any other kind is dropped here.
	 */
	public void processCommand( final Command inCommand ) {
		if( ! inCommand.isConsumed() ) {
			processCommandImpl( inCommand );
		} 
		if( ! inCommand.isConsumed() ) {
			if( inCommand instanceof AbstractBottomUpCommand ) {
				mParent.processCommand( inCommand );
			}
			// else does NOT care
		}		
	}
	/**
	 * Matches the exact runtime class, so subclasses of these commands match no branch. Each Class
	 * object is looked up once and cached in a static field.
	 */
	protected void processCommandImpl( final Command inCommand ) {
		final Class aClass = inCommand.getClass();
		if( aClass == (resetCommandClass == null ? (resetCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand" )) : resetCommandClass) ) {
			clear();
			inCommand.consume();
		} else if( aClass == (checkCommandClass == null ? (checkCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.app.view.command.CheckCommand" )) : checkCommandClass) ) {
			boolean aRes = check();
			inCommand.consume();
			// The check result is posted as a new command rather than returned, because callers of
			// processCommand receive nothing back.
			CheckResultCommand aCommand = new CheckResultCommand( this, aRes );
			AWTDispatchCommandQueue.postCommand( aCommand );
		} else if( aClass == (boardSizeCommandClass == null ? (boardSizeCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand" )) : boardSizeCommandClass) ) {
			// Left unconsumed, so processCommand can still forward it to the parent after this
			// canvas resizes.
			int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
			int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
			setComponentSize( aWidth, aHeight );
		} else if( aClass == (loadCommandClass == null ? (loadCommandClass = classFor( "jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadCommand" )) : loadCommandClass) ) {
			ProblemInfo aInfo = ((LoadCommand)inCommand).getProblem();
			load( aInfo );
			inCommand.consume();
		}
	}
		
	public void setParent( BoardView inBoard ) {
		mParent = inBoard;
	}
	
	/**
	 * A null problem throws IllegalArgumentException. Only the first load builds the model chain;
	 * later loads reuse it, so earlier state stays until setProblem replaces it.
	 */
	private void load( ProblemInfo inInfo ) {
		
		System.out.println("set problem");
		
		if( null == inInfo ) {
			throw new IllegalArgumentException( "pass null object to inInfo" );
		}
		
		if( mModel instanceof NullModel ) {
			
			// Layers the models with the NullModel innermost, then BoardModel, BridgibleCheckModel
			// and, outermost, SolutionCheckModel.
			mModel = new SolutionCheckModel( new BridgibleCheckModel( new BoardModel( mModel ) ) );
			mDispatcher = new HashikakeModelChangeHandler( mModel );
		}
		
		// The board is resized to the problem's dimensions before the problem is set, so
		// setProblem works on a grid of matching size.
		createBoard( inInfo.getWidth(), inInfo.getHeight() );
				
		mModel.setProblem( inInfo );

		if( mModel.isModified() ) {
			Rectangle aBounds = getClipBounds();
			repaint( aBounds.x, aBounds.y, aBounds.width, aBounds.height );
		}

	}
		
	/**
	 * The renderer is sized before the model. The BoardSizeCommand carries the renderer's size in
	 * pixels, not the cell counts.
	 */
	private void createBoard( int inWidth, int inHeight ) {
		
		mRenderer.setSize( inWidth, inHeight );
		
		mModel.createBoard( inWidth, inHeight );
		
		// notify size
		Dimension aSize = mRenderer.getBoardSize();
		BoardSizeCommand aCommand = new BoardSizeCommand( this, aSize.width, aSize.height );
		AWTDispatchCommandQueue.postCommand( aCommand );
		
	}

	private boolean check() {
		return mModel.check();
	}

	/**
	 * Always false; modification state lives in the model, not in this view.
	 */
	public boolean isModified() {
		return false;
	}
	
	public Component getComponent() {
		return this;
	}
	
	/**
	 * Uses only the width, so pieces are treated as square.
	 */
	private int getPieceSize() {
		return mRenderer.getPieceSize().width;
	}

	private void setComponentSize( int inWidth, int inHeight ) {
		setSize( inWidth, inHeight );
	}
	
	/**
	 * Focus is kept by the parent; this canvas just delegates both ways.
	 */
	public void setFocus( boolean inFocused ) {
		mParent.setFocus( inFocused );
	}
	
	public boolean isFocused() {
		return mParent.isFocused();
	}

	/**
	 * Disables the Clear item, since a freshly reset board has nothing to clear; mouseReleased
	 * enables it again after the next change.
	 */
	private void clear() {
		mModel.reset();
		MenuManager.currentMenuManager().setEnabledFor( AppMenuID.ITEM_CLEAR, false );

		if( mModel.isModified() ) {
			Rectangle aBounds = getClipBounds();
			repaint( aBounds.x, aBounds.y, aBounds.width, aBounds.height );
		}
	}

	private Point calcPortToBoardPos( int inX, int inY ) {
		return mRenderer.calcPortToBoardPos( inX, inY );
	}

	/**
	 * Calls paint directly, skipping AWT's default background fill before painting, which would
	 * wipe the parts this canvas does not redraw.
	 */
	public void update( Graphics inGra ) {
		paint( inGra );
	}

	/**
	 * With nothing modified, the Graphics clip is kept and the image is simply copied again.
	 * Otherwise each last modified cell is re-rendered, and the copied region becomes the bounds
	 * of those cells.
	 */
	public void paint( Graphics inGra ) {
		
		Rectangle aBounds = inGra.getClipBounds();
		
		if( mModel.isModified() ) {

			Point[] aPos = mModel.lastModified();
			for( int i = 0; i < aPos.length; ++i ) {
				mRenderer.render( aPos[i].x, aPos[i].y, mModel.getCurStateAt( aPos[i].x, aPos[i].y ) );
			}

			aBounds = getClipBounds();
		}
		
		// Source and destination rectangles are the same, so the off-screen image maps 1:1 onto
		// the canvas.
		inGra.drawImage( mRenderer.getImage(), aBounds.x, aBounds.y, aBounds.x + aBounds.width, aBounds.y + aBounds.height,
			   	                               aBounds.x, aBounds.y, aBounds.x + aBounds.width, aBounds.y + aBounds.height, this );		
		// Flushing after the draw marks the changes as painted; doing it earlier would leave paint
		// with no cells to re-render.
		mModel.flush();
	}

	/**
	 * The renderer computes the pixel rectangle that encloses the model's last modified positions.
	 */
	private Rectangle getClipBounds() {
		return mRenderer.getClipBounds( mModel.lastModified() );
	}

	/**
	 * Holds the board position of the numbered cell that started the current gesture, or
	 * NO_CLICKED between gestures.
	 */
	private class MouseHandler implements MouseListener, MouseMotionListener {

		private Point mClickedPos;

		MouseHandler() {
			mClickedPos = NO_CLICKED;
		}

		/**
		 * マウスが押されたとき座標を記録し、「点選択」イベントを送信、再描画する。
		 */
		public void mousePressed( MouseEvent inEvent ) {

			Point aPos = calcPortToBoardPos( inEvent.getX(),
					                         inEvent.getY() );
					
			// A press off a numbered cell starts no gesture and leaves mClickedPos unchanged.
			if( ! mModel.isNumberAt( aPos.x, aPos.y ) ) { return; }

			mClickedPos = aPos;
			
			// Direction.NO: the press selects the cell without extending toward any neighbour.
			ModelChangeEvent aEvent = ModelChangeEvent.createSelectionEvent( mClickedPos.x, mClickedPos.y, 
																				  Direction.NO );
			mDispatcher.processModelChange( aEvent );

			Rectangle aBounds = getClipBounds();
			repaint( aBounds.x, aBounds.y, aBounds.width, aBounds.height );
		}

		/**
		 *  マウスが離されたとき「確定」イベントを送信する。
		 */
		public void mouseReleased( MouseEvent inEvent ) {

			Direction aDirection = calcDirection( calcPortToBoardPos( inEvent.getX(),
					                                                      inEvent.getY() ) );

			ModelChangeEvent aEvent = ModelChangeEvent.createDeterminationEvent( mClickedPos.x, mClickedPos.y, 
																					  aDirection );
			// The modifiers must match exactly, so only a right click or a Shift+left click
			// qualifies; Ctrl+Shift+left does not.
			if( inEvent.getModifiers() == MouseEvent.BUTTON3_MASK
				   || inEvent.getModifiers() == ( MouseEvent.BUTTON1_MASK | MouseEvent.SHIFT_MASK ) ) {
				aEvent.changeTransit( false );
			}
			mDispatcher.processModelChange( aEvent );
	
			// Resetting ends the gesture, so later drags are ignored until the next valid press.
			mClickedPos = NO_CLICKED;
			
			if( mModel.isModified() ) {
				MenuManager.currentMenuManager().setEnabledFor( AppMenuID.ITEM_CLEAR, true );
				Rectangle aBounds = getClipBounds();
				repaint( aBounds.x, aBounds.y, aBounds.width, aBounds.height );
			}
		}

		public void mouseDragged( MouseEvent inEvent ) {

			// A drag that did not start on a numbered cell is ignored.
			if( NO_CLICKED == mClickedPos ) { return; }			
			
			Direction aDirection = calcDirection( calcPortToBoardPos( inEvent.getX(),
			                                                              inEvent.getY() ) );

			ModelChangeEvent aEvent = ModelChangeEvent.createSelectionEvent( mClickedPos.x, mClickedPos.y, 
																				  aDirection );
			mDispatcher.processModelChange( aEvent );

			if( mModel.isModified() ) {
				Rectangle aBounds = getClipBounds();
				repaint( aBounds.x, aBounds.y, aBounds.width, aBounds.height );
			}

		}

		public void mouseClicked( MouseEvent inEvent ) { ; }
		public void mouseEntered( MouseEvent inEvent ) { ; }
		public void mouseExited( MouseEvent inEvent ) { ; }
		public void mouseMoved( MouseEvent inEvent ) { ; } 

		/**
		 * Board y grows downward. From a press at (3,4): (3,6) gives SOUTH, (3,1) gives NORTH,
		 * (5,4) gives EAST, (1,4) gives WEST, and (4,5) or (3,4) gives NO.
		 */
		private Direction calcDirection( Point inToPos ) {

			// 同じ座標 : 通過しない
			if( mClickedPos.equals( inToPos ) ) {
				return Direction.NO;
			}
			// 縦
			if( inToPos.x == mClickedPos.x ) {
				// 北 : 南
				if( inToPos.y > mClickedPos.y ) {
					return Direction.SOUTH;
				} else {
					return Direction.NORTH;
				}
			}
			// 横
			else if( inToPos.y == mClickedPos.y ) {
				// 西 : 東
				if( inToPos.x > mClickedPos.x ) {
					return Direction.EAST;
				} else {
					return Direction.WEST;
				}
			}
			// 斜め
			else {
				// 条件満たさず
				return Direction.NO;
			}
		}
	}
	
	  /**
	   * Lazily filled caches for the class comparisons in processCommandImpl.
	   */
	  private static Class resetCommandClass;
	  private static Class checkCommandClass;	
	  private static Class boardSizeCommandClass;
	  private static Class loadCommandClass;
	
	  /**
	   * Turns a ClassNotFoundException into NoClassDefFoundError, an Error that callers are not
	   * required to catch.
	   */
	  static Class classFor( String inClassName ) {		    
	    	try {
	    		return Class.forName( inClassName );
	    	} catch( ClassNotFoundException e ) {
	    		throw new NoClassDefFoundError( e.getMessage() );
	    	}
	  }	
}
