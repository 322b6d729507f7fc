/*
 * Renders one column header of the grid: the title comes from the current selection, and the icons
 * come from the column's GridBagSpec. updateIcons maps the spec's default alignment to one of the
 * static icons and adds a stretch icon for a non-zero resize weight. paintGapMarker asks the
 * owner's GridLayoutModel for the column offset, shades the header from that offset to the right,
 * and then lets the superclass paint its own marker.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A column header.
 */
class ColumnHeaderRenderer extends ColumnHandle {

	private ColumnHeaderRenderer() {
	}

	@Override
	public String getTitle() {
		return HeaderOwner.titleOf(getSelection());
	}

	@Override
	protected void updateIcons() {
		GridBagSpec spec = (GridBagSpec) getSelection().getSpec();
		int align = spec.getDefaultAlignment();

		// Alignment 2 selects iconStart, 4 iconEnd, 0 iconCenter and 5 iconFill; any other value
		// leaves the header without an alignment icon.
		if (align == 2)
			icon = iconStart;
		else if (align == 4)
			icon = iconEnd;
		else if (align == 0)
			icon = iconCenter;
		else if (align == 5)
			icon = iconFill;
		else
			icon = null;

		resizeIcon = (spec.getResizeWeight() != 0.0) ? iconStretch : null;
	}

	@Override
	protected void paintGapMarker(Graphics g) {
		int w = getWidth() - 1;
		int h = getHeight();

		GridLayoutModel grid = (GridLayoutModel) ((HeaderOwner) getOwner()).getLayoutManager();
		int position = grid.columnOffset(getIndex());
		// An offset of -1 means no marker, and an offset at or beyond w would give no width, so it
		// is skipped too. With width 40 and offset 0, position is raised to 1 and fillRect(1, 0,
		// 38, h) shades up to one pixel before the right edge.
		if (position != -1 && position < w) {
			// indicate
			if (position < 1) position = 1;  // protect the header outline
			g.setColor(ColorScheme.getGapColor());
			g.fillRect(position, 0, w - position, h);
		}

		super.paintGapMarker(g);
	}


	/**
	 * Loaded once for the class and shared by every column header; each icon comes from the same
	 * columns.png resource with a different fragment.
	 */
	private static Icon iconStart = IconLoader.loadIcon("com/garvodor/designer/resources/header/columns.png#0_7x9");
	private static Icon iconEnd   = IconLoader.loadIcon("com/garvodor/designer/resources/header/columns.png#1_7x9");
	private static Icon iconCenter= IconLoader.loadIcon("com/garvodor/designer/resources/header/columns.png#2_10x9");
	private static Icon iconFill  = IconLoader.loadIcon("com/garvodor/designer/resources/header/columns.png#3_9x9");
	private static Icon iconStretch = IconLoader.loadIcon("com/garvodor/designer/resources/header/columns.png#4_8x9"); // resized
}
