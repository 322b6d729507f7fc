/*
 * Header cell renderer for a GridBagLayout column. It shows the described spec as its title, plus
 * an alignment icon and a resize icon that are recomputed before each paint. It also marks columns
 * the designer layout had to enlarge, reading the column's size before clamping from
 * DesignerGridBagLayout.getColumnOverflow.
 */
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

    public String getTitle() {
        return GridBagFormLayout.describeColumnSpec(getCell());
    }

    @Override
    protected void updateIcons() {
        GridBagSpec spec = (GridBagSpec) getCell().getValue();
        int defaultAlignment = spec.getDefaultAlignment();

        // Only the alignment codes 2, 4, 0 and 5 have icons; any other code clears the left icon.
        if (defaultAlignment == 2) {
            leftIcon = LEFT_ICON;
        } else if (defaultAlignment == 4) {
            leftIcon = RIGHT_ICON;
        } else if (defaultAlignment == 0) {
            leftIcon = CENTER_ICON;
        } else if (defaultAlignment == 5) {
            leftIcon = FILL_ICON;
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
        int width = getWidth()  - 1;
        int height = getHeight();
        DesignerGridBagLayout layout =
            ((DesignerGridBagLayout) ((GridBagFormLayout) getContainer().model).getLayoutNode());
        // -1 means the column was not clamped, so no marker is drawn; neither is one drawn when
        // the overflow reaches the width.
        int overflow = layout.getColumnOverflow(getIndex());

        if (overflow != -1 &&
            overflow < width
        ) {
            // don't paint in first pixel
            if (overflow < 1) {
                overflow = 1;
            }
            g.setColor(AppContext.getMarkerColor());
            // Example: an overflow of 3 in a header 20 wide (19 after subtracting one) fills from
            // x 3 across 16 pixels, covering the space beyond the column's unclamped size. An
            // overflow of 0 is moved to 1 first.
            g.fillRect(
                overflow,
                0,
                width - overflow,
                height
            );
        }

    }

    private ComponentItem getCell() {
        return getContainer().model.getCell(getIndex());
    }

}
