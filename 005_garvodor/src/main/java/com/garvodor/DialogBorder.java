package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * An empty border whose insets are MigLayout unit values (e.g. the platform's
 * dialog insets), converted to pixels for the component each time they are asked for.
 */
public class DialogBorder
	extends AbstractBorder
{
	/** The platform's dialog insets on all sides (MigLayout's side indices: top, left, bottom, right). */
	public static final DialogBorder DEFAULT_BORDER = new DialogBorder(
		PlatformDefaults.getDialogInsets( 0 ),
		PlatformDefaults.getDialogInsets( 1 ),
		PlatformDefaults.getDialogInsets( 2 ),
		PlatformDefaults.getDialogInsets( 3 ) );

	/** Same as {@link #DEFAULT_BORDER}. */
	public static final DialogBorder DEFAULT = DEFAULT_BORDER;

	private final UnitValue top;
	private final UnitValue left;
	private final UnitValue bottom;
	private final UnitValue right;

	public DialogBorder( UnitValue top, UnitValue left, UnitValue bottom, UnitValue right ) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		insets.top = toPixels( top, c, false );
		insets.left = toPixels( left, c, true );
		insets.bottom = toPixels( bottom, c, false );
		insets.right = toPixels( right, c, true );
		return insets;
	}

	private static int toPixels( UnitValue value, Component c, boolean horizontal ) {
		if( value == null )
			return 0;
		// MigLayout converts units (e.g. dialog units) for a container (for its font and screen)
		Container container = (c instanceof Container) ? (Container) c : null;
		if( container == null )
			return Math.round( value.getValue() );
		int refSize = horizontal ? container.getWidth() : container.getHeight();
		return Math.round( value.getPixels( refSize, new SwingContainerWrapper( container ), null ) );
	}
}
