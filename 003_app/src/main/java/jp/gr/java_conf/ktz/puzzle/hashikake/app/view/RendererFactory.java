/*
 * Builds the game board's renderer: one painter is registered for each state class the board
 * shows, and every cell starts out painted as a space. The painter clears a cell to the space
 * color, then draws bridge lines or a numbered island for the state. A selection is painted as the
 * state it decorates, with the active color laid over it.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.gr.java_conf.ktz.puzzle.framework.DefaultRenderer;
import jp.gr.java_conf.ktz.puzzle.framework.RenderEvent;
import jp.gr.java_conf.ktz.puzzle.framework.RenderListener;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppColors;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BigNSBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.BigWEBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NSBridgeState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberActiveState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SpaceState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.WEBridgeState;

/**
 * ゲーム盤面のレンダラを作る。
 * 盤面が表示する状態ごとに描画リスナを登録する。
 */
public class RendererFactory {
	/**
	 * Cell side in pixels; with a line width of 3, a single line starts at offset (32 - 3) / 2 =
	 * 14 in the cell.
	 */
	private static final int PIECE_SIZE = 32;
	private static final int LINE_WIDTH = 3;

	private static final Class[] STATE_CLASSES = {
		SpaceState.class, NumberState.class, NumberActiveState.class,
		NSBridgeState.class, BigNSBridgeState.class, WEBridgeState.class, BigWEBridgeState.class,
		SelectionState.class,
	};

	/**
	 * 与えられた大きさの、空白で埋めたレンダラを作る。
	 */
	public static DefaultRenderer create(int inWidth, int inHeight) {
		DefaultRenderer aRenderer = new DefaultRenderer(PIECE_SIZE);
		RenderListener aPainter = new Painter();
		// The renderer looks up states by their exact class, so every class that is drawn must be
		// listed here; a subclass does not share its parent's listener.
		for (int i = 0; i < STATE_CLASSES.length; i++) {
			aRenderer.addRenderListener(STATE_CLASSES[i], aPainter);
		}

		aRenderer.setSize(inWidth, inHeight);
		// One SpaceState is reused for every cell, since the painter only tests its type.
		State aSpace = new SpaceState();
		for (int y = 0; y < inHeight; y++) {
			for (int x = 0; x < inWidth; x++) {
				aRenderer.render(x, y, aSpace);
			}
		}
		return aRenderer;
	}

	private RendererFactory() {}

	private static class Painter implements RenderListener {
		public void render(RenderEvent inEvent) {
			paint(inEvent.getGraphics(), inEvent.getBounds(), inEvent.getState());
		}

		private void paint(Graphics inGra, Rectangle inBounds, State inState) {
			// The recursion unwraps one decoration at each level and stops at the first state that
			// is not a selection.
			if (inState instanceof SelectionState) {
				// 選択されたマスは、元の状態の上に色を重ねる
				paint(inGra, inBounds, ((SelectionState) inState).getDecorated());
				inGra.setColor(AppColors.ACTIVE_COLOR);
				inGra.fillRect(inBounds.x, inBounds.y, inBounds.width, inBounds.height);
				return;
			}

			// Every other state first clears the cell to the space color, and a SpaceState gets
			// nothing more.
			inGra.setColor(AppColors.SPACE);
			inGra.fillRect(inBounds.x, inBounds.y, inBounds.width, inBounds.height);

			int aCenterX = inBounds.x + (inBounds.width - LINE_WIDTH) / 2;
			int aCenterY = inBounds.y + (inBounds.height - LINE_WIDTH) / 2;
			// A double line sits one sixth of the cell off center: 32 / 6 = 5, so the lines start
			// at offsets 14 - 5 = 9 and 14 + 5 = 19.
			int aGap = inBounds.width / 6;
			inGra.setColor(AppColors.BRIDGE);
			if (inState instanceof NSBridgeState) {
				inGra.fillRect(aCenterX, inBounds.y, LINE_WIDTH, inBounds.height);
			} else if (inState instanceof BigNSBridgeState) {
				inGra.fillRect(aCenterX - aGap, inBounds.y, LINE_WIDTH, inBounds.height);
				inGra.fillRect(aCenterX + aGap, inBounds.y, LINE_WIDTH, inBounds.height);
			} else if (inState instanceof WEBridgeState) {
				inGra.fillRect(inBounds.x, aCenterY, inBounds.width, LINE_WIDTH);
			} else if (inState instanceof BigWEBridgeState) {
				inGra.fillRect(inBounds.x, aCenterY - aGap, inBounds.width, LINE_WIDTH);
				inGra.fillRect(inBounds.x, aCenterY + aGap, inBounds.width, LINE_WIDTH);
			} else if (inState instanceof NumberState) {
				paintIsland(inGra, inBounds, (NumberState) inState, false);
			} else if (inState instanceof NumberActiveState) {
				// 押された島
				paintIsland(inGra, inBounds, (NumberState) ((NumberActiveState) inState).getDecorated(), true);
			}
		}

		private void paintIsland(Graphics inGra, Rectangle inBounds, NumberState inState, boolean inPressed) {
			inGra.setColor(inPressed ? AppColors.ACTIVE_ISLAND : AppColors.ISLAND);
			// The oval is inset by 1 pixel and is 3 pixels smaller, 29 by 29 in a 32 cell, so its
			// outline stays inside the cell.
			inGra.fillOval(inBounds.x + 1, inBounds.y + 1, inBounds.width - 3, inBounds.height - 3);
			inGra.setColor(AppColors.ISLAND_NUMBER);
			inGra.drawOval(inBounds.x + 1, inBounds.y + 1, inBounds.width - 3, inBounds.height - 3);

			inGra.setColor(inPressed ? AppColors.SPACE : AppColors.ISLAND_NUMBER);
			// The font is half the cell height, 16 points for 32 pixels, and a new Font is created
			// on each paint.
			inGra.setFont(new Font(Font.SANS_SERIF, Font.BOLD, inBounds.height / 2));
			String aText = String.valueOf(inState.getValue());
			FontMetrics aMetrics = inGra.getFontMetrics();
			// Centers the text horizontally by its measured width, and vertically by placing the
			// baseline so that ascent and descent balance around the cell's middle.
			inGra.drawString(aText,
				inBounds.x + (inBounds.width - aMetrics.stringWidth(aText)) / 2,
				inBounds.y + (inBounds.height + aMetrics.getAscent() - aMetrics.getDescent()) / 2);
		}
	}
}
