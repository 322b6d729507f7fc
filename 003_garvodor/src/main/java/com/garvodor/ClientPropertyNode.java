/*
 * Exposes one client property of a form component as an editable designer property whose value is
 * stored in the component under "$client." followed by the definition name. The constructor loads
 * the value type and the optional editor class through the design context's class loader, reports
 * any load failure, and falls back to String or to no editor class. Reads and writes go to the
 * component directly, and a null stored value means the property is unset, which drives isModified
 * and canRestoreDefault.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

/**
 * Represents a client property.
 */
public class ClientPropertyNode
	extends AbstractDesignerProperty
	implements FormObjectHolder
{
	private final FormComponent component;
	private final ClientPropertyDef propdef;
	protected final String propertyName;
	private final Class<?> valueType;
	private final Class<?> editorClass;
	private PropertyEditor propertyEditor;

	public ClientPropertyNode( DesignContext desContext,
			FormComponent component, ClientPropertyDef propdef )
	{
		this.component = component;
		this.propdef = propdef;
		this.propertyName = "$client.".concat( propdef.name );

		// String is the fallback when the declared type cannot be loaded, so the node stays usable
		// after the reported error.
		Class<?> vt = String.class;
		try {
			vt = desContext.getClassLoader().loadClass( propdef.type );
		} catch( Throwable t ) {
			desContext.reportError( component.getName(), ResourceMessages.getMessage( 1 ),
					new Object[] { propdef.name, propdef.type }, t );
		}
		valueType = vt;

		// The editor class is optional. If it fails to load it stays null, and
		// getPropertyEditor decides instead.
		Class<?> ec = null;
		if( propdef.editorClassName != null ) {
			try {
				ec = desContext.getClassLoader().loadClass( propdef.editorClassName );
			} catch( Throwable t ) {
				desContext.reportError( component.getName(), ResourceMessages.getMessage( 2 ),
						new Object[] { propdef.name, propdef.editorClassName }, t );
			}
		}
		editorClass = ec;
	}

	@Override
	public String getName() {
		return propertyName;
	}

	@Override
	public String getDisplayName() {
		return propdef.name;
	}

	@Override
	public Class<?> getType() {
		Object value = getValue();

		// A stored value of another class, e.g. a String held where the type is Integer, reports
		// its own class instead of the declared type.
		return (value == null || value == FormObject.NULL_VALUE || valueType.isInstance( value ))
			? valueType
			: value.getClass();
	}

	@Override
	public Class<?> getEditorClass() {
		return editorClass;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// When an editor class was loaded, no editor instance is returned. Otherwise a
		// String-typed definition with tag values gets a new TagPropertyEditor on each call, with
		// hidden passed as prependTag; the field keeps the last one created and is null until
		// then.
		if( editorClass != null )
			return null;

		if( valueType == String.class && (propdef.tagValues != null && propdef.tagValues.length > 0) )
			propertyEditor = new TagPropertyEditor( propdef.tagValues, propdef.hidden );

		return propertyEditor;
	}

	@Override
	public ActionGroup createActions( BindingHandle[] selection ) {
		return new ActionGroup( new ActionsUpdater() );
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public Object getValue() {
		return component.getProperty( propertyName );
	}

	@Override
	public void setValue( Object value ) {
		// map the default value to null
		if( value == FormPropertyEditor.DEFAULT_VALUE )
			value = null;

		// Routed through ComponentCreator, while restoreDefault writes null to the component directly.
		ComponentCreator.setProperty( component, propertyName, value );
	}

	@Override
	public boolean isModified() {
		return component.getProperty( propertyName ) != null;
	}

	@Override
	public boolean canRestoreDefault() {
		return isModified();
	}

	@Override
	public void restoreDefault() {
		component.setProperty( propertyName, null );
	}
}
