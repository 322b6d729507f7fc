/*
 * Property editor that opens a localization dialog for a string property of the current form
 * object and writes the edited text back. It is offered only while the session's message manager
 * is enabled.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;

public class EditStringPropertyAction
	extends CustomPropertyEditor
{
	@Override
	public boolean isActive() {
        return getContext().getSession().getMessageManager().isEnabled();
    }

    @Override
	public void edit( Component invoker )
	{
		PropertyContext context = getContext();
        FormObject obj = context.getFormObject();
		String name = context.getPropertyName();
		// Reads the current value under the context's property name. This value seeds the dialog
		// and is later compared with the result.
		String value = obj.getPropertyString( name );

		LocalizationDialog dialog = new LocalizationDialog( invoker, getContext().getSession() );
		dialog.setValue( value );

		// Any result other than 0 is treated as cancel, and the property is left unchanged.
		if( dialog.showDialog() != 0 )
			return;

		String newValue = dialog.getValue();
		// setProperty is skipped when the text is unchanged, so a no-op edit does not touch the
		// object.
		if( !newValue.equals( value ) )
			obj.setProperty( name, newValue );
	}

	@Override
	public Icon getIcon()
	{
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}

	@Override
	public String getJavaInitializationString()
	{
		// Turns the current value into a Java source literal for generated code.
		return IdentifierUtil.toJavaString( (String) getValue() );
	}
}
