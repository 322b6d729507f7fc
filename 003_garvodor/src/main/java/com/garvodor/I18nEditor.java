/*
 * Edits string properties by choosing a key in the KeyChooserDialog that attachTo opens, starting
 * with the current key selected. The chosen key is written to the form object's property only when
 * it differs from the old one. The modified state comes from the selection model, and code
 * generation quotes the value as a Java string.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Editor for internationalized strings.
 */
public class I18nEditor
	extends NullableTextEditor
{
	@Override
	public boolean isModified()
	{
		return getContext().getSelectionModel().isModified();
	}

	@Override
	public void attachTo( Component owner )
	{
		EditorContext context = getContext();
		FormObject obj = context.getFormObject();
		String name = context.getName();
		String oldValue = obj.getPropertyString( name );

		KeyChooserDialog dialog = KeyChooserDialog.create( owner, getContext().getSelectionModel() );
		dialog.selectKey( oldValue );
		// Cancelling leaves the property unchanged.
		if( dialog.showAndGetResult() != JOptionPane.OK_OPTION )
			return;
		String newValue = dialog.getSelectedKey();

		// Choosing the same key again skips setProperty.
		if( !newValue.equals( oldValue ) )
			obj.setProperty( name, newValue );
	}

	//---- code generation -----------------------------------------------------

	@Override
	public Icon getIcon()
	{
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}

	@Override
	public String getJavaInitializationString()
	{
		return JavaStringQuoter.quote( (String) getValue() );
	}
}
