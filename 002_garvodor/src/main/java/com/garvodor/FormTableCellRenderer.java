/*
 * Renders table cells with colors chosen from selection, focus, enabled state and row parity, and
 * paints highlighted ranges through StyledTextPainter when the value supplies them. applyCellStyle
 * is static, can style any JComponent renderer, and shares one cache of look-and-feel colors
 * across all callers. getTableCellRendererComponent applies the style while updatingColors is set,
 * so only colors set from outside are kept as userForeground and userBackground and reused as the
 * unselected defaults.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that displays strings that support different foreground with some parts (see {@link HighlightProvider}).
 * "Normal foreground" is given by table's {@link JTable#getForeground() foreground}.
 */
public class FormTableCellRenderer
	extends DefaultTableCellRenderer
{
	private final boolean htmlEnabled;

	/**
	 * The four colors below are reread only when UIManager reports a different look and feel; the
	 * weak reference lets a replaced look and feel be collected.
	 */
	private static WeakReference<LookAndFeel> lookAndFeelRef;
	private static Color alternateRowColor;
	private static Color disabledForeground;
	private static Color focusCellForeground;
	private static Color focusCellBackground;

	/**
	 * Highlight ranges of the current value, or null for plain painting.
	 */
	private HighlightRange rowBindings[];
	private boolean selectedState;
	private boolean updatingColors;
	private Color userForeground;
	private Color userBackground;

	public FormTableCellRenderer() {
		this( false );
	}

	public FormTableCellRenderer(boolean htmlEnabled) {
		this.htmlEnabled = htmlEnabled;
		// disable HTML rendering of the cell text
		if( htmlEnabled )
			putClientProperty( "html.disable", Boolean.TRUE );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		// The flag is cleared in finally, so an exception while styling cannot leave setForeground
		// and setBackground ignoring later caller colors.
		updatingColors = true;

		try {
			applyCellStyle( this, table, isSelected, hasFocus, row, column, userForeground, userBackground );
		} finally {
			updatingColors = false;
		}

		setValue( value );
		selectedState = isSelected;

		return this;
	}

	/**
	 * @param isSelected "is table row selected"
	 * @param hasFocus whether the cell has the focus
	 */
	public static void applyCellStyle( Component comp, JTable table, boolean isSelected, boolean hasFocus, int row, int column,
		Color userForeground, Color userBackground )
	{
		LookAndFeel laf = UIManager.getLookAndFeel();
		if( lookAndFeelRef == null || lookAndFeelRef.get() != laf ) {
			lookAndFeelRef = new WeakReference<>( laf );
			alternateRowColor = UIManager.getColor( "Table.alternateRowColor" );
			disabledForeground = UIManager.getColor( "Label.disabledForeground" );
			focusCellForeground = UIManager.getColor( "Table.focusCellForeground" );
			focusCellBackground = UIManager.getColor( "Table.focusCellBackground" );
		}

		Color foreground;
		Color background;
		boolean tableEnabled = table.isEnabled();

		// Selected cells use the table's own selection colors only while the table is enabled and
		// focused; otherwise they use the tree selection colors.
		if( isSelected ) {
			if( tableEnabled && table.isFocusOwner() ) {
				foreground = table.getSelectionForeground();
				background = table.getSelectionBackground();
			} else {
				foreground = SelectionColors.getTreeSelectionForeground();
				background = SelectionColors.getTreeSelectionBackground();
			}
		} else {
			foreground = tableEnabled
				? (userForeground != null) ? userForeground : table.getForeground()
				: disabledForeground;
			// Even rows (0, 2, 4 and so on) take the alternate color when the look and feel
			// defines one, ahead of any user background.
			background = (alternateRowColor != null && (row % 2) == 0) ? alternateRowColor
				: (userBackground != null) ? userBackground
					: table.getBackground();
		}

		// Focus colors apply only to a focused, unselected, editable cell, and each replaces its
		// part only when defined.
		if( hasFocus && !isSelected && table.isCellEditable( row, column ) ) {
			if( focusCellForeground != null )
				foreground = focusCellForeground;
			if( focusCellBackground != null )
				background = focusCellBackground;
		}

		comp.setForeground( foreground );
		comp.setBackground( background );
		comp.setFont( table.getFont() );

		// set cell border
		Border oldBorder = ((JComponent)comp).getBorder();
		// An existing SwitchableBorder is reused on every call; comp must be a JComponent, or the
		// casts throw ClassCastException.
		SwitchableBorder border = oldBorder instanceof SwitchableBorder
			? (SwitchableBorder) oldBorder
			: new SwitchableBorder(
				UIManager.getBorder( "Table.focusCellHighlightBorder" ),
				UIManager.getBorder( "Table.focusSelectedCellHighlightBorder" ),
				0, 2, 0, 2 );

		border.setPaintEnabled( hasFocus );
		border.setSelected( isSelected );
		border.setExtraLeft( 0 );
		border.setExtraRight( 0 );
		((JComponent)comp).setBorder( border );
	}

	@Override
	protected void setValue( Object value ) {
		String text = (value != null) ? value.toString() : "";
		// A null value yields empty text and no tooltip.
		String toolTipText = ((text != null) && (text.length() > 0)) ? text : null;
		Icon icon = (value instanceof IconCharSequence) ? ((IconCharSequence)value).getIcon() : null;
		if( htmlEnabled && BasicHTML.isHTMLString( text ) ) {
			// show the HTML source as tooltip
			toolTipText = "<html>" + CommonUtils.escapeHtml( toolTipText ) + "</html>";
		}

		setText( text );
		setToolTipText( toolTipText );
		// setIcon runs only when the icon actually changes.
		if( icon != getIcon() )
			setIcon( icon );

		rowBindings = (value instanceof HighlightProvider) ? ((HighlightProvider)value).getEntries() : null;
	}

	/**
	 * Sets the text and highlight ranges from the given styled text.
	 */
	public void setFromItem( FormNode item ) {
		// Leaves the tooltip and icon as the last setValue set them.
		setText( item.toString() );
		rowBindings = item.getHighlightRanges();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( rowBindings != null) {
			// selectedState from the most recent getTableCellRendererComponent call tells the
			// painter which colors to use.
			StyledTextPainter.paint( this, g, rowBindings, selectedState );
		} else
			super.paintComponent( g );
	}

	@Override
	public void setForeground( Color fg ) {
		super.setForeground( fg );
		// Only calls made outside applyCellStyle are remembered as the user's color.
		if( !updatingColors )
			userForeground = fg;
	}

	@Override
	public void setBackground( Color bg ) {
		super.setBackground( bg );
		if( !updatingColors )
			userBackground = bg;
	}
}
