/*
 * Header cell renderer for a JGoodies FormLayout column in the designer. getTitle uses the owner's
 * column spec text, or the encoded spec when that is null, and appends the group ID when the cell
 * has one. updateIcons, which prepare runs before each paint, picks a left icon from the default
 * alignment and a right icon when the column resizes. paintContent first fills a marker over the
 * part of the column beyond the primary size of an AlternativeSize.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.Size;

import java.awt.Graphics;

import javax.swing.Icon;

@SuppressWarnings("serial")
class FormColumnHeader
    extends HeaderRenderer2
{
	private FormColumnHeader() {}

    /**
     * The five icons are static and loaded once, when the class initializes.
     */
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
        ComponentItem cell = getCell();
        // Example: a cell with extra value 2 and no owner text gets the encoded spec followed by "
        // Group ID: 2".
        String description = getOwner().columnSpecText(getIndex());
        if (description == null)
            description = FormSpecCoder.encodeColumnSpec((ColumnSpec) cell.getValue(), true);
        if (cell.getExtra() != null)
            description += "   Group ID: " + cell.getExtra();
        return description;
    }

    @Override
    protected void updateIcons() {
        ColumnSpec spec = (ColumnSpec) getCell().getValue();

        // Cleared first, so a flagged cell, or any alignment other than the four handled, shows no
        // left icon.
        leftIcon = null;
        if (!getCell().isFlag()) {
			DefaultAlignment defaultAlignment = spec.getDefaultAlignment();
			if (defaultAlignment == ColumnSpec.LEFT) {
				leftIcon = LEFT_ICON;
			} else if (defaultAlignment == ColumnSpec.RIGHT) {
				leftIcon = RIGHT_ICON;
			} else if (defaultAlignment == ColumnSpec.CENTER) {
				leftIcon = CENTER_ICON;
			} else if (defaultAlignment == ColumnSpec.FILL) {
				leftIcon = FILL_ICON;
			}
        }

        // Only a positive weight shows the resize icon; a zero or negative weight shows none.
        rightIcon = spec.getResizeWeight() > 0d ? RESIZE_ICON : null;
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
        // Example: a header 40 wide (39 after subtracting one) with a primary size of 10 gets a
        // fill from x 10 that spans 29 pixels. A primary size below 1 starts the fill at 1, and a
        // primary size of at least the width draws nothing. The alternate color is used when the
        // width exceeds the fallback size.
        int width =  getWidth() - 1;
        int height = getHeight();
        // Only a column whose size in the owner's FormLayout is an AlternativeSize gets a marker.
        Size size = ((FormContainerLayout) getOwner().getLayoutNode())
            .getFormLayout().getColumnSpec(getIndex()).getSize();
        if (size instanceof AlternativeSize) {
            AlternativeSize altSize = (AlternativeSize) size;
            int overflow = altSize.getPrimarySize();
            if (overflow < width) {
                if (overflow < 1) {
                    overflow = 1;
                }
                g.setColor(
                    width > altSize.getFallbackSize() ?
                    AppContext.getAlternateMarkerColor() :
                    AppContext.getMarkerColor()
                );
                g.fillRect(
                    overflow,
                    0,
                    width - overflow,
                    height
                );
            }
        }
    }

    private FormLayoutDesigner getOwner() {
        return (FormLayoutDesigner) getContainer().model;
    }

    private ComponentItem getCell() {
        return getContainer().model.getCell(getIndex());
    }
}
