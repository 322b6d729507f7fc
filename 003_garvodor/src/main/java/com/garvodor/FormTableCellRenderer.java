/*
 * Renders table cells with colors derived from table state, an optional item icon, decorations and
 * an HTML-aware tooltip. Each call applies the style first, then sets the value, then records
 * selection for painting. Colors set on the renderer by outside code are remembered and reused for
 * unselected rows, while colors applyStyle sets are not, which the applyingStyle flag
 * distinguishes.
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
 * Default table cell renderer that supports decorators, item icon provider
 * and remembers colors if explicitly set.
 */
@SuppressWarnings("serial")
public class FormTableCellRenderer
	extends DefaultTableCellRenderer
{
	//---- class fields ----

	private static WeakReference<LookAndFeel> cachedLookAndFeel;
	/**
	 * Shared by all renderers and applyStyle callers; refreshed from UIManager only when the look
	 * and feel instance changes.
	 */
	private static Color alternateRowColor;
	private static Color disabledForeground;
	private static Color focusForeground;
	private static Color focusBackground;

	//---- instance fields ----

	private final boolean htmlDisabled;

	private Decoration[] decorators;
	private boolean selected;
	private boolean applyingStyle;
	/**
	 * Colors set through setForeground or setBackground outside applyStyle; null means the table's
	 * own colors are used.
	 */
	private Color userForeground;
	private Color userBackground;

	//---- constructor ----

	public FormTableCellRenderer() {
		this( false );
	}

	public FormTableCellRenderer( boolean htmlDisabled ) {
		this.htmlDisabled = htmlDisabled;
		if( htmlDisabled )
			putClientProperty( "html.disable", Boolean.TRUE );
	}

	//---- overridden methods ----

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		// The flag keeps colors set by applyStyle from being recorded as user colors; finally
		// clears it even if styling throws.
		applyingStyle = true;
		try {
			applyStyle( this, table, isSelected, hasFocus, row, column,
				userForeground, userBackground );
		} finally {
			applyingStyle = false;
		}

		setValue( value );

		// Passed to DecorationPainter when decorations are painted.
		selected = isSelected;

		return this;
	}

	/**
	 * comp must be a JComponent. Its border is reused when it already is a SwitchableBorder,
	 * otherwise it is replaced.
	 */
	public static void applyStyle( Component comp, JTable table,
		boolean isSelected, boolean hasFocus, int row, int column,
		Color userForeground, Color userBackground )
	{

		// remember some defaults and reset them when Look&Feel changed
		if( cachedLookAndFeel == null ||
			cachedLookAndFeel.get() != UIManager.getLookAndFeel() )
		{
			// A weak reference, so the cache does not keep a replaced look and feel alive.
			cachedLookAndFeel = new WeakReference<>( UIManager.getLookAndFeel() );
			alternateRowColor = UIManager.getColor( "Table.alternateRowColor" );
			disabledForeground = UIManager.getColor( "Label.disabledForeground" );
			focusForeground = UIManager.getColor( "Table.focusCellForeground" );
			focusBackground = UIManager.getColor( "Table.focusCellBackground" );
		}

		boolean tableEnabled = table.isEnabled();
		Color foreground, background;
		if( isSelected ) {
			// Selected cells use the active selection colors only when the table is enabled and
			// owns focus; otherwise the inactive ones.
			if( tableEnabled && table.isFocusOwner() ) {
				foreground = table.getSelectionForeground();
				background = table.getSelectionBackground();
			} else {
				foreground = LookAndFeelUtils.getInactiveSelectionForeground();
				background = LookAndFeelUtils.getInactiveSelectionBackground();
			}
		} else {
			foreground = tableEnabled
				? (userForeground != null ? userForeground : table.getForeground())
				: disabledForeground;
			// Even rows take the alternate row color whenever one is defined, even over a user
			// background: rows 0 and 2 are tinted, row 1 keeps the user or table background.
			background = (alternateRowColor != null && (row % 2) == 0)
				? alternateRowColor
				: (userBackground != null ? userBackground : table.getBackground());
		}
		// Focus colors apply only to an unselected, editable, focused cell, and each only if the
		// look and feel defines it.
		if( hasFocus && !isSelected && table.isCellEditable( row, column ) ) {
			if( focusForeground != null )
				foreground = focusForeground;
			if( focusBackground != null )
				background = focusBackground;
		}

		comp.setForeground( foreground );
		comp.setBackground( background );
		comp.setFont( table.getFont() );

		// reuse or create the focus highlight border
		Border focusBorder = ((JComponent) comp).getBorder();
		// A new border is created only when the component has none of this type, so repeated calls
		// reuse one instance.
		if( !(focusBorder instanceof SwitchableBorder) )
			focusBorder = new SwitchableBorder(
				UIManager.getBorder( "Table.focusCellHighlightBorder" ),
				UIManager.getBorder( "Table.focusSelectedCellHighlightBorder" ),
				0, 2, 0, 2 );
		((SwitchableBorder) focusBorder).setPaintEnabled( hasFocus );
		((SwitchableBorder) focusBorder).setSelected( isSelected );

		((SwitchableBorder) focusBorder).setExtraLeft( 0 );
		((SwitchableBorder) focusBorder).setExtraRight( 0 );
		((JComponent) comp).setBorder( focusBorder );
	}

	@Override
	protected void setValue( Object value ) {
		String str = (value != null) ? value.toString() : "";
		String tooltip = (str != null && str.length() > 0) ? str : null;

		// use icon from item if provided
		Icon icon = (value instanceof IconCharSequence) ? ((IconCharSequence)value).getIcon() : null;

		// HTML rendering of the text is disabled,
		// so show the escaped text in an HTML tooltip
		if( htmlDisabled && BasicHTML.isHTMLString( str ) ) {
			// The tooltip text is escaped and wrapped, so the raw markup shows as text instead of
			// being rendered.
			tooltip = "<html>" + StringUtils.escapeHtml( tooltip ) + "</html>";
		}

		setText( str );
		setToolTipText( tooltip );
		if( icon != getIcon() )
			setIcon( icon );

		// Non-null decorations replace the default label painting in paintComponent.
		decorators = (value instanceof DecorationsProvider)
			? ((DecorationsProvider) value).getDecorations()
			: null;
	}

	public void setTextAndDecorations( BindingExpression str ) {
		setText( str.toString() );
		decorators = str.getDecorations();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// if we have decorations
		if( decorators != null )
			DecorationPainter.paint( this, g, decorators, selected );
		else
			super.paintComponent( g );
	}

	@Override
	public void setForeground( Color fg ) {
		super.setForeground( fg );
		if( !applyingStyle )
			userForeground = fg;
	}

	@Override
	public void setBackground( Color bg ) {
		super.setBackground( bg );
		if( !applyingStyle )
			userBackground = bg;
	}
}
