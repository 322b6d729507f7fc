/*
 * Boolean cell editor delegate backed by a check box whose label echoes its state as "true" or
 * "false". On macOS the check box sits in a bordered panel, which becomes the editor component;
 * elsewhere the check box carries the border itself and panel stays null.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

class CheckBoxDelegate
    extends DefaultCellEditor.EditorDelegate
{
	JCheckBox checkBox;
	JPanel panel;
	final CellEditorContext owner;

	CheckBoxDelegate( CellEditorContext owner )
	{
		owner.super();
		this.owner = owner;
		checkBox = new JCheckBox();

		checkBox.setBackground( UIManager.getColor( "TextField.background" ) );
		checkBox.setBorderPaintedFlat( true );

		if( !PlatformInfo.IS_MAC_OS_X ) {
			checkBox.setBorder( CellEditorContext.cellBorder );
		}
		checkBox.addActionListener( this );
		// Because itemStateChanged is overridden below, a selection change only relabels the box,
		// while the action event still ends editing through the inherited delegate.
		checkBox.addItemListener( this );

		if( PlatformInfo.IS_MAC_OS_X ) {
			if( PlatformInfo.IS_MAC_JAVA_FIX_OK )
				checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );
			panel = new JPanel( new BorderLayout() );
			panel.setBorder( CellEditorContext.cellBorder );
			panel.add( checkBox );
		}
	}

	@Override
    public void itemStateChanged(ItemEvent e) {
		checkBox.setText( checkBox.isSelected() ? "true" : "false" );
	}

	@Override
	public void setValue( Object value ) {
		// Only Boolean.TRUE selects the box; null or any other value clears it.
		checkBox.setSelected( Boolean.TRUE.equals( value ) );
	}

	@Override
	public Object getCellEditorValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}
}
