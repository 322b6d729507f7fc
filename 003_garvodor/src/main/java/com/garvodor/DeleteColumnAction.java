/*
 * Starts disabled and, when performed, asks the FileOpener given to the constructor to delete a
 * column.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DeleteColumnAction
extends FormAction
{
    public DeleteColumnAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, 9984);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.deleteColumn();
    }
}
