/*
 * One item of the labelFor menu: with a non-empty selection it sets labelFor on each of the owner
 * menu's components, not the current selection, to a FormReference naming componentName, or to
 * null for the "(none)" item.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class LabelForItem extends BaseAction {
	final LabelForMenu owner;
	private final String componentName; // null for "(none)"

	LabelForItem(LabelForMenu owner, String text, Icon icon, String componentName) {
		super( text, icon, 2 );

		this.owner = owner;
		this.componentName = componentName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if( owner.designer.getSelectionCount() == 0 )
			return;

		FormComponent[] components = owner.components;
		for( FormComponent comp : components )
			ComponentCreator.setProperty( comp, "labelFor", (componentName != null) ? new FormReference( componentName ) : null );
	}
}
