package com.garvodor;

import java.awt.event.ActionEvent;

public class ResetToDefaultAction
	extends BaseAction2
{
	public ResetToDefaultAction() {
		MessageTable.applyActionText(this, 6656);
	}

	@Override
	protected boolean isEnabledFor(PropertyInfo2 prop) {
		return prop.isDefaultValue();
	}

	@Override
	protected void performFor(PropertyInfo2 prop, ActionEvent e) {
		prop.resetToDefault();
	}
}
