package com.garvodor;

import javax.swing.JPanel;

/**
 * Base of the pages of the border property editor that edit one border type. A page tells the
 * editor about changes with the property "borderChanged".
 */
@SuppressWarnings("serial")
public abstract class BorderEditorBase
	extends JPanel
	implements BorderEditor
{
	protected BorderEditorBase() {
	}

	/**
	 * The edited border changed: the border property panel takes the new border.
	 */
	protected void fireBorderChanged() {
		firePropertyChange( "borderChanged", false, true );
	}
}
