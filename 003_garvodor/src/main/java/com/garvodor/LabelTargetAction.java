package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Sets the "labelFor" property accordingly.
 *
 */
@SuppressWarnings("serial")
class LabelTargetAction
	extends BaseAction
{
	private final String labelName;
	final LabelForGroupAction parent;

	LabelTargetAction( LabelForGroupAction parent, String name, Icon icon, String labelName ) {
		super( name, icon, 2 );
		this.parent = parent;
		this.labelName = labelName;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// in non-edit mode, do nothing
		if( !parent.designer.isEditable() )
			return;

		// set labelFor property on all specified components
		for( FormComponent component : parent.components ) {
			ComponentCreator.setProperty( component, "labelFor",
				(labelName != null) ? new FormReference( labelName ) : null );
		}
	}
}
