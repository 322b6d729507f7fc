package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Editable cell for the value of a property of a component,
 * using the property editor of that property.
 */
public class PropertyValueEditor
	extends EditableCell
{
	private final DesignContext designer;
	private final PropertyDescriptor descriptor;
	private final ComponentProperty valueHolder;
	private final PropertyEditor editor;

	public PropertyValueEditor( DesignContext designer, FormComponent component, PropertyDescriptor descriptor ) {
		this.designer = designer;
		this.descriptor = descriptor;

		// get current value from component
		Object value = designer.getComponentValue( component );

		// create value holder to map property value to component
		valueHolder = new ComponentProperty( designer, component, value, descriptor );
		// The value is read before the editor is created, so the editor can be initialized with
		// it.
		setValue( valueHolder.getValue() );

		// create and initialize property editor
		editor = createEditor();
		if( editor != null ) {
			editor.setValue( getValue() );
			// The context gets a null value and false for both flags. So isDesignMode() is false,
			// and the null-text handling in BaseEditor stays off.
			if( editor instanceof FormPropertyEditor )
				((FormPropertyEditor)editor).setContext( new PropertyEditContext( designer.getProject(), designer, component, null, descriptor.getName(), false, false ) );
		}
	}

	@Override
	public String getDisplayText() {
		if( editor == null )
			return null;

		return editor.getAsText();
	}

	@Override
	public void setDisplayText( String text ) {
		// Only valid when an editor exists. The cell value always mirrors whatever the editor
		// parsed.
		editor.setAsText( text );
		setValue( editor.getValue() );
	}

	@Override
	public boolean commitValue() {
		// store designer selection
		FormSelectable[] selection = designer.getSelection();

		// update property
		Object value = getValue();
		valueHolder.setValue( value );

		// restore selection
		designer.setSelection( selection );
		return true;
	}

	/**
	 * Order of preference: the descriptor's own editor, then its editor class, then the registry
	 * by type. If the editor class fails to instantiate, the result is null and the registry is
	 * not asked.
	 */
	private PropertyEditor createEditor() {
		PropertyEditor editor = null;

		// check whether descriptor provides an editor
		if( descriptor instanceof DefaultPropertyDescriptor ) {
			editor = ((DefaultPropertyDescriptor)descriptor).createPropertyEditor();
			if( editor != null )
				return editor;
		}

		// get property type and property editor class
		Class<?> propertyType = descriptor.getPropertyType();
		Class<?> propertyEditorClass = descriptor.getPropertyEditorClass();

		// if property editor is already determined, then use that
		if( propertyEditorClass != null ) {
			try {
				editor = (PropertyEditor) propertyEditorClass.newInstance();
			} catch( Exception ex ) {
				/* ignore */
			}
		} else {
			if( propertyType != null )
				editor = EditorRegistry.getEditor( propertyType );
		}

		return editor;
	}
}
