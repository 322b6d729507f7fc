/*
 * Handles an action event from the editor's select button by selecting the given property in its
 * property list. It acts only while a binding exists, a select is pending and the property is
 * found in the model.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionSelectListener
	implements ActionListener
{
	final String property;
	final TextComponentBindingEditor textComponentBindingEditor;

	ActionSelectListener( TextComponentBindingEditor textComponentBindingEditor, String property ) {
		this.textComponentBindingEditor = textComponentBindingEditor;
		this.property = property;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( textComponentBindingEditor.binding == null )
			return;
		if( !textComponentBindingEditor.selectPending )
			return;
		if( textComponentBindingEditor.selectButton != e.getSource() )
			return;

		// The pending flag is cleared before the lookup, so a later event from the same button
		// does nothing until the flag is set again.
		textComponentBindingEditor.selectPending = false;

		if( textComponentBindingEditor.propertyModel.find( property ) != null )
			textComponentBindingEditor.propertyList.select( property );
	}
}
