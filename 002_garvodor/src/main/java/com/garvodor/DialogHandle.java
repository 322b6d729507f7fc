package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A dialog that can be shown, hidden, closed and disposed.
 */
public interface DialogHandle
{
	String getTitle();

	void setTitle(String t);

	JButton getButton();

	void setButton(JButton b);

	/**
	 * @return true if the dialog is cancelable
	 */
	default boolean isCancelable() {
		// The defaults do nothing and return false, so callers must check the result before
		// relying on listeners.
		return false;
	}

	/**
	 * Adds an action listener.
	 *
	 * @param al the listener
	 * @return true if the dialog supports the feature, otherwise false
	 */
	default boolean addActionListener(ActionListener al) {
		return false;
	}

	/**
	 * Removes an action listener.
	 *
	 * @param al the listener
	 * @return true if listener has been removed, otherwise false
	 */
	default boolean removeActionListener(ActionListener al) {
		return false;
	}

	void addShowAction(Runnable r);

	void addHideAction(Runnable r);

	void addDisposeAction(Runnable r);

	void show();

	void close();

	void hide();

	void dispose();

	void setContent(Component content);
}
