/*
 * Builds the solver's top-level frame: a button bar on the north side and a scroll container
 * holding the board. The Clear, next and nextAll buttons post reset, next and next-all commands to
 * the AWT dispatch queue, then repaint the frame. The load button opens a problem dialog. The
 * commands travel down to the board, which drives the solver. Board size commands that reach this
 * root resize the frame and are consumed here.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.view;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.gr.java_conf.ktz.puzzle.hashikake.command.BoardSizeCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.ResetCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextAllCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.view.command.NextCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.OpenProblemDialog;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.AWTDispatchCommandQueue;
import jp.gr.java_conf.ktz.puzzle.hashikake.view.RootBoardContainer;

public class HashiSolverRoot extends RootBoardContainer {
	/** The application name for display */
	private static final String APP_NAME = "Hashkake solver";
	
	/**
	 * A factory method of view classes.
	 * 
	 * @return the top level BoardView.
	 */
	public static RootBoardContainer showRootBoard() {
		RootBoardContainer aRoot = new HashiSolverRoot(new Frame());
		aRoot.initialize();
		aRoot.show();
		return aRoot;
	}
	
	private HashiSolverRoot(Frame inComponent) {
		super(inComponent);
	}
 
	protected void initializeSelf() {
		Frame aFrame = (Frame)getComponent();
		setTitle(APP_NAME);
		aFrame.add(createControlPanel(), BorderLayout.NORTH);
		ComponentUsher.getInstance().install(this);
		// Because the scrollbars are always shown, the thickness BoardScroller adds to the board
		// size is always occupied, so the visible area matches the board.
		ScrollPane aScroller = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		BoardScroller aContainer = new BoardScroller(aScroller);
		addBoard(aContainer);
	}
	
	protected void processCommandImpl(Command inCommand) {
		Class aClass = inCommand.getClass();
		if (aClass == BoardSizeCommand.class) {			
			int aWidth = ((BoardSizeCommand)inCommand).getComponentWidth();
			int aHeight = ((BoardSizeCommand)inCommand).getComponentHeight();
			setComponentSize(aWidth, aHeight);
			// Consuming the command here ends its trip at the top-level view.
			inCommand.consume();
		}
	}

	/**
	 * For example, a title of "sample" becomes "sample - Hashkake solver".
	 */
	protected String modifyTitleString(String inOldTitle) {
		return new StringBuffer()
			.append(inOldTitle)
			.append(" - ")
			.append(APP_NAME)
			.toString();
	} 

	private Panel createControlPanel() {
		Panel aPanel = new Panel();
		aPanel.setBackground(Color.lightGray);
		Button aButton = new Button("Clear");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				// Posting only queues the reset; the board clears and repaints its changed cells
				// when it processes the command.
				AWTDispatchCommandQueue.postCommand(new ResetCommand(HashiSolverRoot.this));
				HashiSolverRoot.this.getComponent().repaint();
			}
		});
		aPanel.add(aButton);
		aButton = new Button("next");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				// A next command advances the solver by one step, while nextAll calls
				// nextSoluteAll on the handler.
				AWTDispatchCommandQueue.postCommand(new NextCommand(HashiSolverRoot.this));
				HashiSolverRoot.this.getComponent().repaint();
			}
		});
		aPanel.add(aButton);
		aButton = new Button("nextAll");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				AWTDispatchCommandQueue.postCommand(new NextAllCommand(HashiSolverRoot.this));
				HashiSolverRoot.this.getComponent().repaint();
			}
		});
		aPanel.add(aButton);		
		aButton = new Button("load");
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent inEvent) {
				// Loading is handed to the dialog, which receives this root as the view to load
				// into.
				OpenProblemDialog.showLoadDialog(HashiSolverRoot.this);
			}
		});
		aPanel.add(aButton);		
		return aPanel;
	}
}
