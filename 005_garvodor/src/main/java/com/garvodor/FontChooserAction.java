/*
 * Edit context for the title-font dialog of a TitledBorderEditor; it forwards every argument to
 * PropertyEditContext and reports the UI-defaults TitledBorder font as the default value.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class FontChooserAction
	extends PropertyEditContext
{
	final TitledBorderEditor owner;

	FontChooserAction(TitledBorderEditor owner, FormProject designContext, DesignContext designContext2, FormObject formObject, Object property, String name, boolean firstFlag, boolean secondFlag) {
		super( designContext, designContext2, formObject, property, name, firstFlag, secondFlag );

		this.owner = owner;
	}

	@Override
	public Object getDefaultValue() {
		return owner.getDefaultFont();
	}
}
