/*
 * Action enabled only for binding handles that can restore their default; performing it restores
 * that default.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ResetToDefaultAction
	extends BaseAction2
{
	public ResetToDefaultAction() {
		MessageTable.applyActionText(this, 6656);
	}

	@Override
	protected boolean isEnabledFor(BindingHandle prop) {
		return prop.canRestoreDefault();
	}

	@Override
	protected void performFor(BindingHandle prop, ActionEvent e) {
		prop.restoreDefault();
	}
}
