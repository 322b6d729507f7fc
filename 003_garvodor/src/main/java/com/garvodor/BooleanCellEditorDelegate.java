package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

class BooleanCellEditorDelegate
	extends DefaultCellEditor.EditorDelegate
{
	JCheckBox checkBox;
	JPanel panel;

	final PropertyCellEditor owner;

	BooleanCellEditorDelegate( PropertyCellEditor owner) {
		// owner.super() binds this delegate to the owner's editor instance.
		owner.super();
		this.owner = owner;
		checkBox = new JCheckBox();
		checkBox.setBackground( UIManager.getColor( "TextField.background" ) );
		checkBox.setBorderPaintedFlat( true );
		// On Aqua the error border goes on a panel around a mini check box; elsewhere it goes on
		// the check box itself.
		if( !PlatformFlags.isAqua )
			checkBox.setBorder( PropertyCellEditor.PADDED_ERROR_BORDER );
		checkBox.addActionListener( this );
		// Item events keep the text "true" or "false" in sync with the check state.
		checkBox.addItemListener( this );

		if( PlatformFlags.isAqua ) {
			// mini check box in a panel that has the border
			checkBox.putClientProperty( "JComponent.sizeVariant",
				"mini" );
			panel = new JPanel( new BorderLayout() );
			panel.setBorder( PropertyCellEditor.PADDED_ERROR_BORDER );
			panel.add( checkBox );
		}
	}

	@Override public void itemStateChanged( ItemEvent e ) {
		checkBox.setText (checkBox.isSelected () ? "true" : "false");
	}

	@Override public void setValue( Object value ) {
		// Anything but Boolean.TRUE, including null, shows unchecked.
		checkBox.setSelected( Boolean.TRUE.equals( value ) );
	}

	@Override public Object getCellEditorValue() {
		return ( checkBox.isSelected() ) ? Boolean.TRUE : Boolean.FALSE;
	}
}
