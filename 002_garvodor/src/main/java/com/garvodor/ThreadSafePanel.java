/*
 * Panel that runs painting, layout validation and size queries under the design context's look and
 * feel. Each override surrounds the superclass call with prepareSwitch, and with restoreSwitch in
 * finally, so the switch is undone even when the call throws. paint and validateTree also refresh
 * the theme for that look and feel and restore the current theme afterwards.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ThreadSafePanel
	extends JPanel
{
	private final DesignContext context;

	ThreadSafePanel( DesignContext context ) {
		super( new BorderLayout() );

		this.context = context;
	}

	@Override
	public void paint( Graphics g ) {
		Object sw = ComponentUtils.prepareSwitch( context.getLookAndFeel() );
		try {
			ComponentUtils.refreshTheme( context.getLookAndFeel() );

			super.paint( g );
		} finally {
			// Undoes the setup in reverse order: the theme first, then the switch prepared before
			// it.
			ComponentUtils.refreshCurrentTheme();
			ComponentUtils.restoreSwitch( sw );
		}
	}

	@Override
	protected void validateTree() {
		Object sw = ComponentUtils.prepareSwitch( context.getLookAndFeel() );
		try {
			ComponentUtils.refreshTheme( context.getLookAndFeel() );

			super.validateTree();
		} finally {
			ComponentUtils.refreshCurrentTheme();
			ComponentUtils.restoreSwitch( sw );
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Object sw = ComponentUtils.prepareSwitch( context.getLookAndFeel() );
		try {
			return super.getPreferredSize();
		} finally {
			ComponentUtils.restoreSwitch( sw );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object sw = ComponentUtils.prepareSwitch( context.getLookAndFeel() );
		try {
			return super.getMinimumSize();
		} finally {
			ComponentUtils.restoreSwitch( sw );
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object sw = ComponentUtils.prepareSwitch( context.getLookAndFeel() );
		try {
			return super.getMaximumSize();
		} finally {
			ComponentUtils.restoreSwitch( sw );
		}
	}
}
