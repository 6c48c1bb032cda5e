/*
 * Runs window events one at a time on a single background thread instead of on the caller's
 * thread. Callers queue events with pushEvent; the loop thread takes each one and dispatches it to
 * its window. The queue object's monitor guards the queue, the stop flag and the wakeups. start
 * must run before any other method, because mQueue is null until then and the others lock on it.
 * cancel ends the loop and releases waitTermination; isTerminateThread lets code detect whether it
 * is running on the loop thread.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

/**
 * Windowクローズイベント専用マネージャ
 */
public final class TerminateManager
{
//      _________________________________________________________________

    private static class Holder
    {
        /**
         * The nested holder is only loaded on the first getInstance call, which gives lazy,
         * once-only creation through class initialization.
         */
        static TerminateManager sInstance =
                new TerminateManager();
    }

    /**
     * インスタンス取得
     */
    public static TerminateManager getInstance()
    {
        return Holder.sInstance;
    }

//      _________________________________________________________________
//
//      public method
//      _________________________________________________________________

    /**
     * マネージャ処理の開始
     */
    public void start() {
        // A second start while running does nothing. A start after cancel builds a fresh queue,
        // dropping any events never taken, and a new thread.
        if (!mIsStopped) {
            return;
        }

        mQueue = new LinkedList();
        mIsStopped = false;
        mTerminateThread = new Thread(new TerminateLoop(), "Terminate-Thread");
        mTerminateThread.start();
    }

    /**
     * マネージャ処理のキャンセル
     */
    public void cancel() {
        synchronized (mQueue) {
            mIsStopped = true;
            // Clearing the reference makes isTerminateThread false from now on, even on the old
            // thread while it finishes a dispatch.
            mTerminateThread = null;
            // Wakes both the loop thread and any waitTermination callers so they re-check the stop
            // flag.
            mQueue.notifyAll();
        }
    }

    /**
     * キャンセル待ち
     */
    public void waitTermination() {
        synchronized (mQueue) {
            try {
                // Rechecks the flag after each wakeup, because pushEvent also calls notifyAll on
                // the same monitor.
                while (!mIsStopped) {
                    mQueue.wait();
                }
            } catch (InterruptedException e) {
                // If interrupted while waiting, the manager is stopped rather than leaving the
                // caller blocked.
                cancel();
            }
        }
    }

    /**
     * イベントプッシュ処理
     *
     * @param[in] inEvent イベント
     */
    public void pushEvent(WindowEvent inEvent) {
        if (null == inEvent) {
            return;
        }
        synchronized (mQueue) {
            mQueue.add(inEvent);
            mQueue.notifyAll();
        }
    }

    /**
     * 当処理で呼んでいるかを判定
     *
     * @return true:呼んでいる false:呼んでいない
     */
    public boolean isTerminateThread() {
        return (Thread.currentThread() == mTerminateThread);
    }

//      _________________________________________________________________
//
//      private method
//      _________________________________________________________________

    /**
     * インスタンスを生成させない
     */
    private TerminateManager()
    {

    }

//      _________________________________________________________________
//
//      data member
//      _________________________________________________________________

    // イベントキュー
    private List mQueue;

    // 停止実行フラグ
    private boolean mIsStopped = true;

    // 終了ループ処理スレッド
    private Thread mTerminateThread;

//      _________________________________________________________________
//
//      inner class
//      _________________________________________________________________

    /**
     * 終了ループ処理
     */
    private class TerminateLoop implements Runnable
    {
        public void run()
        {
            while (true) {
                WindowEvent aEvent = null;
                synchronized (mQueue) {
                    try {
                        // Sleeps only while the queue is empty and running. A cancel breaks out
                        // next even if events remain queued, so they are discarded.
                        while (mQueue.isEmpty() && !mIsStopped) {
                            mQueue.wait();
                        }
                    } catch (InterruptedException e) {
                        cancel();
                        break;
                    }

                    if (mIsStopped) {
                        break;
                    }

                    aEvent = (WindowEvent) mQueue.remove(0);
                }

                // Dispatch happens outside the lock, so pushEvent and cancel are not blocked while
                // a window handles the event, and a handler may call cancel itself.
                aEvent.getWindow().dispatchEvent(aEvent);

                synchronized (mQueue) {
                    // Rechecked after each dispatch so a cancel made by the handler ends the loop
                    // before the next event is taken.
                    if (mIsStopped) {
                        break;
                    }
                }
            }
        }
    }
}
