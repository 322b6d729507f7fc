/*
 * Data provider for the error log tool window's content. It answers platform data requests on
 * behalf of the view's active form editor.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class JFormErrorLogPanel
	extends JPanel
	implements DataProvider
{
	final JFormErrorLogView log;

	JFormErrorLogPanel( JFormErrorLogView log ) {
		super( new BorderLayout() );
		this.log = log;
	}

	public Object getData( String dataId ) {
		if( log.editor == null )
			return null;

		DesignerPanel designerPanel = log.editor.getDesignerPanel();
		// Every request returns null while no editor is set or its designer is not created.
		// Otherwise the virtual file and file editor keys are answered here, and every other key
		// goes to the designer panel.
		if( designerPanel.getDesigner() == null )
			return null;

		// virtual file
		if( PlatformDataKeys.VIRTUAL_FILE.is( dataId ) )
			return designerPanel.getFile();

		// editor
		if( PlatformDataKeys.FILE_EDITOR.is( dataId ) )
			return log.editor;

		// other data from editor panel
		return designerPanel.getData( dataId );
	}
}
