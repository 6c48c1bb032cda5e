/*
 * Single command queue that hands every command to the AWT system event queue, so each command is
 * dispatched later on the event dispatch thread through AbstractCommand.dispatch(). Holder creates
 * the instance only on the first postCommand call.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.Toolkit;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.Command;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.CommandQueue;

/**
 * AWTEventGUIスレッド上で Commandのコンシュームを保証する。
 * 唯一のインスタンスシングルトンを保持する。 
 */
public class AWTDispatchCommandQueue implements CommandQueue {
	private static class Holder
	{
		static CommandQueue sInstance=new AWTDispatchCommandQueue();
	}
	
	/**
	 * 唯一のインスタンスの保持するQueueに、イベントにキャストして送る。
	 * @param inCommand 送るイベント
	 */
	public static void postCommand(AbstractCommand inCommand)
	{
		Holder.sInstance.post(inCommand);
	}
	
	/**
	 * 引数のイベントにキャストし、SystemEventQueueにイベントを送る。
	 * イベントは仕様上必ずコンシュームされるはず。
	 */
	public void post(Command inCommand) {
		// A Command that is not an AbstractCommand fails here with ClassCastException.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent((AbstractCommand)inCommand);
		
	}
	
}
