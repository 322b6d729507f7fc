/*
 * Supplies a PrototypeComboBox as the editing delegate of a PropertyCellEditor and converts its
 * values through a ComboBoxValueBinder.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;

/**
 *  Editor delegate that uses a combobox (PrototypeComboBox)
 *  for a property cell editor (PropertyCellEditor)
 */
class ComboBoxCellEditor
	extends DefaultCellEditor.EditorDelegate
	implements KeyListener
{
	final PrototypeComboBox<Object> combo = new PrototypeComboBox<>();

	final ComboBoxValueBinder valueBinder;

	final PropertyCellEditor owner;

	ComboBoxCellEditor( PropertyCellEditor owner )
	{
		// EditorDelegate is an inner class of DefaultCellEditor, so the outer instance has to be
		// given explicitly.
		owner.super();
		this.owner = owner;
		combo.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
		combo.setBorder( PropertyCellEditor.errorBorder );

		combo.addKeyListener( this );
		combo.addActionListener( this );
		combo.setMargin(new Insets(0, UIScaler.scale2(2), 0, 0));

		valueBinder = new ComboBoxValueBinder( combo, new EmptyBorderFactory(0, 2, 0, 0) );
	}

	@Override
	public void setValue( Object value )
	{
		// The action listener is detached while the value is loaded, so that the programmatic
		// selection does not reach the delegate's actionPerformed, which stops editing.
		combo.removeActionListener( this );
		valueBinder.setValue( value, owner.editor );
		combo.addActionListener( this );
	}

	@Override
	public Object getCellEditorValue()
	{
		return valueBinder.getValue();
	}

	@Override
	public boolean shouldSelectCell( EventObject anEvent )
	{
		// Mouse drags do not select the cell; all other events do.
		if( anEvent instanceof MouseEvent )
		{
			MouseEvent e = (MouseEvent)anEvent;
			return e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return true;
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		// Escape cancels the edit and drops the combo's value.
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			cancelCellEditing();
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
	}

	@Override
	public void keyTyped( KeyEvent e )
	{
	}
}
