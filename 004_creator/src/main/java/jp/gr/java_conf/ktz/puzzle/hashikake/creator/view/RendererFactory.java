/*
 * Builds the creator's renderer: 32-pixel cells, with one Painter registered for empty cells,
 * islands and the selection state. The Painter fills each cell and draws its grid line. For an
 * island it adds a circle with its number centred in it. For a selected cell it first paints the
 * state the selection wraps, then covers the cell with the active colour.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.creator.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.gr.java_conf.ktz.puzzle.framework.DefaultRenderer;
import jp.gr.java_conf.ktz.puzzle.framework.RenderEvent;
import jp.gr.java_conf.ktz.puzzle.framework.RenderListener;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.AppColors;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.NumberState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SelectionState;
import jp.gr.java_conf.ktz.puzzle.hashikake.fsm.SpaceState;

/**
 * 問題作成盤面のレンダラを作る。
 * 空白、島、選択されたマスを描く。
 */
class RendererFactory
{
	/**
	 * Cell size in pixels handed to DefaultRenderer.
	 */
	private static final int PIECE_SIZE = 32;
	
	static DefaultRenderer
	create() {
		DefaultRenderer aRenderer = new DefaultRenderer(PIECE_SIZE);
		// A single Painter serves all three state classes; it keeps no fields, so sharing it is
		// harmless.
		RenderListener aPainter = new Painter();
		aRenderer.addRenderListener(SpaceState.class, aPainter);
		aRenderer.addRenderListener(NumberState.class, aPainter);
		aRenderer.addRenderListener(SelectionState.class, aPainter);
		return aRenderer;
	}
	
	/**
	 * Private, so instances come only from the static create method.
	 */
	private
	RendererFactory() {}
	
	private static class Painter implements
		RenderListener
	{
		public void
		render(RenderEvent inEvent) {
			paint(inEvent.getGraphics(), inEvent.getBounds(), inEvent.getState());
		}
		
		private void
		paint(Graphics inGra, Rectangle inBounds, State inState) {
			if (inState instanceof SelectionState) {
				// active cell : overlay on its own state.
				paint(inGra, inBounds, ((SelectionState) inState).getDecorated());
				inGra.setColor(AppColors.ACTIVE_COLOR);
				inGra.fillRect(inBounds.x, inBounds.y, inBounds.width, inBounds.height);
				return;
			}
			// cell with its grid line.
			inGra.setColor(AppColors.SPACE);
			inGra.fillRect(inBounds.x, inBounds.y, inBounds.width, inBounds.height);
			inGra.setColor(AppColors.WALL_COLOR);
			// drawRect covers width+1 pixels, so the -1 keeps the line inside the cell's own
			// bounds.
			inGra.drawRect(inBounds.x, inBounds.y, inBounds.width - 1, inBounds.height - 1);
			if (!(inState instanceof NumberState)) {
				return;
			}
			// island with its number.
			Rectangle aIsland = new Rectangle(inBounds);
			// Shrinks the circle by 2 pixels on each side: a 32-pixel cell gives a 28-pixel
			// circle.
			aIsland.grow(-2, -2);
			inGra.setColor(AppColors.ISLAND);
			inGra.fillOval(aIsland.x, aIsland.y, aIsland.width, aIsland.height);
			inGra.setColor(AppColors.ISLAND_NUMBER);
			inGra.drawOval(aIsland.x, aIsland.y, aIsland.width, aIsland.height);
			// Font size is half the cell height, which is 16 for 32-pixel cells.
			inGra.setFont(new Font(Font.SANS_SERIF, Font.BOLD, inBounds.height / 2));
			FontMetrics aMetrics = inGra.getFontMetrics();
			String aText = String.valueOf(((NumberState) inState).getValue());
			// The text is centred horizontally by its width. The baseline sits at centreY +
			// (ascent - descent)/2, so the glyphs' middle lands on the centre: centre 16, ascent
			// 12 and descent 3 give a baseline at 20.
			inGra.drawString(aText,
				(int) inBounds.getCenterX() - aMetrics.stringWidth(aText) / 2,
				(int) inBounds.getCenterY() + (aMetrics.getAscent() - aMetrics.getDescent()) / 2);
		}
	}
}
