/*
 * Text property editor whose extra button opens a dialog for editing the property's string as a
 * key, and which emits the value as a quoted Java string literal in generated code.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Property editor on top of {@link NullableTextEditor} that
 * shows the {@link I18nMessageDialog} if the button is clicked.
 */
public class I18nPropertyEditor
	extends NullableTextEditor
{
	@Override
	public boolean isButtonEnabled() {
		// The button is usable only while the designer's localization support is enabled.
		return getContext().getDesigner().getLocalization().isEnabled();
	}

	@Override
	public void showEditorDialog( Component parent ) {
		PropertyEditContext context = getContext();
		FormObject object = context.getFormObject();
		String propertyName = context.getName();

		String jTextComponentText = object.getPropertyString( propertyName );

		// create, init and show dialog
		I18nMessageDialog dialog = new I18nMessageDialog( parent, getContext().getDesigner() );
		// The dialog starts from the property's current string; the property is written back only
		// after OK and only when the key actually differs, so confirming an unchanged key causes
		// no write.
		dialog.setKey( jTextComponentText );
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// modify text
		String modifiedText = dialog.getKey();
		if( !modifiedText.equals( jTextComponentText ) )
			object.setProperty( propertyName, modifiedText );
	}

	@Override
	public Icon getButtonIcon() {
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.svg;11x9" );
	}

	@Override
	public String getJavaInitializationString() {
		return CodeGenContext2.quote( (String) getValue() );
	}
}
