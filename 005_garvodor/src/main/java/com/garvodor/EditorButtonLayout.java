/*
 * Lays out an editor panel so that the first child stretches from the left while every later child
 * keeps its preferred width, packed against the right edge, all at full inner height.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class EditorButtonLayout
	implements LayoutManager
{
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	public void addConstraint(Component comp, Object constraints) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	public void invalidateLayout( Container parent ) {
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets ins = parent.getInsets();
		int pw = parent.getWidth() - ins.left - ins.right;
		int ph = parent.getHeight() - ins.top - ins.bottom;
		int x1 = ins.left + pw;

		// Walking from last to first places buttons right to left: with width 200, no insets and
		// two 20-wide buttons, they land at 180 and 160, and the first child gets width 160.
		for( int count = parent.getComponentCount() - 1; count >= 0; count-- ) {
			Component comp = parent.getComponent( count );
			if( count > 0 ) {
				Dimension dim = comp.getPreferredSize();
				x1 -= dim.width;
				comp.setBounds( x1, ins.top, dim.width, ph );
			} else
				comp.setBounds( ins.left, ins.top, x1, ph );
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize( parent );
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// The preferred size sums the child widths and takes the tallest child, then adds the
		// insets.
		int w = 0;
		int h = 0;

		int count = parent.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			Component comp = parent.getComponent( i );
			Dimension dim = comp.getPreferredSize();
			w += dim.width;
			if( h < dim.height )
				h = dim.height;
		}
		Insets ins = parent.getInsets();
		w += ins.left + ins.right;
		h += ins.top + ins.bottom;

		return new Dimension( w, h );
	}
}
