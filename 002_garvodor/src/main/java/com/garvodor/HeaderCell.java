/*
 * Paints a grid header cell: a background chosen by selection and fill state, a hover overlay, top
 * and bottom border lines, then the icons and the cell index stacked vertically. paint clears both
 * icon fields before calling the updateIcons hook, so icons never carry over from an earlier
 * paint. The measured font height is cached in static fields shared by all cells.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Grid row and column header cell, that paints the cell index.
 */
public class HeaderCell
	extends PaintableCell
{
	protected Icon topIcon;
	protected Icon bottomIcon;
	/**
	 * The height is cached together with the font's identity hash; a height of 0 means nothing is
	 * cached yet.
	 */
	private static int cachedFontHeight;
	private static int cachedFontIdentity;

	@Override
	boolean isSelectedCell() {
		return false;
	}

	@Override
	public void paint( Graphics g ) {
		int w = getWidth();
		int h = getHeight();

		boolean selected = getHandler().getSelection().isSelected( this );
		boolean isHorFill = isFillCell();

		// background
		g.setColor( selected
			? UIColors.getHeaderSelectedBackground()
			: (isHorFill ? UIColors.getHeaderFillBackground() : UIColors.getHeaderBackground()) );
		g.fillRect( 0, 0, w, h );

		// hover marker
		if( hovered ) {
			g.setColor( UIColors.getHeaderHoverBackground() );
			g.fillRect( 0, 0, w, h );
		}

		// border
		g.setColor( getBorderColor() );
		BorderPainter.drawLine( g, 0, 0, w-1, 0, 1 );
		BorderPainter.drawLine( g, 0, h-1, w-1, h-1, 3 );

		// paint cell index and icons
		bottomIcon = null;
		topIcon = null;
		updateIcons();
		paintCell( g );

		// paint children
		paintChildren( g );
	}

	/**
	 * Update topIcon and bottomIcon. If both fields are null, then no icons are painted.
	 */
	protected void updateIcons() {}

	protected void paintCell( Graphics g ) {
		int w = getWidth();
		int h = getHeight()-1;
		boolean selected = getHandler().getSelection().isSelected( this );

		String cellIndexText = null;
		FontMetrics cellIndexFM = null;
		int cellIndexFontHeight = 0;
		// Fill cells show no index, so the text height stays 0 and no space is reserved for it.
		if( !isFillCell() ) {
			cellIndexText = Integer.toString( getCellIndex() );
			cellIndexFM = g.getFontMetrics();
			cellIndexFontHeight = measureFontHeight( g );
		}

		int h3[] = new int[] {
			(topIcon != null) ? topIcon.getIconHeight() : 0,
			cellIndexFontHeight,
			(bottomIcon != null) ? bottomIcon.getIconHeight() : 0,
		};
		// The three heights are distributed over the cell height with a scaled gap of 3. A slot
		// position of 0 or less means that item is not painted.
		int[] y3 = LayoutCalculator.distribute( h, h3, UIScaler.scale( 3 ) );

		// paint top icon
		if( y3[0] > 0 ) {
			drawIcon( topIcon, g, ((w - topIcon.getIconWidth()) / 2), y3[0] );
		}

		// paint bottom icon
		if( y3[2] > 0 ) {
			drawIcon( bottomIcon, g, ((w - bottomIcon.getIconWidth()) / 2), y3[2] );
		} else if( h3[2] > 0 ) {
			// not enough space for the bottom icon: paint a small mark instead

			int ms2 = UIScaler.scale( 2 );
			int mx = w - ms2 - 1;
			// Cells no taller than ms2+1 put the mark at y=1.
			int my = (h > (ms2+1))
				? Math.max( (h - ms2 - 1), 2 )
				: 1;

			g.setColor( selected ? UIColors.getHeaderSelectedForeground() : getBorderColor() );
			g.fillRect( mx, my, ms2, Math.min( h - 1, ms2 ) );
		}

		// paint cell index
		if( y3[1] > 0 ) {
			g.setColor( selected ? UIColors.getHeaderSelectedForeground() : UIColors.getHeaderTextColor() );
			// drawString takes a baseline, so the text is drawn at the slot top plus the font
			// height.
			g.drawString( cellIndexText,
				(((w - cellIndexFM.stringWidth( cellIndexText )) / 2)),
				y3[1] + cellIndexFontHeight );
		}
	}

	private static int measureFontHeight( Graphics g ) {
		Font font = g.getFont();
		// The height is the visual height of the glyph "0", remeasured only when the font object's
		// identity hash changes.
		if( cachedFontHeight > 0 && cachedFontIdentity == System.identityHashCode( font ) )
			return cachedFontHeight;

		cachedFontHeight = (int) Math.round( font
			.createGlyphVector( g.getFontMetrics().getFontRenderContext(), "0" )
			.getVisualBounds().getHeight() );
		cachedFontIdentity = System.identityHashCode( font );

		return cachedFontHeight;
	}
}
