/*
 * Shows a Yes/No/Cancel question dialog, with Yes as the default button, and adds two labels and
 * two check boxes below the message for copying sources and Javadoc. When any button is pressed,
 * the check box states are stored in copySources and copyJavadoc before the superclass handles the
 * press, so callers can read them after open returns.
 */
package com.garvodor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class CopyLibraryDialog
	extends MessageDialog
{
	Label messageLabel;
	Label questionLabel;
	Button copySourcesButton;
	Button copyJavadocButton;

	boolean copySources;
	boolean copyJavadoc;

	CopyLibraryDialog( Shell parentShell, String dialogTitle ) {
		super(
			parentShell,
			dialogTitle,
			null,	// accept the default window icon
			null,
			MessageDialog.QUESTION,
			new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL },
			0 ); // yes is the default
	}

	@Override
    protected Control createMessageArea( Composite composite ) {
		// The superclass area is built first, then the option widgets are added to the same
		// composite, which is returned.
		super.createMessageArea( composite );
		createLibraryOptions( composite );
		return composite;
	}

	private Control createLibraryOptions( Composite parent ) {
		Composite composite = new Composite( parent, SWT.NONE );

		messageLabel = new Label( composite, SWT.NONE );
		messageLabel.setText( "{0} requires the open source library {1}." );

		questionLabel = new Label( composite, SWT.NONE );
		questionLabel.setText( "Do you want to copy {0} to the project and add it to the build path?" );

		// An empty label serves as a spacer between the question and the check boxes.
		new Label( composite, SWT.NONE );

		copySourcesButton = new Button( composite, SWT.CHECK );
		copySourcesButton.setText( "Copy &sources ({0})" );

		copyJavadocButton = new Button( composite, SWT.CHECK );
		copyJavadocButton.setText( "Copy &Javadoc ({0})" );

		composite.setLayout( new GridLayout() );
		return composite;
	}

	@Override
    public int open() {
		initializeBounds();
		return super.open();
	}

	@Override
    protected void buttonPressed( int buttonID ) {
		// The selections are read before super.buttonPressed, which closes the dialog; after that
		// the check box widgets can no longer be queried.
		copySources = copySourcesButton.getSelection();
		copyJavadoc = copyJavadocButton.getSelection();

		super.buttonPressed( buttonID );
	}
}
