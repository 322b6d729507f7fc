package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Page for choosing a layout manager.
 * Used for changing the layout manager for a container.
 */
public class LayoutManagerPage
	extends StandardDialog
{
	private final Toolkit2 context;
	private final FormProject layoutContext;

	private LayoutManagerChooser panel;

	public LayoutManagerPage( Component parent, Toolkit2 context, FormProject layoutContext, String containerClassName ) {
		super( parent );

		this.context = context;
		this.layoutContext = layoutContext;

		// set texts
		String containerName = StringUtils.stripPackage( containerClassName );
		setTitle( Messages4.format( 1280, containerName ) );
		setHeaderMessage( Messages4.format( 1281, containerName ) );
		setHeaderMessage( Messages4.getString( 1282 ) );
		setHelpId( "layouts.index" );
	}

	/**
	 * Valid only after createComponent has created the panel.
	 */
	boolean isLayoutEnabled() {
		return panel.isLayoutEnabled();
	}

	void setLayoutEnabled( boolean enabled ) {
		panel.setLayoutEnabled( enabled );
	}

	/**
	 * The selected layout manager or null if no layout manager is selected.
	 */
	public FormLayoutManager getLayoutManager() {
		return panel.getLayoutManager();
	}

	@Override
	protected JComponent createContentPanel() {
		panel = new LayoutManagerChooser( context, layoutContext, false, true );

		return panel;
	}

	@Override
	public void okPressed() {
		// check if selected layout manager is installed in designer
		if( !panel.validateSelection() )
			return;

		super.okPressed();
	}
}
