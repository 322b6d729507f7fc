package com.garvodor;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A combo box whose {@link #getSize()} reports at least the preferred width,
 * except while the combo box lays out its children.
 *
 * @see ExtendedComboBox
 */
public class FixedSizeComboBox<E>
	extends ExtendedComboBox<E>
{
	private boolean inLayout;

	public FixedSizeComboBox() {
		configureLookAndFeel();
	}

	public FixedSizeComboBox( E[] items ) {
		super( items );
		configureLookAndFeel();
	}

	public FixedSizeComboBox( Vector<E> items ) {
		super( items );
		configureLookAndFeel();
	}

	public FixedSizeComboBox( ComboBoxModel<E> aModel ) {
		super( aModel );
		configureLookAndFeel();
	}

	private void configureLookAndFeel() {
		// show drop down below combo box on Mac
		if( JavaVersions.isMac )
			putClientProperty( "JComboBox.isPopDown", true );
	}

	@Override
	public void doLayout() {
		// The flag is reset in finally, so a failing layout cannot leave getSize() reporting the
		// widened size during later layouts.
		try {
			inLayout = true;
			super.doLayout();
		} finally {
			inLayout = false;
		}
	}

	@Override
	public Dimension getSize() {
		// super.getSize() returns a new Dimension, so widening it does not resize the component.
		Dimension size = super.getSize();

		// use at least preferred width only if not in layout
		if( !inLayout ) {
			// During layout the real size is used, so children are placed within the actual
			// bounds.
			Object prototypeDisplayValue = getPrototypeDisplayValue();
			if( prototypeDisplayValue != null )
				// temporarily reset prototypeDisplayValue so that it does not affect preferred size
				setPrototypeDisplayValue( null );

			// Example: actual width 80 and preferred 120 report 120; actual width 150 reports 150.
			size.width = Math.max( size.width, getPreferredSize().width );

			if( prototypeDisplayValue != null )
				setPrototypeDisplayValue( (E) prototypeDisplayValue );
		}

		return size;
	}
}
