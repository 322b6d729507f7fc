/*
 * Lays out the editor's container, then calls afterLayout, then repaints, in that order.
 */
package com.garvodor;

class LayoutRepaintTask
	implements Runnable
{
	final EditorLayout formEditor;

	LayoutRepaintTask( EditorLayout formEditor ) {
		this.formEditor = formEditor;
	}

	@Override
	public void run() {
		formEditor.layoutContainer( formEditor.container );
		formEditor.afterLayout();
		formEditor.container.repaint();
	}
}
