/*
 * Dialog that asks for a class name and collects form settings from a toolkit-supplied
 * NewFormPanelSource. The name panel sits above that panel's content. OK is accepted only after
 * the name, the existing files in the target folder and the toolkit panel all pass their checks.
 * NewFormAction then reads the class name and a model builder from the dialog.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

class NewFormDialog
	extends StandardDialog
{
	private final FileEntry folder;
	private final NewFormPanelSource formPanel;
	private NamePanel namePanel;

	public static NewFormDialog create( Component parent, FormProject context, FileEntry folder ) {
		// The dialog constructor needs a Dialog or Frame owner, so the owning window's type picks
		// the constructor.
		Window owner = getWindowFor( parent );
		if( owner instanceof Dialog )
			return new NewFormDialog( (Dialog) owner, context, folder );
		else
			return new NewFormDialog( (Frame) owner, context, folder );
	}

	NewFormDialog( Frame owner, FormProject context, FileEntry folder ) {
		super( owner );
		this.folder = folder;
		formPanel = createFormPanel( context, folder );
	}

	NewFormDialog( Dialog owner, FormProject context, FileEntry folder ) {
		super( owner );
		this.folder = folder;
		formPanel = createFormPanel( context, folder );
	}

	/**
	 * The superclass, layout manager and button bar part comes from the form's toolkit.
	 */
	private static NewFormPanelSource createFormPanel( FormProject context, FileEntry folder ) {
		return ToolkitRegistry.getSwingToolkit().createInstances(
			NewFormPanelSource.class, context, folder, AppContext.getPreferences() );
	}

	/**
	 * Each call asks the panel for a new builder.
	 */
	FormModelBuilder getModelBuilder() {
		return formPanel.createModel();
	}

	String getClassName() {
		// The name panel exists only after createContentPanel has run, so this call needs the
		// content built first.
		return namePanel.getNameText();
	}

	@Override
	public String getHelpId() {
		// The help id is whatever class name is currently typed.
		return getClassName();
	}

	@Override
	protected JComponent createContentPanel() {
		namePanel = new NamePanel( this );

		// add name panel to top of main content
		JComponent content = formPanel.createPanel();
		JPanel ui = new JPanel( new BorderLayout() );
		ui.add( namePanel, BorderLayout.NORTH );
		ui.add( content, BorderLayout.CENTER );
		return ui;
	}

	@Override
	public void okPressed() {
		String name = getClassName();
		// The checks run in order, and each failure keeps the dialog open. The name is checked
		// first, because it builds both file names.
		if( !JavaStringQuoter.isJavaIdentifier( name ) ) {
			MessageDialog.showInfoMessage( this, getTitle(), "\"" + name + "\" is not a valid class name." );
			return;
		}

		String formFileName = name + ".jfd";
		// An existing form file always blocks creation. For example, "Foo" is refused when Foo.jfd
		// is already in the folder.
		if( folder.getChild(formFileName).isFile() ) {
			MessageDialog.showInfoMessage( this, getTitle(), "\"" + formFileName + "\" already exists." );
			return;
		}

		String sourceFileName = name + ".java";
		// An existing Java file only needs confirmation, because the form code can be inserted
		// into that class, and NewFormAction then skips code generation.
		if( folder.getChild(sourceFileName).isFile() ) {
			boolean res = MessageDialog.confirmYesNo( this, getTitle(),
				"\"" + sourceFileName + "\" already exists. Do you want insert the form code into the existing class?" );
			if( !res )
				return;
		}

		// The toolkit panel validates its own fields last and shows its own feedback.
		if( !formPanel.validateInput() )
			return;

		super.okPressed();
	}
}
