package com.garvodor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The error log view: shows the error log of the active form editor, or a note when no form
 * editor is active. (The Eclipse view part; 005's ErrorLogView is the Swing panel of another host.)
 */
public abstract class AbstractErrorLogView
	extends AbstractBindingsView
{
	@Override
	protected Component createContent( FormEditorPart editor ) {
		ErrorLog errorLog = (editor != null) ? editor.getStatusModel() : null;
		return (errorLog != null)
			? errorLog
			: new JLabel( "Errors are shown when a form editor is active.", SwingConstants.CENTER );
	}
}
