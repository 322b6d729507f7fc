package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * Property editor of a tab's displayed mnemonic index (JTabbedPane.setDisplayedMnemonicIndexAt):
 * a number, or an externalized message whose text is the number, as the tabbed pane's design
 * view reads them.
 */
public class MnemonicIndexEditor
	extends IntegerPrimitiveConverter
{
	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value instanceof FormMessage ) {
			return "Integer.parseInt(" + StringPropertyEditor.toJavaSource( value,
				(FormModel) getContext().getFormObject(), getContext().getFormModel() ) + ')';
		}
		if( value instanceof String )
			return String.valueOf( Integer.parseInt( (String) value ) );
		return super.getJavaInitializationString();
	}
}
