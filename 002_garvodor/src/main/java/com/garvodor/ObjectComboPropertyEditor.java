/*
 * Editor field that shows a PrototypeComboBox and binds its selection through a
 * ComboBoxValueBinder. The binder is filled either with the given items, icons and comparator or,
 * when items is null, with item names only.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A combo box based editor used for any type and null value.
 */
class ObjectComboPropertyEditor
	extends PropertyEditorField
{
	/** The enclosing field. */
	final NullableValueField owner;
	private final PrototypeComboBox<Object> comboBox = new PrototypeComboBox<>();
	private final ComboBoxValueBinder comboEditor;

	ObjectComboPropertyEditor( NullableValueField field, PropertyEditor coreEditor, Object[] items, Icon[] icons, String[] itemNames, Comparator comparator ) {
		super( field, coreEditor );
		this.owner = field;
		// The editor itself receives the combo box's focus events.
		comboBox.addFocusListener( this );

		comboEditor = new ComboBoxValueBinder( comboBox, null );
		if( items != null )
			comboEditor.setItems( items, icons, comparator );
		else
			comboEditor.setItemNames( itemNames );
	}

	@Override
	JComponent getComponent() {
		return comboBox;
	}

	@Override
	Object getValue() {
		return comboEditor.getValue();
	}

	@Override
	void setValue( Object value ) {
		applyValue( value );
		// A null value is mapped to FormObject.NULL_VALUE before it reaches the binder, while
		// applyValue still gets the raw value.
		comboEditor.setValue( (value != null) ? value : FormObject.NULL_VALUE, editor );
	}
}
