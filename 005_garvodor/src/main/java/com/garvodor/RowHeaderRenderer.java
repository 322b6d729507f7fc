/*
 * Renders one row header of the grid: the title comes from the current selection, and updateIcons
 * picks an alignment icon and a stretch icon from the row's GridBagSpec. paintGapMarker asks the
 * owner's GridLayoutModel for the row offset, shades the header from that offset down to the
 * bottom, and then lets the superclass paint its own marker. The icons are static, loaded once
 * from rows.png and shared by every row header.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A row header.
 */
class RowHeaderRenderer extends RowHandle {

	private RowHeaderRenderer() {
	}

	@Override
	public String getTitle() {
		return HeaderOwner.titleOf(getSelection());
	}

	@Override
	protected void updateIcons() {
		GridBagSpec spec = (GridBagSpec) getSelection().getSpec();
		int align = spec.getDefaultAlignment();

		// Alignment 1 selects iconUp, 3 iconDown, 0 iconFill, 5 iconCenter, 6 iconEnd, 7 iconStart
		// and 8 iconWide; other values show no alignment icon. The codes differ from the column
		// header, where 0 selects the center icon and 5 the fill icon.
		if (align == 1)
			icon = iconUp;
		else if (align == 3)
			icon = iconDown;
		else if (align == 0)
			icon = iconFill;
		else if (align == 5)
			icon = iconCenter;
		else if (align == 6)
			icon = iconEnd;
		else if (align == 7)
			icon = iconStart;
		else if (align == 8)
			icon = iconWide;
		else
			icon = null;

		// Any non-zero resize weight, positive or negative, shows the stretch icon.
		resizeIcon = (spec.getResizeWeight() != 0.0) ? iconStretch : null;
	}

	@Override
	protected void paintGapMarker(Graphics g) {
		int w = getWidth();
		int h = getHeight() - 1;

		GridLayoutModel grid = (GridLayoutModel) ((HeaderOwner) getOwner()).getLayoutManager();
		int position = grid.rowOffset(getIndex());
		// No marker for offset -1 or for an offset at or beyond h. With height 30 and offset 10
		// the band is fillRect(0, 10, w, 19), stopping one row short of the bottom edge.
		if (position != -1 && position < h) {
			// indicate
			if (position < 1) position = 1;  // protect the header outline
			g.setColor(ColorScheme.getGapColor());
			g.fillRect(0, position, w, h - position);
		}

		super.paintGapMarker(g);
	}


	private static Icon iconUp    = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#0_9x7");
	private static Icon iconDown  = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#1_9x7");
	private static Icon iconFill  = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#2_9x10");
	private static Icon iconCenter= IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#3_9x9");
	private static Icon iconEnd    = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#5_9x7");
	private static Icon iconStart  = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#6_9x7");
	private static Icon iconWide = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#7_9x8");
	private static Icon iconStretch = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#4_9x8"); // resized
}
