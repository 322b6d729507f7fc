/*
 * Password field whose insets include a scaled margin, except under FlatLaf or inside IntelliJ.
 * When a focus traversal policy is active, non-editable fields are not focusable unless
 * focusAllowed is set.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JPasswordField;

/**
 * JPasswordField with custom insets and extended "navigation focus" control.
 */
public class FormPasswordField
	extends JPasswordField
{
	private boolean focusAllowed;

	public FormPasswordField() {
	}

	public FormPasswordField(String text) {
		super(text);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		LafUpdater.updateComponent(this);
	}

	@Override
	public Insets getInsets() {
		if (SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ())
			return super.getInsets();

		return UIScaler.adjustInsets(super.getInsets(), getMargin());
	}

	/**
	 * Ignores the passed object and returns the result of getInsets(), so both variants agree.
	 */
	@Override
	public Insets getInsets(Insets insets) {
		return getInsets();
	}

	@Override
	public boolean isFocusable() {
		if (!focusAllowed && !isEditable() && SwingHelper.isFocusTraversalPolicyActive())
			return false;

		return super.isFocusable();
	}

	public boolean isFocusAllowed() {
		return focusAllowed;
	}

	public void setFocusAllowed(boolean focusAllowed) {
		this.focusAllowed = focusAllowed;
	}
}
