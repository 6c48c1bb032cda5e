/*
 * String constants for menu and item labels, grouped under a File menu and an Operate menu; the
 * private constructor prevents instances.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.constants;

public class AppMenuID {
	private AppMenuID() {
		super();
	}
	public static final String MENU_FILE="File";
	public static final String ITEM_NEW="New";
	public static final String ITEM_OPEN="Open";
	public static final String ITEM_QUIT="Quit";

	public static final String MENU_OPERATE="Operate";
	public static final String ITEM_CLEAR="Clear";
	public static final String ITEM_CHECK="Check";
}
