package com.garvodor;

import com.garvodor.model.FormComponent;

@SuppressWarnings("serial")
class BringForwardAction
	extends FormAction
{
	BringForwardAction( DesignContext designer, FormComponent[] components ) {
		// Runs the "bring-forward" action on the given components in the editor's action context.
		super( designer, components, "bring-forward", designer.getEditor().getActionContext(), false );

		MessageTable.applyActionText( this, 11008 );
	}
}
