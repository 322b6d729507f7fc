/*
 * Combobox whose reported width never drops below its preferred width measured without the
 * prototype value, except while it lays out its own children.
 */
package com.garvodor;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A combobox whose width is never smaller than its {@link #getPreferredSize() preferred size}
 * computed without the {@link #setPrototypeDisplayValue(Object) prototype display value}.
 */
public class PrototypeComboBox<E>
	extends ExtendedComboBox<E>
{
	private boolean inDoLayout;

	public PrototypeComboBox() {
		super();
	}

	public PrototypeComboBox( E[] items ) {
		super( items );
	}

	public PrototypeComboBox( Vector<E> items ) {
		super( items );
	}

	public PrototypeComboBox( ComboBoxModel<E> aModel ) {
		super( aModel );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Sets the pop-down flag only on Aqua and clears it to null elsewhere.
		putClientProperty( "JComboBox.isPopDown", SwingHelper.isAqua() ? true : null);
	}

	@Override
	public void doLayout() {
		try {
			// While this flag is set, getSize returns the real bounds, so child layout uses the
			// true width. The finally block clears the flag even if layout throws.
			inDoLayout = true;
			super.doLayout();
		} finally {
			inDoLayout = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();

		if( !inDoLayout ) {
			E prototype = getPrototypeDisplayValue();
			if( prototype != null && !SwingHelper.isRunningInIntelliJ() )
				setPrototypeDisplayValue( null );
			// The prototype is cleared only during this measurement. For example, a real width of
			// 80 with an unprototyped preferred width of 120 reports 120. Under IntelliJ the
			// prototype stays, so the measured width includes it.
			size.width = Math.max( size.width, getPreferredSize().width );
			if( prototype != null && !SwingHelper.isRunningInIntelliJ() )
				setPrototypeDisplayValue( prototype );
		}

		return size;
	}
}
