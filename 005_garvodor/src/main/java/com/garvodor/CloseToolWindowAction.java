/*
 * Toolbar action labelled Close that removes the converter's problem tool window from its project
 * by unregistering ConvertFormAction.TITLE, the same id ShowErrorsTask uses to look the window up.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.event.ActionEvent;

/**
 * Action to close converter error log
 */
class CloseToolWindowAction
		extends BaseAction
{
	private final Project project;
	final ConvertFormAction converterAction;

	CloseToolWindowAction( ConvertFormAction converterAction, Project project ) {
		super( "Close", IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		this.converterAction = converterAction;
		this.project = project;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ToolWindowManager.getInstance( project ).unregisterToolWindow( ConvertFormAction.TITLE );
	}
}
