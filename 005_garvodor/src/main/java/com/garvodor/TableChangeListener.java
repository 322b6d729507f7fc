package com.garvodor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the convert dialog's message count and its OK button in step with the checked forms.
 */
class TableChangeListener
	implements TableModelListener
{
	final ConvertFormsDialog dialog;

	TableChangeListener( ConvertFormsDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void tableChanged( TableModelEvent e ) {
		int count = dialog.formTableModel.countSelected();
		dialog.setFormCount( count );
		dialog.okButton.setEnabled( count > 0 );
	}
}
