/*
 * Action listener on the pass-params checkbox that reloads the dialog's handler list to match the
 * checkbox's new state.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerDialogRefresher
	implements ActionListener
{
	final EventHandlerDialog dialog;

	HandlerDialogRefresher( EventHandlerDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.refreshHandlers();
	}
}
