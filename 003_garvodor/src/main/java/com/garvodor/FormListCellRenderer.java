package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A list cell renderer based on <code>DefaultListCellRenderer</code> that
 * supports a focus highlight border, item icons, item annotations and decorations.
 */
@SuppressWarnings("serial")
public class FormListCellRenderer
	extends DefaultListCellRenderer
{
	/**
	 * Left and right padding of 4 inside the focus border.
	 */
	public static final Insets defaultMargin = new Insets( 0, 4, 0, 4 );
	private static WeakReference<ListCellRenderer<?>> sharedInstance;

	private final SwitchableBorder border =
		new SwitchableBorder( UIManager.getBorder( "List.focusCellHighlightBorder" ),
								  null,
								  defaultMargin.top, defaultMargin.left, defaultMargin.bottom, defaultMargin.right );

	private Icon defaultIcon;

	private Decoration[] decorators;
	private boolean highlighted;

	/**
	 * One renderer is shared by all callers. It is held weakly and recreated once nothing else
	 * references it, and the cast is unchecked.
	 */
	public static <E> ListCellRenderer<E> getSharedRenderer() {
		ListCellRenderer<?> rend = null;
		if( sharedInstance != null )
			rend = sharedInstance.get();

		if( rend == null ) {
			rend = new FormListCellRenderer();
			sharedInstance = new WeakReference<>( rend );
		}

		return (ListCellRenderer<E>) rend;
	}

	public FormListCellRenderer() {
	}

	public FormListCellRenderer( Icon defaultIcon ) {
		setDefaultIcon( defaultIcon );
	}

	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon( Icon defaultIcon ) {
		this.defaultIcon = defaultIcon;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// Must run first, since it sets the text, colors and border that the steps below override
		// or read.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// if the renderer paints a selected item and the list has no focus (and is not in a combo box popup),
		// use the inactive selection colors
		if( isSelected && index >= 0 && !list.isFocusOwner() &&
			SwingUtilities.getAncestorOfClass( BasicComboPopup.class, list ) == null )
		{
			// Index -1 (the combo box value cell) and lists inside a combo popup keep the active
			// selection colors.
			setForeground( LookAndFeelUtils.getInactiveSelectionForeground() );
			setBackground( LookAndFeelUtils.getInactiveSelectionBackground() );
		}

		// use icon from item if provided
		Icon icon = (value instanceof IconCharSequence) ? ((IconCharSequence)value).getIcon() : null;
		if( icon == null )
			icon = defaultIcon; // or default icon if not provided by item
		if( icon instanceof SelectableIcon )
			((SelectableIcon)icon).setSelected( isSelected );
		if( icon != getIcon() )
			setIcon( icon );

		// tool tip
		setToolTipText( getItemToolTip( list, value, index ) );

		// highlight focused cell/item
		border.setPaintEnabled( cellHasFocus || isSelected && index < 0 && PlatformUtils.isCompact() );

		// add item annotations if available
		AbstractBorder finalBorder = border;
		// The annotation border wraps the focus border, so the annotation sits outside it.
		CharSequence itemAnnotation = getItemAnnotation( list, value, index );
		if( itemAnnotation != null )
			finalBorder = new CompoundBorder( new ItemAnnotationBorder( itemAnnotation, list ), border );
		setBorder( finalBorder );

		decorators = (value instanceof DecorationsProvider)
			? ((DecorationsProvider) value).getDecorations()
			: null;
		// For index -1, whether the cell is highlighted depends on the look and feel.
		highlighted = isSelected && (index >= 0 || !PlatformUtils.isCompact());

		return this;
	}

	/**
	 * Reads the text set by super.getListCellRendererComponent. Empty or null text gives no
	 * tooltip.
	 */
	public String getItemToolTip( JList<?> list, Object value, int index ) {
		String s = getText();
		return (s != null && s.length() > 0) ? s : null;
	}

	public CharSequence getItemAnnotation( JList<?> list, Object value, int index ) {
		return null;
	}

	/**
	 * These decorations last until the next getListCellRendererComponent call replaces them.
	 */
	public void setTextAndDecorations( BindingExpression str ) {
		setText( str.toString() );
		decorators = str.getDecorations();
	}

	@Override
	public Dimension getPreferredSize() {
		String text = getText();
		// Measures a single space so that empty items keep one line height, then restores the text
		// before returning.
		if( text == null || text.length() == 0 ) {
			// return at least one-line-height if there is no text
			setText( " " );
			Dimension prefSize = super.getPreferredSize();
			setText( text );
			return prefSize;
		}
		return super.getPreferredSize();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// if we have decorations
		if( decorators != null ) {
			// in a combo box with rounded combo boxes, paint the content first
			// and keep the decorations inside the border area
			if( PlatformUtils.useInsetComboRenderer() &&
				getOwnerComponent() instanceof JComboBox )
			{
				// paint content before decorations
				super.paintComponent( g );

				// Decorations stay within a 3 pixel inset. Non-opaque renderers get their
				// background filled there, and opaque ones are clipped to it.
				if( !isOpaque() ){
					g.setColor( getBackground() );
					g.fillRect( 3, 3, getWidth() - 6, getHeight() - 6 );
				} else {
					g.setClip( 3, 3, getWidth() - 6, getHeight() - 6 );
				}
			}

			// paint decorations after content
			DecorationPainter.paint( this, g, decorators, highlighted );
		} else {
			// no decorations --> paint without decorations
			super.paintComponent( g );
		}
	}

	/**
	 * Returns the nearest enclosing list, combo box or combo popup, or null when there is none.
	 */
	protected Component getOwnerComponent() {
		for( Container parent = getParent(); parent != null; parent = parent.getParent() ) {
			if( parent instanceof JList ||
				parent instanceof JComboBox ||
				parent instanceof BasicComboPopup )
				return parent;
		}
		return null;
	}

	protected boolean isHighlighted() {
		return highlighted;
	}
}
