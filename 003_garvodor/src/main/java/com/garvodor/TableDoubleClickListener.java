/*
 * On the second press of a double click in the properties table, opens a dialog titled with the
 * selected property's name and showing its value.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener
	extends MouseAdapter
{
	final AboutAction owner;
	final AboutDialogPanel panel;

	TableDoubleClickListener(AboutDialogPanel panel, AboutAction owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		int row = panel.propertiesTable.getSelectedRow();
		// Ignores presses with no selected row (-1) and any click count other than 2, so a third
		// click opens nothing more.
		if(row < 0 || e.getClickCount() != 2)
			return;

		String name = (String) panel.propertiesTable.getModel().getValueAt(row, 0);
		String value = (String) panel.propertiesTable.getModel().getValueAt(row, 1);
		Dialogs.showDialog(panel.propertiesTable, name, value,
				0, new String[] { Dialogs.OK_TEXT }, 0, 0, null);
    }
}
