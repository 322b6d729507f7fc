/*
 * Bean filter for the editor class chooser. It accepts only classes assignable to
 * java.beans.PropertyEditor; for any other class it shows a message over the chooser and returns
 * false.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class PropertyEditorClassValidator
	implements BeanSelectionFilter
{
	final BeanChooserDialog dialog;
	final ClientPropertyDialog owner;

	PropertyEditorClassValidator( ClientPropertyDialog owner, BeanChooserDialog dialog ) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean accept( ChoiceResult bean, Class<?> clazz ) {
		if( !PropertyEditor.class.isAssignableFrom( clazz ) ) {
			MessageDialog.showInfoMessage( dialog, dialog.getTitle(),
				Messages2.formatString( 1294, clazz.getName() ) );
			return false;
		}

		return true;
	}
}
