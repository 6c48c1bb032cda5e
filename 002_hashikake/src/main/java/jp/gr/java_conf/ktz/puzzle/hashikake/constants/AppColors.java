/*
 * Shared drawing colors kept as constants; the private constructor prevents instances.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.constants;

import java.awt.Color;

/**
 * アプリケーションの色
 */
public final class AppColors {
	private AppColors() {}
	
	public static final Color BACK_COLOR = new Color(0, 160, 160);
	public static final Color WALL_COLOR = new Color(0, 60, 60);
	public static final Color SPACE = Color.white;
	public static final Color BRIDGE = Color.blue;
	public static final Color ACTIVE_COLOR = new Color(255, 25, 25, 127); // 赤色で、αは約0.5
	public static final Color ACTIVE_ISLAND = Color.blue;
	public static final Color ISLAND_NUMBER = Color.black;
	/**
	 * Translucent light gray with alpha 127 of 255, so roughly half of what lies beneath shows
	 * through.
	 */
	public static final Color ISLAND = new Color(192, 192, 192, 127);
}
