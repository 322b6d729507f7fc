package com.garvodor;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;

class ComboCellEditorDelegate
	extends DefaultCellEditor.EditorDelegate
	implements KeyListener
{
	// combo box that lists the values of the property
	final PropertyComboBox<Object> comboBox;

	// helper to select an item
	final ComboBoxHelper helper;

	// the enclosing editor
	final PropertyCellEditor owner;

	ComboCellEditorDelegate( PropertyCellEditor owner ) {
		// owner.super() binds this delegate to the owner's editor instance.
		owner.super();
		this.owner = owner;

		// combo box for editing in a table cell
		comboBox = new PropertyComboBox<>();
		comboBox.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
		comboBox.setBorder( PropertyCellEditor.ERROR_BORDER );
		comboBox.addKeyListener( this );
		comboBox.addActionListener( this );
		comboBox.setPadding( new Insets( 0, UIScaler.scale( 2 ), 0, 0 ) );

		// create a helper
		helper = new ComboBoxHelper( comboBox, new ScaledEmptyBorder( 0, 2, 0, 0 ) );
	}

	@Override public void setValue( Object value ) {
		// update the combo box
		comboBox.removeActionListener( this );
		helper.selectValue( value, owner.propertyEditor );
		comboBox.addActionListener( this );
	}

	@Override public Object getCellEditorValue() {
		return helper.getSelectedValue();
	}

	@Override public boolean shouldSelectCell( EventObject anEvent ) {
		if( anEvent instanceof MouseEvent ) {
			MouseEvent e = (MouseEvent) anEvent;
			// Drag events do not select the cell; all other events do.
			return e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return true;
	}

	@Override public void keyPressed( KeyEvent e )
	{
		// Escape cancels editing without taking the combo value.
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			cancelCellEditing();
	}

	// unused key listener events
	@Override public void keyReleased( KeyEvent e ){}
	@Override public void keyTyped( KeyEvent e ){}
}
