/*
 * Exposes a component's name as an editable, preferred property. A new value equal to the old one
 * is ignored. Any other value is checked by the model's name validator, where top-level means the
 * parent is a FormRoot, and a rejected name shows an error dialog instead of being applied. The
 * protected constructor leaves the component null, so such subclasses depend on overriding
 * getComponentName, setName and isTopLevel.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.PropertyEditor;

/**
 * The "name" property of a form component.
 * New names are validated before they are applied.
 */
public class NameProperty
	extends SimpleProperty
	implements FormObjectHolder
{
	final DesignContext model;

	private final FormComponent component;

	public NameProperty( DesignContext model,
						 FormComponent component )
	{
		super( "name", ResourceMessages.getMessage( 512 ), String.class );

		setPreferred( true );

		this.model = model;
		this.component = component;
	}

	protected NameProperty( DesignContext model ) {
		this( model, null );
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new NamePropertyEditor( this );
	}

	@Override
	public ActionGroup createActions( BindingHandle[] selection ) {
		// Renaming is offered only when a single property is selected; with more than one
		// selected, no actions are returned.
		if( selection.length > 1 )
			return null;
		return new ActionGroup( model.getAction( "rename" ) );
	}

	@Override
	public Object getValue() {
		return getComponentName();
	}

	@Override
	public void setValue( Object value ) {
		String oldValue = getComponentName();
		String newValue = (String) value;
		if( newValue.equals( oldValue ) )
			return;

		try {
			model.getNameValidator().checkName( newValue, isTopLevel() );
		} catch( IllegalArgumentException ex ) {
			Dialogs.showError( model, ResourceMessages.getMessage( 513 ), ex.getMessage() );
			return;
		}

		setName( newValue );
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	protected String getComponentName() {
		return component.getName();
	}

	protected void setName( String name ) {
		component.setName( name );
	}

	protected boolean isTopLevel() {
		return component.getParent() instanceof FormRoot;
	}
}
