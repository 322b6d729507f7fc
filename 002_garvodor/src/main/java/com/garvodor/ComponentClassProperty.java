/*
 * Exposes a form component's class name as a read-only String property named "class". getValue
 * returns the component's class name, setValue ignores its input and isModified is always false.
 * When the class, loaded through the context's environment, declares type parameters, the property
 * offers a single child property built from the auxiliary "JavaCodeGenerator.typeParameters"
 * descriptor. Its only action, when the environment supplies one, is the morph-bean action.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

public class ComponentClassProperty
	extends AbstractNamedItem
	implements FormObjectHolder
{
	protected final DesignContext context;
	final FormComponent component;

	public ComponentClassProperty( DesignContext frame, FormComponent component ) {
		super( "class", MessageBundle.getMessage( 768 ), String.class );

		setFlagged( true );

		this.context = frame;
		this.component = component;
	}

	protected FormComponent[] getComponents() {
		return new FormComponent[] { component };
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new BindingPropertyEditor2( this );
	}

	@Override
	public ActionGroup createActions( BindingHandle[] propertyInfos ) {
		// When more than one binding handle is passed, no actions are offered. For a single handle
		// the group holds only the morph-bean action, or is null if the environment has none.
		if( propertyInfos.length > 1 )
			return null;

		ComponentAction morphBean = getMorphBean();
		return morphBean != null
			? new ActionGroup( new ActionGroupItem( morphBean ) )
			: null;
	}

	@Override
	public Object getValue() {
		return component.getClassName();
	}

	@Override
	public void setValue( Object value ) {
		// not editable
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		if( !isGenericComponent() )
			return null;

		// return dependency for the type parameters property
		PropertyDescriptor descriptor = AuxiliaryPropertyDescriptors.getPropertyDescriptor( "JavaCodeGenerator.typeParameters" );
		if( descriptor == null )
			return null;

		return new BindingHandle[] {
			createTypeParameterProperty( descriptor )
		};
	}

	protected boolean isGenericComponent() {
		return isGenericClass( component );
	}

	protected final boolean isGenericClass( FormComponent comp ) {
		// A class that cannot be loaded counts as not generic. A class declared as Box<T> has one
		// type parameter, so it yields true.
		Class<?> clazz = context.getEnvironment().loadClass( comp.getClassName() );
		if( clazz == null )
			return false;

		return clazz.getTypeParameters().length > 0;
	}

	/**
	 * Creates the type parameters property for generic component classes.
	 *
	 * @see #getDependencies()
	 */
	protected BindingHandle createTypeParameterProperty( PropertyDescriptor descriptor ) {
		return new ComponentProperty( context, component.auxiliary(), null, descriptor );
	}

	ComponentAction getMorphBean() {
		// The cast expects the environment's "morph-bean" action to be a ComponentAction.
		return (ComponentAction) context.getEnvironment().getAction( "morph-bean", null );
	}
}
