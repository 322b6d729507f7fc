/*
 * Table cell editor delegate that edits numeric properties with a number formatter field. It takes
 * its type, bounds, default and current value from the owning editor's spinner model, and it
 * validates typed text by handing it to that editor.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.SpinnerNumberModel;

/**
 * Cell editor for properties with spinner editor.
 */
class SpinnerCellEditor
	extends DefaultCellEditor.EditorDelegate
	implements ValueValidator
{
	final NumberEditorFormatter editor = new NumberEditorFormatter();
	final PropertyCellEditor owner;

	SpinnerCellEditor( PropertyCellEditor propertyCellEditor ) {
		// EditorDelegate is an inner class, so this qualified superclass constructor call supplies
		// propertyCellEditor as the enclosing instance.
		propertyCellEditor.super();
		owner = propertyCellEditor;
		editor.setBorder( PropertyCellEditor.errorMarginBorder );
		editor.setModel( this );
	}

	@Override
	public void setValue( Object value ) {
		// The passed value is ignored; the number class, nullability, bounds, default and current
		// number all come from the owner's spinner model.
		SpinnerNumberModel model = ((HelpProvider) owner.editor).getSpinnerModel();
		editor.setNumberClass( model.getStepSize().getClass() );
		editor.setAllowNull( model instanceof NullableSpinnerModel );
		editor.setMinimum( (Number) model.getMinimum() );
		editor.setMaximum( (Number) model.getMaximum() );
		editor.setDefaultValue( model.getStepSize() );
		editor.setNumber( model.getNumber() );
	}

	@Override
	public Object getCellEditorValue() {
		Number value = editor.getNumber();
		// An empty field maps to HelpProvider.NO_VALUE rather than null.
		return value != null ? value : HelpProvider.NO_VALUE;
	}

	/**
	 * Returns null when the owner's editor accepts the text, and otherwise a Status2 carrying the
	 * exception and its message.
	 */
	public Status parseText( String s ) {
		try {
			owner.editor.setAsText( s );
		} catch( Exception ex ) {
			return new Status2( ex.getMessage(), ex );
		}
		return null;
	}

	@Override
	public Status validate( Object str ) {
		return parseText( (String) str );
	}
}
