package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Chooses the key of a double-clicked row in the {@link KeyChooserDialog}, as "OK" does.
 */
class TableClickListener
	extends MouseAdapter
{
	final KeyChooserDialog dialog;

	TableClickListener( KeyChooserDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) && dialog.getSelectedKey() != null )
			dialog.closeWith( JOptionPane.OK_OPTION );
	}
}
