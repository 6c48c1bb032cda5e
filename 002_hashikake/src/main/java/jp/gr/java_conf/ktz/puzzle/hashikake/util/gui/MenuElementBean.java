/*
 * Common type for menus and menu items, so a parent can build any child as an AWT MenuItem; the
 * binding maps it abstractly at index 3.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.gui;

import java.awt.MenuItem;

/**
 *	メニュー要素。MenuBean と MenuItemBeanの共通インターフェース
 */
public interface MenuElementBean
{
	/**
	 *	メニューを構成するアイテムを作成します。
	 */
	MenuItem createMenuItem(MenuManager inManager);

	public static final String JiBX_bindingList =
"|jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.JiBX_menu_bindFactory|";


}
