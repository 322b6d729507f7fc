/*
 * Renders list cells by reconfiguring this one label for each cell: colors, font and enabled state
 * come from the list, a FormNode value shows its styled parts while any other value shows its
 * string, and focused cells get a look-and-feel border.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * List cell renderer that paints {@link FormNode} values with their styled parts.
 */
public class DesignListCellRenderer
	extends StyledLabel
	implements ListCellRenderer<Object>
{
	private static final Border NO_FOCUS_BORDER = new EmptyBorder( 1, 1, 1, 1 );

	/**
	 * Created on the first getSharedRenderer call and reused afterwards.
	 */
	private static DesignListCellRenderer sharedRenderer;

	public DesignListCellRenderer() {
		setOpaque( true );
		setBorder( NO_FOCUS_BORDER );
	}

	/**
	 * The renderer shared by the lists that have no own renderer.
	 */
	public static DesignListCellRenderer getSharedRenderer() {
		if( sharedRenderer == null )
			sharedRenderer = new DesignListCellRenderer();
		return sharedRenderer;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		setComponentOrientation( list.getComponentOrientation() );
		setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
		setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
		setEnabled( list.isEnabled() );
		setFont( list.getFont() );
		// Reset on every call because one component paints all cells.
		setIcon( null );

		if( value instanceof FormNode )
			setStyledText( (FormNode) value );
		else {
			setTextRuns( null );
			// A null value shows as empty text.
			setText( (value != null) ? value.toString() : "" );
		}

		Border border = null;
		// Focused selected cells prefer the selection highlight border and fall back to the plain
		// focus border; unfocused cells, or no border defined, keep the one-pixel empty border.
		if( cellHasFocus ) {
			if( isSelected )
				border = UIManager.getBorder( "List.focusSelectedCellHighlightBorder" );
			if( border == null )
				border = UIManager.getBorder( "List.focusCellHighlightBorder" );
		}
		setBorder( (border != null) ? border : NO_FOCUS_BORDER );
		// Always this same instance, so every property above is rewritten per cell.
		return this;
	}
}
