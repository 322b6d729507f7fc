/*
 * Adapts a standard java.beans PropertyEditor to edit one property of a form component. The
 * constructor reads the current value through a ComponentProperty bound to the component and its
 * live UI object, then finds an editor and seeds it with that value. Text edits pass through the
 * editor into this object's value, and applyValue writes that value back to the component as a
 * single undo step.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

public class PropertyEditorAdapter
	extends PropertyValueEditor2
{
	private final DesignContext designer;
	private final PropertyDescriptor propertyDescriptor;
	private final PropertyEditor editor;
	private final ComponentProperty valueHolder;

	public PropertyEditorAdapter( DesignContext designer, FormComponent component, PropertyDescriptor pd ) {
		this.designer = designer;
		this.propertyDescriptor = pd;

		// create value holder
		Object uiComponent = designer.getUIComponent( component );
		valueHolder = new ComponentProperty( designer, component, uiComponent, pd );
		setValue( valueHolder.getValue() );

		// get property editor for value
		editor = createPropertyEditor();
		if( editor != null ) {
			// set value
			editor.setValue( getValue() );

			// set fill options
			if( editor instanceof HelpProvider ) {
				HelpProvider helpProvider = (HelpProvider) editor;
				helpProvider.setFillOptions( new PropertyEditContext(
					designer.getProject(), designer,
					component, null, pd.getName(),
					false, false ) );
			}
		}
	}

	@Override
	public String getAsText() {
		// Null text signals that the selection holds differing values, or that no editor was
		// found.
		if( editor != null && !valueHolder.hasMultipleValues() )
			return editor.getAsText();
		else
			return null;
	}

	@Override
	public void setAsText( String text )
		throws IllegalArgumentException
	{
		editor.setAsText( text );
		setValue( editor.getValue() );
	}

	@Override
	public boolean applyValue() {
		// beginUndo and endUndo bracket the write so the change undoes as one step.
		Object undoState = designer.beginUndo();

		// assign value to component
		Object val = getValue();
		valueHolder.setValue( val );

		designer.endUndo( undoState );

		return true;
	}

	private PropertyEditor createPropertyEditor() {
		PropertyEditor editor = null;

		// An axis descriptor's own editor wins; the normal lookup runs only when it supplies none.
		if( propertyDescriptor instanceof AxisPropertyDescriptor ) {
			AxisPropertyDescriptor axisPD = (AxisPropertyDescriptor) propertyDescriptor;
			editor = axisPD.getPropertyEditor();
			if( editor != null )
				return editor;
		}

		// get property type
		Class<?> type = propertyDescriptor.getPropertyType();

		// editor class
		Class<?> editorClass = propertyDescriptor.getPropertyEditorClass();
		// If constructing the declared editor class throws, the exception is dropped and the
		// result stays null; the type-based lookup is not tried then.
		if( editorClass != null ) {
			try {
				editor = (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
			} catch( Exception ex ) {
				/* ignore */
			}
		} else if( type != null ) {
			editor = PropertyEditorLookup2.findEditor( type );
		}

		return editor;
	}

	/** Get display name of property. */
	@Override
	public String getDisplayName() {
		return propertyDescriptor.getDisplayName();
	}

	@Override
	public Component getCustomEditor() {
		return (editor != null)
			? editor.getCustomEditor()
			: null;
	}

	@Override
	public void reset() {
		setValue( editor.getValue() );
		applyValue();
	}
}
