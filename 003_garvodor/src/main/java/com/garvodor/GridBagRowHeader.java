/*
 * Header cell renderer for a GridBagLayout row, the vertical counterpart of the column header. It
 * takes its title from GridBagFormLayout.describeColumnSpec and shows an alignment icon and a
 * resize icon that are recomputed before each paint. It also marks rows the designer layout
 * enlarged; the cell comes from getLineCell and the marker extent from
 * DesignerGridBagLayout.getRowOverflow.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

@SuppressWarnings("serial")
class GridBagRowHeader
    extends HeaderRenderer2
{
	private GridBagRowHeader() {}

    private static Icon TOP_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#0_9x7"
    );
	
	private static Icon BOTTOM_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#1_9x7"
    );
	
	private static Icon MIDDLE_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#2_9x10"
    );
	
	private static Icon FILL_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#3_9x9"
    );
	
    /**
     * All eight icons, seven for alignments plus the resize icon, are static and loaded once per
     * class.
     */
    private static Icon BASELINE_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#5_9x7"
    );
	
    private static Icon LEADING_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#6_9x7"
    );
	
    private static Icon TRAILING_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#7_9x8"
    );
	
    private static Icon RESIZE_ICON = IconLoader.loadIcon(
        "com/garvodor/designer/resources/header/rows.png#4_9x8"
    );

    public String getTitle() {
        return GridBagFormLayout.describeColumnSpec(getCell());
    }

    @Override
    protected void updateIcons() {
        GridBagSpec spec = (GridBagSpec) getCell().getValue();
        int defaultAlignment = spec.getDefaultAlignment();

        // Seven codes (1, 3, 0, 5, 6, 7 and 8) map to icons; any other code clears the left icon.
        if (defaultAlignment == 1) {
            leftIcon = TOP_ICON;
        } else if (defaultAlignment == 3) {
            leftIcon = BOTTOM_ICON;
        } else if (defaultAlignment == 0) {
            leftIcon = MIDDLE_ICON;
        } else if (defaultAlignment == 5) {
            leftIcon = FILL_ICON;
        } else if (defaultAlignment == 6) {
            leftIcon = BASELINE_ICON;
        } else if (defaultAlignment == 7) {
            leftIcon = LEADING_ICON;
        } else if (defaultAlignment == 8) {
            leftIcon = TRAILING_ICON;
        } else {
			leftIcon = null;
		}

		// Any nonzero weight, including a negative one, shows the resize icon.
		rightIcon = (spec.getResizeWeight() != 0d ? RESIZE_ICON : null);
    }

    /**
     * The icons are set again before each paint.
     */
    @Override
    protected void prepare() {
        updateIcons();
    }

    @Override
    protected void paintContent(Graphics g) {
        paintDropMarker(g);
        super.paintContent(g);
    }

    protected void paintDropMarker(Graphics g) {
        // Here the height, not the width, loses one pixel, since the marker runs downward.
        int width = getWidth();
        int height = getHeight() - 1;
        DesignerGridBagLayout layout =
            ((DesignerGridBagLayout) ((GridBagFormLayout) getContainer().model).getLayoutNode());
        // -1 means the row was not clamped, so no marker is drawn; neither is one drawn when the
        // overflow reaches the height.
        int overflow = layout.getRowOverflow(getIndex());

        if (overflow != -1 &&
            overflow < height
        ) {
            // don't draw over first pixel
            if (overflow < 1) {
                overflow = 1;
            }
            g.setColor(AppContext.getMarkerColor());
            // Example: a row header 30 high (29 after subtracting one) with an overflow of 4 fills
            // the full width from y 4 for 25 pixels. An overflow of 0 is moved to 1, so the top
            // pixel stays unpainted.
            g.fillRect(
                0,
                overflow,
                width,
                height - overflow
            );
        }

    }

    private ComponentItem getCell() {
        return getContainer().model.getLineCell(getIndex());
    }

}
