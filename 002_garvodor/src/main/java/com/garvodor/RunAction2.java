package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Shows the bindings view of a {@link FormEditorComposite}.
 */
class RunAction2
	extends BaseFormAction
{
	/**
	 * Composite whose bindings view this action opens; it is fixed at construction.
	 */
	final FormEditorComposite target;
	RunAction2( FormEditorComposite FormEditorComposite ) {
		target = FormEditorComposite;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.showBindingsView();
	}
}
