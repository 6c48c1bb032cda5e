/*
 * Builds an AWT menu bar for each root board from one menu description read from XML through JiBX,
 * and routes menu actions by name. initMenuBarInfo must run before createMenuManager, which reads
 * the shared description. Each root board gets its own manager that holds its menu items and
 * action objects by name, and every item shares that manager's dispatcher.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.hashikake.view.BoardView;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.JiBXException;

/**
 * メニュー管理
 * ルートボードごとにメニューバーを作り、その項目とアクションを管理する。
 */
public class MenuManager
{
//      _________________________________________________________________

    // メニュー情報
    private static MenuBarBean sMenuBarInfo;

    // ルートボードごとのマネージャ
    private static Map sManagers = new HashMap();

    /**
     * メニューのXMLを読み込む。読み込みは一度だけ。
     */
    public static synchronized void initMenuBarInfo(URL inResource)
    {
        // A later call, with any URL, keeps the first description and does nothing.
        if (null != sMenuBarInfo) {
            return;
        }
        // try-with-resources closes the stream; a read or binding failure becomes an unchecked
        // IllegalStateException carrying the resource and the cause.
        try (InputStream aStream = inResource.openStream()) {
            sMenuBarInfo = (MenuBarBean) BindingDirectory.getFactory(MenuBarBean.class)
                .createUnmarshallingContext().unmarshalDocument(aStream, null);
        } catch (IOException | JiBXException e) {
            throw new IllegalStateException("cannot read the menu : " + inResource, e);
        }
    }

    /**
     * ルートボードのマネージャを作り、メニューバーを返す。
     */
    public static synchronized MenuBar createMenuManager(BoardView inRoot)
    {
        MenuManager aManager = new MenuManager();
        // Registering the same root again replaces its earlier manager.
        sManagers.put(inRoot, aManager);

        MenuBar aMenuBar = new MenuBar();
        for (int i = 0; i < sMenuBarInfo.getMenuCount(); i++) {
            // Each top-level element builds its item with this manager passed in, and the result
            // is cast to Menu.
            aMenuBar.add((Menu) sMenuBarInfo.getMenuElementAt(i).createMenuItem(aManager));
        }
        return aMenuBar;
    }

    public static synchronized MenuManager currentMenuManager(BoardView inRoot)
    {
        return (MenuManager) sManagers.get(inRoot);
    }

    /**
     * @return アクティブなボードのマネージャ
     */
    public static MenuManager currentMenuManager()
    {
        // With no active board the lookup is made with null, and the result is null.
        return currentMenuManager((BoardView) ComponentUsher.getInstance().getActiveComponent());
    }

//      _________________________________________________________________
//
//      public method
//      _________________________________________________________________

    public void setEnabledFor(String inName, boolean inEnabled)
    {
        ((MenuItem) mItems.get(inName)).setEnabled(inEnabled);
    }

    public void installMenuItem(String inName, MenuItem inItem)
    {
        mItems.put(inName, inItem);
    }

    /**
     * XMLに書かれたアクションクラスを生成し、項目名で登録する。
     */
    public void installDelegateAction(String inName, String inClassName)
    {
        try {
            // Loads the class by name and builds it with its no-argument constructor; any
            // reflective failure becomes IllegalStateException. Installing a later action under
            // the same name replaces the earlier one.
            mActions.put(inName, Class.forName(inClassName).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the action : " + inClassName, e);
        }
    }

    /**
     * 全項目共通のリスナ。アクションコマンドの名前で登録されたアクションに渡す。
     */
    public ActionListener getActionDispatcher()
    {
        return mDispatcher;
    }

//      _________________________________________________________________

    private MenuManager()
    {

    }

    // 項目名ごとのメニュー項目
    private Map mItems = new HashMap();

    // 項目名ごとのアクション
    private Map mActions = new HashMap();

    /**
     * The action command names the entry in mActions, which is cast to ActionListener only when
     * the event arrives.
     */
    private ActionListener mDispatcher = new ActionListener() {
        public void actionPerformed(ActionEvent inEvent) {
            ((ActionListener) mActions.get(inEvent.getActionCommand())).actionPerformed(inEvent);
        }
    };
}
