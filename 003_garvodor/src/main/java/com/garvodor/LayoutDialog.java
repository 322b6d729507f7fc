package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Dialog for selecting a layout manager and its settings.
 */
public class LayoutDialog
	extends StandardDialog
	implements LayoutDialogOwner
{
	private final FormProject context;
	private final FileEntry library;

	private LayoutDialogPanel panel;
	/** File > New Form: the toolkit's superclass, layout manager and button bar of the form. */
	private NewFormPanelSource formPanel;

	public LayoutDialog( Component parent, FormProject context, FileEntry library ) {
		super( parent );

		// With no project given, one is obtained from the application instance.
		if( context == null )
			context = AppContext.getInstance().getContext( (Object) null );
		this.context = context;
		this.library = library;

		// set texts
		setTitle( Messages4.getString( 1536 ) );
		setHeaderMessage( Messages4.getString( 1537 ) );
		setHeaderMessage( Messages4.getString( 1538 ) );
		setHelpId( "layouts.index" );
	}

	protected FileEntry getLibrary() {
		return library;
	}

	/**
	 * File > New Form: the dialog shows the superclass, layout manager and button bar of the new
	 * form, which {@link #getLayoutOptions()} builds.
	 */
	public void setNewForm() {
		formPanel = ToolkitRegistry.getSwingToolkit().createInstances(
			NewFormPanelSource.class, context, library, AppContext.getPreferences() );
	}

	public FormModelBuilder getLayoutOptions() {
		return formPanel.createModel();
	}

	/**
	 * These getters delegate to panel, which exists only after createComponent has run.
	 */
	public FormLayoutManager getLayoutManager() {
		return panel.getLayoutManager();
	}

	public boolean isLayoutEnabled() {
		return panel.isLayoutEnabled();
	}

	public String getLayoutName() {
		return panel.getLayoutName();
	}

	public String getLayoutTitle() {
		return panel.getLayoutTitle();
	}

	public void resetLayout() {
		panel.resetLayout();
	}

	@Override
	protected JComponent createContentPanel() {
		if( formPanel != null )
			return formPanel.createPanel();
		panel = new LayoutDialogPanel( context, library, this );

		return panel;
	}

	@Override
	public void okPressed() {
		// check if the input is valid
		if( (formPanel != null) ? !formPanel.validateInput() : !panel.validateInput() )
			return;

		super.okPressed();
	}

	/**
	 * Returns null, which overrides the help id set in the constructor.
	 */
	@Override
	public String getHelpId() {
		return null;
	}
}
