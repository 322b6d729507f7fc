/*
 * Checkbox editor delegate for boolean property cells. The checkbox sits inside a bordered panel,
 * and its label always reads "true" or "false" to match its state. setValue and getCellEditorValue
 * convert between the checkbox state and Boolean values.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

class BooleanCellEditor
	extends DefaultCellEditor.EditorDelegate
{
	JCheckBox checkBox;
	JPanel panel;
	final PropertyCellEditor owner;

	BooleanCellEditor( PropertyCellEditor o ) {
		// EditorDelegate is an inner class of DefaultCellEditor, so this binds the delegate to the
		// given editor as its enclosing instance; the inherited actionPerformed then stops editing
		// on that editor when the box is clicked.
		o.super();
		this.checkBox = new JCheckBox();
		{
			this.owner = o;
		}

		checkBox.setBackground( UIManager.getColor( "TextField.background" ) );
		checkBox.setBorderPaintedFlat( true );
		checkBox.setBorder( null );
		checkBox.addActionListener( this );
		checkBox.addItemListener( this );

		if( SwingHelper.isAqua() )
			checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );

		updateCheckBoxText();

		this.panel = new JPanel( new BorderLayout() );
		panel.setBorder( PropertyCellEditor.errorMarginBorder );
		panel.add( checkBox );
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {
		// Replaces the inherited handling, so an item change only refreshes the label and does not
		// stop editing.
		updateCheckBoxText();
	}

	@Override
	public void setValue( Object value ) {
		// Any value other than Boolean.TRUE, including null, leaves the box unchecked.
		checkBox.setSelected( Boolean.TRUE.equals( value ) );
		updateCheckBoxText();
	}

	@Override
	public Object getCellEditorValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	private void updateCheckBoxText() {
		checkBox.setText( checkBox.isSelected() ? "true" : "false" );
	}
}
