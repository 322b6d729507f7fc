/*
 * Edit context whose default value code is the Java expression
 * UIManager.getFont("TitledBorder.font"). All constructor arguments pass unchanged to
 * PropertyEditContext.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

final class TitledBorderFontSource
	extends PropertyEditContext
{
	TitledBorderFontSource( FormProject ctx, DesignContext p, FormObject prop,
							Object defaultValue, String name,
							boolean askVariable, boolean askExpression )
	{
		super( ctx, p, prop, defaultValue, name, askVariable, askExpression );
	}

	@Override
	public String getDefaultValueCode() {
		return "UIManager.getFont(\"TitledBorder.font\")";
	}
}
