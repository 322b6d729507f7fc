/*
 * Property-sheet leaf for one client property of a designed component. The value lives on the
 * component under the property key with a "$client." prefix. The constructor resolves the declared
 * value type and the optional editor class through the designer's class loader. A load failure is
 * reported to the designer and falls back to String for the type or to no editor class.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

public class ClientPropertyNode
	extends LeafPropertyNode
	implements FormBindingSource
{
	private final FormComponent component;
	private final ClientProperty property;
	protected final String propertyKey;
	private final Class<?> valueType;
	private final Class<?> editorClass;

	private java.beans.PropertyEditor editor;

	public ClientPropertyNode( DesignContext designer, FormComponent component, ClientProperty property ) {
		this.component = component;
		this.property = property;
		// Example: key "foo" becomes "$client.foo", the path under which getValue, setValue and
		// isSet read and write the component property.
		propertyKey = "$client.".concat( property.key );

		// load value type
		Class valueType = String.class;
		// Throwable is caught so that linkage errors, as well as a missing class, only produce a
		// report and keep the String fallback.
		try {
			valueType = designer.getClassLoader().loadClass( property.valueTypeName );
		} catch( Throwable ex ) {
			designer.reportError( component.getName(),
				ClientPropertyMessages.getMessage( 1 ),
				new Object[] { property.key, property.valueTypeName }, ex );
		}
		this.valueType = valueType;

		// load editor class
		Class editorClass = null;
		if( property.editorClassName != null ) {
			try {
				editorClass = designer.getClassLoader().loadClass( property.editorClassName );
			} catch( Throwable ex ) {
				designer.reportError( component.getName(),
					ClientPropertyMessages.getMessage( 2 ),
					new Object[] { property.key, property.editorClassName }, ex );
			}
		}
		this.editorClass = editorClass;
	}

	public String getPath() {
		return propertyKey;
	}

	public String getName() {
		return property.key;
	}

	public Class<?> getValueClass() {
		Object value = getValue();

		// A stored value that is not an instance of the declared type reports its own class
		// instead, while null and NULL_VALUE fall back to the declared type.
		return value != null &&
			value != FormObject.NULL_VALUE &&
			!valueType.isInstance( value )
			? value.getClass()
			: valueType;
	}

	public Class<?> getEditorClass() {
		return editorClass;
	}

	public java.beans.PropertyEditor getPropertyEditor() {
		// When a custom editor class exists, no PropertyEditor instance is handed out here.
		if( editorClass != null )
			return null;

		// Only String properties with at least one tag get a TagPropertyEditor, created anew on
		// each call; in all other cases the method returns whatever the editor field holds.
		if( valueType == String.class && property.tags != null && property.tags.length > 0 )
			editor = new TagPropertyEditor( property.tags, property.nullable );

		return editor;
	}

	public ActionGroup createActions( PropertyNode[] nodes ) {
		return new ActionGroup(
			new PlaceholderAction() );
	}

	//---- FormBindingSource ----------------------------------------------

	public FormObject getFormObject() {
		return component;
	}

	//---- Property Value -------------------------------------------------

	public Object getValue() {
		return component.getProperty( propertyKey );
	}

	public void setValue( Object value ) {
		// NULL_VALUE from the editor is passed on as null
		if( value == ExtendedPropertyEditor.NULL_VALUE )
			value = null;

		ComponentCreator.setProperty( component, propertyKey, value );
	}

	public boolean isSet() {
		return component.getProperty( propertyKey ) != null;
	}

	public boolean hasValue() {
		return isSet();
	}

	public void resetValue() {
		// Resets directly on the component, bypassing ComponentCreator.setProperty, which setValue
		// uses.
		component.setProperty( propertyKey, null );
	}
}
