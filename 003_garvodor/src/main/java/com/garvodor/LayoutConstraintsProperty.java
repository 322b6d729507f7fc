/*
 * Shows and edits the layout constraints value of one component as a preferred String property.
 * getValue reads the stored constraints or, when none exist, asks the parent's container handler.
 * setValue creates constraints when missing and then writes the value. When the descriptor's
 * swapConstraints attribute is TRUE, a sibling that already held the new value receives the old
 * one, so the two components exchange values.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Represents a layout constraints property of a field.
 * Has an enumeration with possible values. Uses special editor to enter them.
 */
public class LayoutConstraintsProperty
	extends SimpleProperty
{
	private final DesignContext model;
    private final FormComponent component;
	private final PropertyDescriptor descriptor;

	public LayoutConstraintsProperty( DesignContext model, FormComponent component, PropertyDescriptor descriptor ) {
		// FeatureDescriptor returns the name object itself when no display name was set, so this
		// identity check picks up only an explicit display name and otherwise uses the fixed
		// label.
		super( "constraints", (descriptor.getDisplayName() != descriptor.getName())
				? descriptor.getDisplayName()
				: "Layout Constraints", String.class );
		setPreferred( true );
		this.model = model;
		this.component = component;
		this.descriptor = descriptor;
	}

    @Override
	public Class<?> getEditorClass() {
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return (descriptor instanceof DefaultPropertyDescriptor)
			? ((DefaultPropertyDescriptor)descriptor).createPropertyEditor()
			: null;
	}

	@Override
	public Object []getOptionValues() {
		return BeanInfoUtils.getEnumerationValues( descriptor );
	}

    @Override
	public Object getValue() {
        FormLayoutConstraints constraints = component.getConstraints();
        if( constraints != null )
			return constraints.getProperty( "value" );

		FormContainer parent = component.getParent();
		if( parent != null ) {
			ContainerHandler containerHandler = model.getContainerHandler( parent );
			if( containerHandler != null ) {
				return containerHandler.getConstraintsValue( model.getComponentNode( component ) );
			}
		}
		return null;
	}

    @Override
	public void setValue( Object v ) {
		// The editor's DEFAULT_VALUE marker is stored as null.
		if( v == FormPropertyEditor.DEFAULT_VALUE )
			v = null;

		FormContainer parent = component.getParent();

		// if no constraints exist, create default constraints
        FormLayoutConstraints constraints = component.getConstraints();
		if( constraints == null ) {
			constraints = new FormLayoutConstraints( String.class );

			// only set constraints on component if it has a parent with a layout
			if( parent != null && parent.getLayout() != null )
				parent.getLayout().setConstraints( component, constraints );
		}

		// Captured as text before the write, so a swapped sibling receives the previous value.
		String oldConstraintsString = constraints.getPropertyString( "value" );

        // set new constraints value
		ComponentCreator.setProperty( constraints, "value", v );

		// swap constraints
        if( descriptor.getValue( "swapConstraints" ) == Boolean.TRUE )
	        swapConstraintValues( parent, oldConstraintsString, v );
	}

	private void swapConstraintValues( FormContainer parent, Object oldValue, Object newValue ) {
		// Example: this component changes from north to south. The first other child whose value
		// equals south gets north, and the loop stops after that one match.
		for( int i = 0, componentCount = parent.getComponentCount(); i < componentCount; i++ ) {
			FormComponent component = parent.getComponent( i );
			if( component != this.component ) {
				FormLayoutConstraints c2 = component.getConstraints();
				if( c2 != null && newValue.equals( c2.getProperty( "value" ) ) ) {
					c2.setProperty( "value", oldValue );
					break;
				}
			}
		}
	}

	@Override
	public boolean isModified() {
		return true;
	}
}
