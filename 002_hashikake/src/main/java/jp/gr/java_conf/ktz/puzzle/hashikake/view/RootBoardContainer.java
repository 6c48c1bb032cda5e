/*
 * Top of the board chain, wrapping an AWT Frame. After initializeSelf() has called addBoard(),
 * initialize() places the frame, sets up the child, installs the window listener and packs the
 * frame. Saving either runs a SaveCommand directly or, for an untitled frame, asks for a file and
 * posts one; loading runs a LoadCommand and then shows the frame. Closing a modified,
 * marshal-aware frame asks the user first and may defer disposal, and the process exits once
 * ComponentUsher reports no components left.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.LoadCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.command.SaveCommand;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.GUIUtility;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.TerminateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemMarshalable;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemUnmarshalable;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.SaveCanceledException;

//Frameを持つ最上位のBoard。サブBoardの登録、保存・読み込み、ウィンドウの終了処理を担う。
public abstract class RootBoardContainer implements BoardView,Usherable,ProblemUnmarshalable,ProblemMarshalable {
	private Frame mComponent;
	
	protected BoardView mDecorated;
	private boolean mFocused;
	/**
	 * When false, closing skips the modified check and disposes at once.
	 */
	private boolean mMarshalAware=false;
	/**
	 * Set when the user declines to save or a save is cancelled, so disposeLatter disposes without
	 * waiting for the board to become unmodified.
	 */
	private boolean mIsCanceled=false;
	/**
	 * Shared by all frames, so each new frame is placed one step further down and to the right
	 * than the last.
	 */
	private static int sOffsetCount=0;
	private static String sInitialTitle="<untitled>";
	private static final int OFFSET_POS_PER_FRAME=24;

	protected RootBoardContainer(Frame inComponent){
		mComponent=inComponent;
	}
	
	
	public final void initialize(){
		initializeSelf();
		alignPos();
		// Fails with IllegalStateException if initializeSelf did not call addBoard.
		throwIfUninitialized();
		mDecorated.initialize();
		mComponent.addWindowListener(new WindowHandler());
		mComponent.pack();		
	}
	
	protected void alignPos(){
		// Example: the fourth frame gets aPos 72. On a screen 800 wide, a frame 750 wide reaches
		// 822, past the edge, so the count restarts and the frame goes to 0,0.
		int aPos=OFFSET_POS_PER_FRAME*sOffsetCount;
		++sOffsetCount;
		Dimension aScreenSize=GUIUtility.getEffectiveScreenSize();
		if(aScreenSize.width<(aPos+getComponent().getWidth())
			||aScreenSize.height<(aPos+getComponent().getHeight())){
			sOffsetCount=0;
			aPos=0;
		}
		getComponent().setLocation(aPos,aPos);
	}
	
	protected abstract void initializeSelf();
	
	protected final void addBoard(BoardView inSubBoard){
		mComponent.add(inSubBoard.getComponent());
		mDecorated=inSubBoard;
		inSubBoard.setParent(this);
	}
	
	public void setParent(BoardView inParent) {
		// The root ends every bottom-up path, so it accepts no parent.
		throw new UnsupportedOperationException("The Parent of root board is no existance.");
	}
	
	public final boolean isModified() {
		throwIfUninitialized();
		return mDecorated.isModified();
	}

	
	public final void saveProblem(File inFile) throws SaveCanceledException{
		mIsCanceled=false;
		// A file name containing the initial untitled marker means no file has been chosen yet, so
		// the user is asked for one.
		if(0<=inFile.getName().indexOf(sInitialTitle)){
			saveProblemAs();
			repaint();
		}
		else {
			// Runs synchronously through this board's processCommand, unlike saveProblemAs, which
			// posts to the event queue.
			processCommand(new SaveCommand(this, inFile));
	
		}
	}
	public void save(File inFile) throws SaveCanceledException{
		saveProblem(inFile);
	}
	public final void saveProblemAs() throws SaveCanceledException{
		JFileChooser aChooser=GUIUtility.createFileChooser();
		int  aSignal=aChooser.showSaveDialog(mComponent);
		if(aSignal==JFileChooser.CANCEL_OPTION){
			throw new SaveCanceledException("The save operation is canceled.");
		}
		else if(aSignal==JFileChooser.APPROVE_OPTION) {
			// Posted rather than processed, so the save runs later on the event dispatch thread,
			// after this method has returned and the title has been set.
			AWTDispatchCommandQueue.postCommand(new SaveCommand(this,aChooser.getSelectedFile()));
			setTitle(aChooser.getSelectedFile().getAbsolutePath());
		}	
	}
	
	public final void load(ProblemInfo inInfo){
		processCommand(new LoadCommand(this,inInfo)) ;
		if(!mComponent.isVisible()){
			show();
		}
	}
	
	public final void loadProblem(File inFile,ProblemInfo inInfo){
		if(this!=ComponentUsher.getInstance().getActiveComponent()){
			ComponentUsher.getInstance().setActiveComponent(this);
		}	
		setTitle(inFile.getAbsolutePath());
		load(inInfo);
	}
	
	public final void loadCanceled() {
		// A frame still hidden was never filled by load(), so a close event is posted and
		// WindowHandler runs the normal close path for it.
		if(!mComponent.isVisible()){
			final WindowEvent aEvent=new WindowEvent(mComponent,WindowEvent.WINDOW_CLOSING);
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(aEvent);
		}
	}	
	
	public void setMarshalAware(){
		mMarshalAware=true;
	}
	
	public boolean isMarshalAware(){
		return mMarshalAware;
	}
	
	public final Component getComponent() {
		return mComponent;
	}

	public final void setTitle(String inTitle){
		mComponent.setTitle(modifyTitleString(inTitle));
	}
	
	protected abstract String modifyTitleString(String inTitle);
	
	public final String getTitle(){
		return mComponent.getTitle();
	}
	
	public final  void repaint() {
		throwIfUninitialized();
		mDecorated.repaint();
	}
	
	/**
	 * 何もしない。
	 * @param inSize
	 */
	public final void setPieceSize(int inSize){
		
	}
	
	/**
	 * Frameの推奨サイズを使用してサイズ設定する。
	 * 画面からはみ出す部分は無いようにする。
	 */
	public final void setComponentSize(int inWidth, int inHeight) {
		// Example: on a screen 1280 wide, with the frame at x 1000 and a preferred width of 400,
		// the frame reaches 1400, past the edge, so its width becomes 280.
		Dimension aScreenSize=GUIUtility.getEffectiveScreenSize();
		Dimension aPrefSize=mComponent.getPreferredSize();
		int aWidth=aPrefSize.width;
		int aHeight=aPrefSize.height;
		int aX=mComponent.getX();
		int aY=mComponent.getY();
		if((aScreenSize.width)<(aX+aWidth)){
			aWidth=aScreenSize.width-aX;
		}
		if((aScreenSize.height)<(aY+aHeight)){
			aHeight=aScreenSize.height-aY;
		}
		mComponent.setSize(aWidth,aHeight);
		mComponent.validate();
		
	}
	
	protected final void dispose() {
		mComponent.dispose();
	}
	
	public final boolean isFocused() {
		return mFocused;
	}

	public final void setFocus(boolean inFocused) {
		mFocused=inFocused;		
	}	
	
	/**
	 * 保存がキャンセルされた場合に呼ばれ、終了処理中であればそれを取り消す。
	 */
	protected final void saveCanceled(){
			TerminateManager aManager=TerminateManager.getInstance();
			if(aManager.isTerminateThread()){
				aManager.cancel();
			}
			mIsCanceled=true;		
	}


	/**
	 * サブコンポーネントがaddBoard()で登録されていなければ例外を投げる。
	 */
	private void throwIfUninitialized(){
		if(null==mDecorated){
			throw new IllegalStateException("The subcompoment is initialized."
					+"To Call with addBoard() method lead to register it.");
		}	
	}
	
	public void show(){
		mComponent.show();
	}
	
	public void processCommand(Command inCommand){
		// A DisposeLatterCommand that is still waiting stops here; any other command passes
		// through.
		if(!availableDispose(inCommand)){
			return;
		}
		if(!inCommand.isConsumed()) processCommandImpl(inCommand);
		// Bottom-up commands end here, because the root has no parent.
		if((!inCommand.isConsumed())
			&&(inCommand instanceof AbstractTopDownCommand)) {
					mDecorated.processCommand(inCommand);	
		}

	}		
	
	protected abstract void processCommandImpl(Command inCommand);
	
	private boolean availableDispose(Command inCommand){
		if(!(inCommand.getClass()==DisposeLatterCommand.class)) return true;
		return disposeLatter();
	}
	
	protected String parseTitleToFileName(String inTitle){
		return inTitle;
	}
	
	private boolean disposeLatter(){
		// While a marshal-aware board is still modified and no cancel is recorded, disposal is
		// retried by reposting this command to the event queue. The frame therefore stays open
		// until isModified() turns false or mIsCanceled is set.
		if ((isMarshalAware())&&(isModified())&&(!mIsCanceled)) {
			AWTDispatchCommandQueue.postCommand(new DisposeLatterCommand(this));
			return false;
		}
		else {
			ComponentUsher.getInstance().uninstall(this);
			dispose();
			if(0==ComponentUsher.getInstance().getComponentCount()){
					System.out.println("all frame is closed");
					System.exit(0);	
			}
		}
		return true;	
	}
	
	private static class DisposeLatterCommand extends AbstractCommand {
		public DisposeLatterCommand(CommandContainer inCommander){
			super(inCommander);		
		}
	}

	private class WindowHandler implements WindowListener {

		public void windowClosing(WindowEvent inEvent) {
			// A board that is not marshal-aware or not modified skips the prompt and goes straight
			// to disposal.
			if((isMarshalAware())&&(isModified())){
				try {
					String aFileName=parseTitleToFileName(getTitle());
					int aSignal=GUIUtility.showBoardModifiedNotice(getComponent(),aFileName,true);
					// Yes saves to the file named by the title, Cancel throws
					// SaveCanceledException so the frame stays open, and No sets mIsCanceled so
					// disposal is not deferred.
					if(JOptionPane.YES_OPTION==aSignal) {										
						saveProblem(new File(aFileName));
					}
					else if(JOptionPane.CANCEL_OPTION==aSignal){
						throw new SaveCanceledException("frame closing process is canceled");
					}
					else if(JOptionPane.NO_OPTION==aSignal){
						mIsCanceled=true;
					}
				}
				catch (SaveCanceledException e) { 
					// The frame stays open, and any exit already under way is cancelled.
					saveCanceled();
					return;
				}						
			}
			// After a save, this may only queue a DisposeLatterCommand, which closes the frame
			// once the board is unmodified.
			disposeLatter();											
		}
		public void windowActivated(WindowEvent inEvent) {
			ComponentUsher.getInstance().setActiveComponent(RootBoardContainer.this.getComponent());
		}
		
		public void windowDeactivated(WindowEvent inEvent) {
			ComponentUsher.getInstance().setActiveComponent();
		}
		
		 public void windowOpened(WindowEvent inEvent){}
		 public void windowClosed(WindowEvent inEvent){}
		 public void windowIconified(WindowEvent inEvent) {} 
		 public void windowDeiconified(WindowEvent inEvent){}	
		
	}
	
}
