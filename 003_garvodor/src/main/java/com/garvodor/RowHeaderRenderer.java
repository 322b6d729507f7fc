/*
 * Draws a row header cell in the FormLayout designer: its text, an alignment icon on the left, a
 * resize icon on the right, and a shaded band below the row's measured primary size. The text
 * comes from the designer or from the encoded RowSpec, plus any group ID. The shading reads the
 * sizes AlternativeSize recorded in its last maximumSize call.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A row header renderer for FormLayoutDesigner.
 */
class RowHeaderRenderer
	extends HeaderRenderer2
{
	private RowHeaderRenderer() {
	}

	/**
	 * Static, so each icon is loaded once and shared by all renderer instances.
	 */
	private static Icon topIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#0_9x7" );
	private static Icon bottomIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#1_9x7" );
	private static Icon centerIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#2_9x10" );
	private static Icon fillIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#3_9x9" );
	private static Icon resizeIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#4_9x8" );

	public String getText() {
		ComponentItem cell = getItem();

		// When the designer supplies no text, the row's spec is encoded instead.
		String text = getDesigner().rowSpecText( getIndex() );
		if( text == null )
			text = FormSpecCoder.encodeRowSpec( (RowSpec) cell.getValue(), true );

		if( cell.getExtra() != null )
			text = text + "   Group ID: " + cell.getExtra();

		return text;
	}

	@Override
	protected void updateIcons() {
		RowSpec spec = (RowSpec) getItem().getValue();

		leftIcon = null;
		// Flagged (gap) rows get no alignment icon; an alignment other than the four checked also
		// leaves it empty.
		if( !getItem().isFlag() ) {
			FormSpec.DefaultAlignment defaultAlignment = spec.getDefaultAlignment();
			if( defaultAlignment == RowSpec.TOP )
				leftIcon = topIcon;
			else if( defaultAlignment == RowSpec.BOTTOM )
				leftIcon = bottomIcon;
			else if( defaultAlignment == RowSpec.CENTER )
				leftIcon = centerIcon;
			else if( defaultAlignment == RowSpec.FILL )
				leftIcon = fillIcon;
		}

		rightIcon = (spec.getResizeWeight() > 0) ? resizeIcon : null;
	}

	/**
	 * The icons are set again before each paint.
	 */
	@Override
	protected void prepare() {
		updateIcons();
	}

	@Override
	protected void paintContent( Graphics g ) {
		paintBoundary( g );
		super.paintContent( g );
	}

	/** fill the part of the cell beyond the measured primary size */
	protected void paintBoundary( Graphics g ) {
		int width = getWidth();
		int height = getHeight() - 1;

		FormLayout layout = ((FormContainerLayout) getDesigner().getLayoutNode()).getFormLayout();
		int index = getIndex();
		Size size = layout.getRowSpec( index ).getSize();
		// Only rows that FormContainerLayout wrapped in AlternativeSize get shading; rows that can
		// be grouped keep their plain spec.
		if( size instanceof AlternativeSize ) {
			AlternativeSize altSize = (AlternativeSize) size;
			int primarySize = altSize.getPrimarySize();
			if( primarySize < height ) {
				// Clamped to 1 so the top pixel stays unshaded: with height 20 and a measured
				// primary size of 0, the band starts at y 1 and is 19 pixels tall.
				if( primarySize < 1 )
					primarySize = 1;

				// The highlight color marks a drawn row taller than the fallback size; the base
				// color is used otherwise.
				g.setColor( (height > altSize.getFallbackSize())
								? AppContext.getHighlightColor()
								: AppContext.getBaseColor() );
				g.fillRect( 0, primarySize, width, height - primarySize );
			}
		}

	}

	private FormLayoutDesigner getDesigner() {
		return (FormLayoutDesigner) getContainer().model;
	}

	private ComponentItem getItem() {
		return getContainer().model.getLineCell( getIndex() );
	}
}
