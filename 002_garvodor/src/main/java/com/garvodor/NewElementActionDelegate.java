/*
 * Workbench window action that opens NewFormWizard in a WizardDialog on the window's shell. The
 * wizard is initialized with the workbench and the last structured selection the window reported,
 * so run relies on init having set the window first.
 */
package com.garvodor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * The "New form" action: opens the new-form wizard on the selection of the workbench window.
 */
public abstract class NewElementActionDelegate
	implements IWorkbenchWindowActionDelegate
{
	private IWorkbenchWindow window;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	@Override
	public void init( IWorkbenchWindow window ) {
		this.window = window;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void selectionChanged( IAction action, ISelection selection ) {
		// Any other kind of selection, and null, becomes the empty selection, so the wizard is
		// never given null.
		this.selection = (selection instanceof IStructuredSelection)
			? (IStructuredSelection) selection
			: StructuredSelection.EMPTY;
	}

	@Override
	public void run( IAction action ) {
		NewFormWizard wizard = new NewFormWizard();
		wizard.init( window.getWorkbench(), selection );

		WizardDialog dialog = new WizardDialog( window.getShell(), wizard );
		dialog.create();
		dialog.open();
	}
}
