package com.garvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Binds a filter text field to the component it filters (e.g. a table): the keys that move the
 * selection (up, down, page up, page down) typed in the field go to that component, so the user
 * can select a row without leaving the field.
 */
class FocusBinder
{
	static void bind( JTextField field, Supplier<? extends JComponent> target ) {
		field.addKeyListener( new KeyAdapter() {
			@Override
			public void keyPressed( KeyEvent e ) {
				switch( e.getKeyCode() ) {
					case KeyEvent.VK_UP:
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_PAGE_UP:
					case KeyEvent.VK_PAGE_DOWN:
						JComponent c = target.get();
						c.dispatchEvent( new KeyEvent( c, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar() ) );
						e.consume();
						break;
				}
			}
		} );
	}
}
