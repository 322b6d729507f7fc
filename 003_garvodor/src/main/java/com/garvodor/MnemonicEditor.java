package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * Property editor of a tab's mnemonic (JTabbedPane.setMnemonicAt): a key code, a character
 * (String) or an externalized message whose first character is the mnemonic, as the tabbed
 * pane's design view reads them.
 */
public class MnemonicEditor
	extends IntegerPrimitiveConverter
{
	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value instanceof FormMessage ) {
			return StringPropertyEditor.toJavaSource( value, (FormModel) getContext().getFormObject(),
				getContext().getFormModel() ) + ".charAt(0)";
		}
		if( value instanceof String ) {
			// a character literal, e.g. 'F'
			PrimitiveCharacterEditor characterEditor = new PrimitiveCharacterEditor();
			characterEditor.setValue( ((String) value).charAt( 0 ) );
			return characterEditor.getJavaInitializationString();
		}
		return super.getJavaInitializationString();
	}
}
