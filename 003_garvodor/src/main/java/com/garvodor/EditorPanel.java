/*
 * Holds a property cell editor's component, laid out by RowLayout so that the first child takes
 * the remaining width. Focused key bindings are routed by the delegate the owner currently uses.
 * For the renderer delegate, a typed space clicks the default action. For the enum delegate, typed
 * keys open or search the combo box. Otherwise, non-space keys go to the inner component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

class EditorPanel
	extends JPanel
{
	final PropertyCellEditor owner;

	EditorPanel(PropertyCellEditor owner) {
		super(new RowLayout());
		this.owner = owner;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		if (condition == WHEN_FOCUSED) {
			char keyChar = ks.getKeyChar();
			if (owner.getDelegate() == owner.rendererEditorDelegate) {
				// The work is posted to the event queue, and the keystroke still reaches super
				// below.
				if (e.getID() == KeyEvent.KEY_TYPED && keyChar == ' ')
					EventQueue.invokeLater( () -> {
						if (owner.defaultAction != null)
							owner.defaultAction.doClick();
					});

			} else if (owner.getDelegate() == owner.enumEditorDelegate) {
				if (e.getID() == KeyEvent.KEY_TYPED)
					EventQueue.invokeLater( () -> {
						if (keyChar == ' ')
							owner.enumEditorDelegate.comboBox.showPopup();
						else
							owner.enumEditorDelegate.comboBox.selectWithKeyChar(keyChar);
					});

			} else if (ks.getKeyCode() != KeyEvent.VK_SPACE && keyChar != ' ' || owner.getDelegate() == owner.nullEditorDelegate)
				return PropertyCellEditor.processKeyBinding((JComponent)getEditorComponent(), ks, e, condition, pressed);
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	@Override
	public void requestFocus() {
		getEditorComponent().requestFocus();
	}

	/**
	 * The target is the text field for a spinner and the check box for the null delegate;
	 * otherwise it is the first child.
	 */
	private Component getEditorComponent() {
		Component comp = getComponent(0);
		if (comp instanceof JSpinner)
			comp = ((JSpinner.DefaultEditor)((JSpinner)comp).getEditor()).getTextField();
		else if (owner.getDelegate() == owner.nullEditorDelegate)
			comp = owner.nullEditorDelegate.checkBox;
		return comp;
	}
}
