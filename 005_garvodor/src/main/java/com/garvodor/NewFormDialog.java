package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

class NewFormDialog
	extends LayoutDialog
{
	private NamePanel namePanel;

	/**
	 * A Dialog owner selects the Dialog constructor. Any other window is cast to Frame, so the
	 * owner must be one of the two.
	 */
	public static NewFormDialog create( Component parent, FormProject context, FileEntry folder ) {
		Window owner = getWindowFor( parent );
		if( owner instanceof Dialog )
			return new NewFormDialog( (Dialog) owner, context, folder );
		else
			return new NewFormDialog( (Frame) owner, context, folder );
	}

	NewFormDialog( Frame owner, FormProject context, FileEntry folder ) {
		super( owner, context, folder );
	}

	NewFormDialog( Dialog owner, FormProject context, FileEntry folder ) {
		super( owner, context, folder );
	}

	String getClassName() {
		return namePanel.getNameText();
	}

	@Override
	public String getHelpId() {
		return getClassName();
	}

	@Override
	protected JComponent createContentPanel() {
		// namePanel is only set here, so getClassName and getHelpKey work only after the main
		// content has been built.
		namePanel = new NamePanel( this );

		// add name panel to top of main content
		JComponent content = super.createContentPanel();
		JPanel ui = new JPanel( new BorderLayout() );
		ui.add( namePanel, BorderLayout.NORTH );
		ui.add( content, BorderLayout.CENTER );
		return ui;
	}

	@Override
	public void okPressed() {
		String name = getClassName();
		// The checks run in order: a valid class name, no existing .jfd, then confirmation for an
		// existing .java. Any failure keeps the dialog open.
		if( !JavaStringQuoter.isJavaIdentifier( name ) ) {
			MessageDialog.showInfoMessage( this, getTitle(), "\"" + name + "\" is not a valid class name." );
			return;
		}

		String formFileName = name + ".jfd";
		if( getLibrary().getChild(formFileName).isFile() ) {
			MessageDialog.showInfoMessage( this, getTitle(), "\"" + formFileName + "\" already exists." );
			return;
		}

		String sourceFileName = name + ".java";
		// An existing .java file is allowed only if the user agrees to insert the form code into
		// it.
		if( getLibrary().getChild(sourceFileName).isFile() ) {
			boolean res = MessageDialog.confirmYesNo( this, getTitle(),
				"\"" + sourceFileName + "\" already exists. Do you want insert the form code into the existing class?" );
			if( !res )
				return;
		}

		super.okPressed();
	}
}
