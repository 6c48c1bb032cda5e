/*
 * Keeps the list of registered boards and which one is active, giving focus to the active board
 * and taking it from the previous one. One instance is shared, created on first use, and every
 * method synchronizes on it. The active board is remembered after it loses focus and is forgotten
 * only when it is uninstalled.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

/**
 * 案内係
 * 登録されたボードのうち、アクティブなものにフォーカスを与える。
 */
public final class ComponentUsher
{
//      _________________________________________________________________

    private static class Holder
    {
        /**
         * Built when getInstance first touches the holder class; the JVM runs that class
         * initialization once.
         */
        static ComponentUsher sInstance = new ComponentUsher();
    }

    /**
     * インスタンス取得
     */
    public static ComponentUsher getInstance()
    {
        return Holder.sInstance;
    }

//      _________________________________________________________________
//
//      public method
//      _________________________________________________________________

    public synchronized void install(Usherable inUsherable)
    {
        mInstalled.add(inUsherable);
    }

    public synchronized void uninstall(Usherable inUsherable)
    {
        mInstalled.remove(inUsherable);
        // Clearing the active board here keeps getActiveComponent from returning a board that is
        // no longer registered.
        if (mActive == inUsherable) {
            mActive = null;
        }
    }

    public synchronized int getComponentCount()
    {
        return mInstalled.size();
    }

    /**
     * 登録されているもの全て
     */
    public synchronized Usherable[] getComponents()
    {
        return (Usherable[]) mInstalled.toArray(new Usherable[mInstalled.size()]);
    }

    /**
     * アクティブにし、フォーカスを与える。前のアクティブなものはフォーカスを失う。
     */
    public synchronized void setActiveComponent(Usherable inUsherable)
    {
        // Activating the board that is already active skips setFocus(false), so it only gets
        // setFocus(true) again.
        if (null != mActive && mActive != inUsherable) {
            mActive.setFocus(false);
        }
        mActive = inUsherable;
        mActive.setFocus(true);
    }

    /**
     * 与えられたコンポーネントを持つ登録済みのボードをアクティブにする。
     */
    public synchronized void setActiveComponent(Component inComponent)
    {
        for (int i = 0; i < mInstalled.size(); i++) {
            Usherable aUsherable = (Usherable) mInstalled.get(i);
            // Every installed entry is cast to BoardView, so a registered object of another type
            // throws ClassCastException; with no match the active board stays unchanged.
            if (((BoardView) aUsherable).getComponent() == inComponent) {
                setActiveComponent(aUsherable);
                return;
            }
        }
    }

    /**
     * アクティブなものがフォーカスを失う。最後にアクティブだったものは覚えておく。
     */
    public synchronized void setActiveComponent()
    {
        if (null != mActive) {
            mActive.setFocus(false);
        }
    }

    /**
     * 最後にアクティブになったもの
     */
    public synchronized Usherable getActiveComponent()
    {
        return mActive;
    }

//      _________________________________________________________________

    private ComponentUsher()
    {

    }

    // 登録されたもの
    private List mInstalled = new ArrayList();

    // アクティブなもの
    private Usherable mActive;
}
