package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 *
 * <code>ComponentClassProperty</code> represents the <code>class</code> property
 * of a FormComponent.
 * For classes with type parameters, the <code>ComponentClassProperty</code>
 * has a <code>JavaCodeGenerator.typeParameters</code> subproperty.
 *
 */
@SuppressWarnings("serial")
public class ComponentClassProperty
	extends SimpleProperty
	implements FormObjectHolder
{
	protected final DesignContext designerContext;
	/**
	 * The class is read from this component. Subclasses can supply other components through
	 * getComponents.
	 */
	final FormComponent component;

	public ComponentClassProperty( DesignContext designContext, FormComponent component ) {
		super( "class", ResourceMessages.getMessage( 768 ), String.class );
		setPreferred(true);
		this.designerContext = designContext;
		this.component = component;
	}

	/**
	 * Provides support for subclasses to customize or wrap the component.
	 * @return the component to bind
	 */
	protected FormComponent[] getComponents() {
		return new FormComponent[] { component };
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new ComponentClassEditor( this );
	}

	@Override
	public ActionGroup createActions( final BindingHandle[] selection ) {
		// Morphing is offered only for a single selection, and only when a morph bean is
		// registered.
		if( selection.length > 1 )
			return null;

		final ComponentAction action = getMorphAction();
		return action != null ? new ActionGroup( new MorphActionAdapter( action ) ) : null;
	}

	@Override
	public Object getValue() {
		return component.getClassName();
	}

	@Override
	public void setValue( Object text ) {
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		// class must support type parameters
		if( !hasTypeParameters() )
			return null;

		// get property descriptor
		PropertyDescriptor descriptor = ModelUtil.getPropertyDescriptor( "JavaCodeGenerator.typeParameters" );
		if( descriptor == null )
			return null;

		return new BindingHandle[] { createTypeParameterProperty( descriptor ) };
	}

	/**
	 * Returns whether this property's class has type parameters.
	 * @return whether this property's class has type parameters
	 */
	protected boolean hasTypeParameters() {
		return classHasTypeParameters( component );
	}

	/**
	 * Returns whether the component's class has type parameters.
	 * @return whether the component's class has type parameters
	 */
	protected final boolean classHasTypeParameters( FormComponent component ) {
		// A class that cannot be found counts as having no type parameters.
		Class<?> cl = designerContext.getBeanAccessor().findClass( component.getClassName() );
		return (cl != null && cl.getTypeParameters().length > 0);
	}

	/**
	 * Provides support for subclasses to customize the type parameter property.
	 * @param descriptor the property descriptor for <code>JavaCodeGenerator.typeParameters</code>
	 * @return the <code>JavaCodeGenerator.typeParameters</code> property
	 */
	protected BindingHandle createTypeParameterProperty( PropertyDescriptor descriptor ) {
		// The type parameters are stored on the component's auxiliary object, not on its main
		// properties.
		return new ComponentProperty( designerContext, component.auxiliary(), null, descriptor );
	}
	
	final ComponentAction getMorphAction() {
		// Callers treat null as no morph support.
		return (ComponentAction)designerContext.getAction( "morph-bean" );
	}
}
