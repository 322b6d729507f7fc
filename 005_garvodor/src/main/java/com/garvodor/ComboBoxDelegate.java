/*
 * Cell editor delegate that shows a combo box, leaves filling, selection and value extraction to a
 * ComboItemManager, and cancels editing on Escape.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;

class ComboBoxDelegate
	extends DefaultCellEditor.EditorDelegate
	implements KeyListener
{
	final ClassComboBox comboBox;
	final ComboItemManager helper;
	final CellEditorContext owner;

	ComboBoxDelegate( CellEditorContext owner )
	{
		owner.super();
		this.owner = owner;
		comboBox = new ClassComboBox();
		comboBox.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );

		comboBox.setBorder( CellEditorContext.redBorder );
		comboBox.addKeyListener( this );
		comboBox.addActionListener( this );

		comboBox.setItemInsets( new Insets( 0, UIScaler.scale2( 2 ), 0, 0 ) );
		helper = new ComboItemManager( comboBox, new EmptyBorderFactory( 0, 2, 0, 0 ) );
	}

	@Override
	public void setValue(Object value) {
		// The listener is detached while the item is selected by code, so that selection does not
		// fire actionPerformed and end editing at once.
		comboBox.removeActionListener( this );
		helper.setItem( value, owner.editor );
		comboBox.addActionListener( this );
	}

	@Override
	public Object getCellEditorValue() {
		// The manager unwraps option items to their values and returns typed text when the box is
		// editable.
		return helper.getItem2();
	}

	@Override
	public boolean shouldSelectCell( EventObject anEvent ) {
		// Mouse drags do not select the cell; every other event does.
		if( anEvent instanceof MouseEvent )
			return ((MouseEvent)anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
		return true;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			cancelCellEditing();
	}

	@Override public void keyReleased(KeyEvent e) {}
	@Override public void keyTyped(KeyEvent e) {}
}
