/*
 * Swing panel that answers IDE data requests on behalf of the designer its owner is currently
 * showing. File and editor keys are answered directly, and every other id is forwarded to the
 * design panel. It returns null while there is no designer or no loaded content.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class DesignerDataPanel
	extends JPanel
	implements DataProvider
{
	final BindingsViewManager owner;

	DesignerDataPanel(BindingsViewManager bindingsViewManager) {
        super( new BorderLayout() );
        this.owner = bindingsViewManager;
	}

	@Override
	public Object getData( String dataId )
	{
		// The designer and its content are both checked before any key is resolved, so a request
		// made before a form is loaded gets null.
		if( owner.currentDesigner == null )
			return null;

		DesignPanel view = owner.currentDesigner.getDesignPanel();
		if( view.getContent() == null )
			return null;

		if( PlatformDataKeys.VIRTUAL_FILE.is( dataId ) )
			return view.getFile();
		if( PlatformDataKeys.FILE_EDITOR.is( dataId ) )
			return owner.currentDesigner;

		// Any id not handled above is resolved by the design panel itself.
		return view.getData( dataId );
	}
}
