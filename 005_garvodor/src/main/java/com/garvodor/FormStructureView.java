/*
 * Structure tree placed in FormStructureEditor's panels; it keeps its editor and applies
 * DesignerPanel.applyScrollBorder with 2 to the scroll pane the base class creates.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class FormStructureView
	extends ComponentTreePanel
{
	final FormStructureEditor editor;

	FormStructureView( FormStructureEditor editor, DesignContext context )
	{
		super( context );
		this.editor = editor;
	}

	@Override
	protected JScrollPane createScrollPane( JComponent tree )
	{
		JScrollPane scrollPane = super.createScrollPane( tree );
		DesignerPanel.applyScrollBorder( scrollPane, 2 );
		return scrollPane;
	}
}
