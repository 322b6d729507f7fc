package com.garvodor;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Content panel of the bindings tool window that provides
 * data of the current form editor.
 */
class JFormBindingsPanel
	extends JPanel
	implements DataProvider
{
	final JFormBindingsView view;

	JFormBindingsPanel( JFormBindingsView view ) {
		super( new BorderLayout() );
		this.view = view;
	}

	/**
	 * Same lookup as the structure view's root pane, without the clipboard and panel-property
	 * steps. Nothing is returned until the designer exists.
	 */
	public Object getData( String dataId ) {
		if( view.editor == null )
			return null;

		// ensure that panel is connected to designer
		DesignerPanel designerPanel = view.editor.getDesignerPanel();
		if( designerPanel.getDesigner() == null )
			return null;

		// virtual file
		if( PlatformDataKeys.VIRTUAL_FILE.is( dataId ) )
			return designerPanel.getFile();

		// editor
		if( PlatformDataKeys.FILE_EDITOR.is( dataId ) )
			return view.editor;

		// other data from editor panel
		return designerPanel.getData( dataId );
	}
}
