/*
 * Root pane of the form structure view that answers platform data requests for the editor its
 * owner shows. Keys are tried in order: virtual file, file editor, the design context's clipboard
 * provider, the panel's property map, then the designer panel.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.util.HashMap;

import javax.swing.JRootPane;

class JFormRootPane
	extends JRootPane
	implements DataProvider
{
	/**
	 * Created from the first design context seen and reused for all later requests.
	 */
	private ClipboardProvider dataHelper;
	final JFormStructureView owner;

	JFormRootPane( JFormStructureView owner ) {
		this.owner = owner;
	}

	public Object getData( String dataId ) {
		// Expects owner.editor to be set. Every key returns null until that editor's designer
		// exists.
		DesignerPanel designerPanel = owner.editor.getDesignerPanel();
		DesignContext designContext = designerPanel.getDesigner();
		if( designContext == null )
			return null;

		// virtual file
		if( PlatformDataKeys.VIRTUAL_FILE.is( dataId ) )
			return designerPanel.getFile();

		// editor
		if( PlatformDataKeys.FILE_EDITOR.is( dataId ) )
			return owner.editor;

		// data provided by design context
		if( dataHelper == null )
			dataHelper = new ClipboardProvider( designContext );
		// A non-null answer from the clipboard provider ends the lookup before the panel
		// properties are checked.
		Object data = dataHelper.getProvider( dataId );
		if( data != null )
			return data;

		// other data from panel
		HashMap<?,?> currentBean = FormStructureEditor.getPanelProperties( owner.panel );
		// A missing map, or a null value for the key, falls through to the designer panel.
		if( currentBean != null ) {
			data = currentBean.get( dataId );
			if( data != null )
				return data;
		}

		// other data from editor panel
		return designerPanel.getData( dataId );
	}
}
