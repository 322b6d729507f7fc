/*
 * Refreshes both constraint fields of a LayoutDefaultsPanel on every table model event, so their
 * validation reflects the current custom units.
 */
package com.garvodor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class UnitTableListener
	implements TableModelListener
{
	final LayoutDefaultsPanel panel;

	UnitTableListener( LayoutDefaultsPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void tableChanged( TableModelEvent e ) {
		// refresh constraint fields when the custom units change
		panel.columnField.refresh();
		panel.rowField.refresh();
	}
}
