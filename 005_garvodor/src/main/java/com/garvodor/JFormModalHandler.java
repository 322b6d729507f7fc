/*
 * Dialog interceptor that tells the IntelliJ platform when a modal dialog opens and closes.
 * beforeShow enters modal state and returns the command processor it used. afterShow expects that
 * value back and leaves modal state with it. The owner and placement hooks change nothing.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.LaterInvocator;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.CommandProcessorEx;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

class JFormModalHandler
	implements DialogInterceptor
{
	@Override
	public Window resolveOwner( Window owner ) {
		return owner;
	}

	@Override
	public void bindOwner( JDialog dialog, Window owner ) {
	}

	@Override
	public boolean locateRelativeTo( JDialog dialog, Component relative ) {
		return false;
	}

	public CommandProcessor enterModal( JDialog dialog ) {
		// Non-modal dialogs get null, so the matching leaveModal does nothing.
		if( !dialog.isModal() )
			return null;

		// With no running application there is no command processor, and null is returned.
		CommandProcessor commandProcessor = ApplicationManager.getApplication() != null
			? CommandProcessor.getInstance()
			: null;

		if( commandProcessor != null ) {
			try {
				// Only the extended command processor type is put into modal state. A failure is
				// logged as a warning and the processor is still returned, so leaveModal will
				// still try to leave.
				if( commandProcessor instanceof CommandProcessorEx )
					((CommandProcessorEx)commandProcessor).enterModal();

				LaterInvocator.enterModal( dialog );
			} catch( Exception ex ) {
				IdeaUtil.LOG.warn( "enterModal failed", ex );
			}
		}

		return commandProcessor;
	}

	public void leaveModal( JDialog dialog, CommandProcessor commandProcessor ) {
		// Leaves in the same order as enterModal. A null processor means nothing was entered;
		// failures are logged, not thrown.
		if( commandProcessor != null ) {
			try {
				if( commandProcessor instanceof CommandProcessorEx )
					((CommandProcessorEx)commandProcessor).leaveModal();

				LaterInvocator.leaveModal( dialog );
			} catch( Exception ex ) {
				IdeaUtil.LOG.warn( "leaveModal failed", ex );
			}
		}
	}

	@Override
	public void afterShow( JDialog dialog, Object state ) {
		leaveModal( dialog, (CommandProcessor) state );
	}

	@Override
	public Object beforeShow( JDialog dialog ) {
		return enterModal( dialog );
	}
}
