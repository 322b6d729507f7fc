package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

@SuppressWarnings("serial")
class GridBagColumnHeader
    extends HeaderRenderer2
{
	private GridBagColumnHeader() {}

    private static Icon LEFT_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/columns.png#0_7x9"
    );
	
	private static Icon RIGHT_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/columns.png#1_7x9"
    );
	
	private static Icon CENTER_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/columns.png#2_10x9"
    );
	
	private static Icon FILL_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/columns.png#3_9x9"
    );
	
    private static Icon RESIZE_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/columns.png#4_8x9"
    );

    @Override
    public String getTitle() {
        return GridBagFormLayout.describeColumnSpec(getCell());
    }

    @Override
    protected void updateIcons() {
        GridBagSpec spec = (GridBagSpec) getCell().getSpec();
        int defaultAlignment = spec.getDefaultAlignment();

        // Only alignments 2, 4, 0 and 5 have a column icon. Any other value shows no alignment
        // icon.
        if (defaultAlignment == 2) {
            icon = LEFT_ICON;
        } else if (defaultAlignment == 4) {
            icon = RIGHT_ICON;
        } else if (defaultAlignment == 0) {
            icon = CENTER_ICON;
        } else if (defaultAlignment == 5) {
            icon = FILL_ICON;
        } else {
			icon = null;
		}

		// Any non-zero weight, negative included, shows the resize icon.
		resizeIcon = (spec.getResizeWeight() != 0d ? RESIZE_ICON : null);
    }

    @Override
    protected void paintDropMarker(Graphics g) {
        int width = getHeaderWidth()  - 1;
        int height = getHeaderHeight();
        DesignerGridBagLayout layout =
            ((DesignerGridBagLayout) ((GridBagFormLayout) getOwner()).getLayout());
        int overflow = layout.getColumnOverflow(getIndex());

        // -1 means the column was not clamped. The marker fills from the overflow offset to the
        // right edge. Example: header width 40 gives width 39, and overflow 3 fills 36 pixels
        // starting at x 3.
        if (overflow != -1 &&
            overflow < width
        ) {
            // don't paint in first pixel
            if (overflow < 1) {
                overflow = 1;
            }
            g.setColor(AppContext.getMarkerColor());
            g.fillRect(
                overflow,
                0,
                width - overflow,
                height
            );
        }

        // Called after the fill, so the base marker is drawn on top.
        super.paintDropMarker(g);
    }

}
