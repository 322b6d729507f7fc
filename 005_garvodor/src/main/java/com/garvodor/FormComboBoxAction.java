/*
 * Combo box action whose popup is built anew on each call of createPopupActionGroup by wrapping
 * the delegate ActionGroup in an ActionMenuGroup; getDelegate returns the wrapped group.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;

import javax.swing.JComponent;

/**
 * ComboBox based on action group.
 */
public class FormComboBoxAction
		extends ComboBoxAction
		implements DumbAware
{
	private final ActionGroup delegate;

	public FormComboBoxAction( ActionGroup delegate ) {
		this.delegate = delegate;
	}

	public ActionGroup getDelegate() {
		return delegate;
	}

	protected DefaultActionGroup createPopupActionGroup( JComponent button ) {
		return new ActionMenuGroup( delegate, true );
	}
}
