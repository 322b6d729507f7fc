/*
 * Applies the inner border chosen in the border dialog to the owning TitledBorderEditor, shows its
 * text in the border field and fires a border change.
 */
package com.garvodor;

import javax.swing.border.Border;

class BorderChooserApply
	implements Runnable
{
	final TitledBorderEditor owner;
	final BorderPropertyEditor borderEditor;

	BorderChooserApply(TitledBorderEditor owner, BorderPropertyEditor borderEditor) {
		this.owner = owner;
		this.borderEditor = borderEditor;
	}

	@Override
	public void run() {
		Object newBorder = borderEditor.getValue();
		// Identity check: picking the UI-defaults TitledBorder border changes nothing.
		if( newBorder == owner.getDefaultBorder() )
			return;
		if( newBorder == FormPropertyEditor.DEFAULT_VALUE )
			newBorder = null;

		owner.innerBorder = (Border) newBorder;
		owner.borderField.setText( (newBorder != null) ? borderEditor.getAsText() : ChoiceUtils.EMPTY_TEXT );
		owner.borderField.select( 0, 0 );
		owner.fireBorderChanged();
	}
}
