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
	extends RowHeaderRenderer2
{
	/**
	 * Private and never called here; it only keeps the class from being built with a bare
	 * constructor call.
	 */
	private RowHeaderRenderer() {
	}

	private static Icon topIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#0_9x7" );
	private static Icon bottomIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#1_9x7" );
	private static Icon centerIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#2_9x10" );
	private static Icon fillIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#3_9x9" );
	private static Icon resizeIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/rows.png#4_9x8" );

	@Override
	public String getText() {
		// The designer's own row text wins; the encoded spec is used only when it has none. A
		// group id is appended after either one.
		GridCell cell = getItem();

		String text = ((FormLayoutDesigner) getDesigner()).rowSpecText( getIndex() );
		if( text == null )
			text = FormSpecCoder.encodeRowSpec( (RowSpec) cell.getSpec(), true );

		if( cell.getGroupId() != null )
			text = text + "   Group ID: " + cell.getGroupId();

		return text;
	}

	@Override
	protected void updateIcons() {
		RowSpec spec = (RowSpec) getItem().getSpec();

		// Cleared first so that flagged rows, and alignments other than the four below, show no
		// alignment icon.
		alignmentIcon = null;
		if( !isFlagged() ) {
			FormSpec.DefaultAlignment defaultAlignment = spec.getDefaultAlignment();
			if( defaultAlignment == RowSpec.TOP )
				alignmentIcon = topIcon;
			else if( defaultAlignment == RowSpec.BOTTOM )
				alignmentIcon = bottomIcon;
			else if( defaultAlignment == RowSpec.CENTER )
				alignmentIcon = centerIcon;
			else if( defaultAlignment == RowSpec.FILL )
				alignmentIcon = fillIcon;
		}

		// Only a positive weight gets the resize icon; zero or negative shows none.
		weightIcon = (spec.getResizeWeight() > 0) ? resizeIcon : null;
	}

	/** fill the part of the cell beyond the measured primary size */
	@Override
	protected void paintBoundary( Graphics g ) {
		int width = getCellWidth();
		// Sizes are read from the last layout pass; AlternativeSize keeps 0 until it has been
		// measured.
		int height = getCellHeight() - 1;

		FormLayout layout = ((FormContainerLayout) ((FormLayoutDesigner) getDesigner()).getContainerLayout()).getFormLayout();
		int index = getIndex();
		Size size = layout.getRowSpec( index ).getSize();
		if( size instanceof AlternativeSize ) {
			AlternativeSize altSize = (AlternativeSize) size;
			int primarySize = altSize.getPrimarySize();
			if( primarySize < height ) {
				// Clamped so that the fill never starts at the top pixel. With a cell height of 21
				// and a primary of 0, it fills y 1..19.
				if( primarySize < 1 )
					primarySize = 1;

				// The highlight is used when the row is drawn taller than its fallback size.
				g.setColor( (height > altSize.getFallbackSize())
								? AppContext.getHighlightColor()
								: AppContext.getBaseColor() );
				g.fillRect( 0, primarySize, width, height - primarySize );
			}
		}

		super.paintBoundary( g );
	}
}
