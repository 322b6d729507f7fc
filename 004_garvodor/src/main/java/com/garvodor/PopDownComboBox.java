/*
 * Combo box that sets the pop-down client property on macOS and, outside its own layout, reports a
 * width no smaller than its preferred width measured without the prototype display value. The
 * layingOut flag is set only while doLayout runs, so layout code sees the real size while every
 * other caller sees the widened one.
 */
package com.garvodor;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;

public class PopDownComboBox<E>
       extends ExtendedComboBox<E>
{
	/**
	 * True only during doLayout; the finally block there resets it even if layout throws.
	 */
	private boolean layingOut;

    public PopDownComboBox() {
        init();
    }

    public PopDownComboBox(E[] items) {
        super(items);
        init();
    }

    public PopDownComboBox(Vector<E> items) {
        super(items);
        init();
    }

    public PopDownComboBox(ComboBoxModel<E> aModel) {
        super(aModel);
        init();
    }

    private void init() {
        // The client property is set only on macOS; elsewhere init does nothing.
        if( JavaVersions.isMac )
            putClientProperty("JComboBox.isPopDown", true);
    }

    @Override
    public void doLayout() {
    	// flag the layout in progress for getSize()
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public Dimension getSize() {
        Dimension size = super.getSize();

        // During layout the real size is returned unchanged.
        if( layingOut )
            return size;

		// outside of layout, report at least the preferred width computed without prototype value
        Object originalPrototypeValue = getPrototypeDisplayValue();
        // Clearing the prototype makes the preferred width reflect the actual items; with a real
        // width of 80 and a preferred width of 120, getSize reports 120.
        if( originalPrototypeValue != null )
            setPrototypeDisplayValue( null );

        // Only the width is widened; the height stays as laid out.
        size.width = Math.max( size.width, getPreferredSize().width );

        // The original prototype is restored so the change stays limited to this measurement.
        if( originalPrototypeValue != null )
            setPrototypeDisplayValue( (E)originalPrototypeValue );

        return size;
    }
}
