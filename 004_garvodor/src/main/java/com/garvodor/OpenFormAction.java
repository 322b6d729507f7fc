/*
 * Creates a fresh FormModel2, initializes and runs it through ModelRunner, then shows the outcome
 * in an error dialog.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

public class OpenFormAction
	extends BaseAction
{
	public OpenFormAction()
	{
		HelpKeys.setHelpKey( this, 8960 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
        final FormModel2 model = new FormModel2();

		ModelRunner.initialize( model );

		// invokeLater makes the refresh run on the AWT event dispatch thread, whichever thread
		// calls this callback.
		final Runnable notifyRefresh = () -> {
			EventQueue.invokeLater(() -> ModelRefresher.refresh(model));
		};

		ModelRunner.runModel(false, model,
			notifyRefresh, null);

		ErrorDialogs.show(getComponent(e), HelpKeys.getString( 8966 ), model, 0,
			new String[] { ErrorDialogs.DEFAULT_TITLE }, 0, FormErrorInfo.ERROR_NONE );
	}
}
