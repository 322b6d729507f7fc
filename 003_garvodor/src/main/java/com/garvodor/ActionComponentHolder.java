/*
 * Shows an ActionPanel listing the given projects inside a StandardDialog. Choosing an action
 * closes the dialog with code 0, and pressing F5 anywhere inside it refreshes the panel.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ActionComponentHolder
	extends StandardDialog
{
	private final FormProject[] actions;
	private ActionPanel panel;
	private String pendingText;

	public ActionComponentHolder( Component delegate, FormProject[] actions ) {
		super( delegate );
		this.actions = actions;
		setTitle( Keys.getString( 512 ) );
	}

	@Override
	protected JComponent createContentPanel() {
		panel = new ActionPanel();
		panel.setProjects( actions );
		panel.addActionListener( e -> closeDialog( 0 ) );
		registerKeyboardAction( e -> panel.refresh(), KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		if( pendingText != null )
			panel.setText( pendingText );
		return panel;
	}

	public String getText() {
		return panel.getText();
	}

	/**
	 * Text set before the panel exists is kept in pendingText, and createContentPanel applies it
	 * when it builds the panel.
	 */
	public void setText( String text ) {
		if( panel != null )
			panel.setText( text );
		else
			pendingText = text;
	}
}
