/*
 * Base for Swing widgets that show and edit one property through a java.beans PropertyEditor.
 * Subclasses supply the component and value access, and this base pushes values into the editor,
 * reports editor failures and allows focus only when the component is enabled. As a FocusListener
 * it shows a help popup when focus arrives and hides it when focus leaves.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * An UI field used to display the property's value and manipulate it.
 */
abstract class PropertyEditorField
	implements FocusListener
{
	protected final PropertyEditor editor;
	final NullableValueField propertyInfo;

	PropertyEditorField(NullableValueField propertyInfo, PropertyEditor editor) {
		this.propertyInfo = propertyInfo;
		this.editor = editor;
	}

	abstract JComponent getComponent();

	abstract Object getValue();

	abstract void setValue(Object value);

	/**
	 * Any exception from the editor is caught, so a rejected value never reaches the caller. The
	 * message names the property and goes to the field's error handler when one is set, else to
	 * the default log.
	 */
	protected void applyValue(Object value) {
		try {
			editor.setValue(value);
		} catch (Exception ex) {
			String msg = MessageTable.getFormattedString(
					1031,
					new Object[] { propertyInfo.propertyName });

			if (propertyInfo.errorHandler != null)
				propertyInfo.errorHandler.handleError(null, msg, ex);
			else
				Logging.DEFAULT.info3(msg, ex);
		}
	}

	/**
	 * Return the enabled state of the component given by getComponent().
	 */
	boolean isEnabled() {
		return getComponent().isEnabled();
	}

	/**
	 * Enable/disable the component given by getComponent().
	 */
	void setEnabled(boolean e) {
		getComponent().setEnabled(e);
	}

	/**
	 * Returns false without requesting focus when the component is disabled.
	 */
	boolean requestFocus() {
		JComponent comp = getComponent();
		if (isEnabled()) {
			comp.requestFocus();
			return true;
		}
		return false;
	}

	@Override
	public void focusGained(FocusEvent e) {
		showHelpTip();
	}

	@Override
	public void focusLost(FocusEvent e) {
		// hide help tip
		FloatingPopupHelper.hidePopupById(NullableValueField.class.getName(), propertyInfo);
	}

	private void showHelpTip() {
		// Text from the property's help descriptor wins. The editor's display name is used only
		// when that text is absent and the editor implements HelpProvider. With neither, no popup
		// is shown.
		String tip = (propertyInfo.propertyHelp != null) ? propertyInfo.propertyHelp.getDisplayName() : null;
		if (tip == null && editor instanceof HelpProvider)
			tip = ((HelpProvider)editor).getDisplayName();
		if (tip != null) {
			HintRequest request = new HintRequest(8, false);
			// This id matches the one focusLost hides by, so the two must stay in sync.
			request.setId(NullableValueField.class.getName());
			request.setContent(new JLabel(tip));

			FloatingPopupHelper.showPopup(request, propertyInfo, false, 3000);
		}
	}
}
