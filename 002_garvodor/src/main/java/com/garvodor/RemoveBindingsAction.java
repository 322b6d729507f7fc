/*
 * Removes the data bindings tied to the selected component properties. An item qualifies when it
 * is a ComponentProperty whose FormComponent, or any of whose form objects in a multi-edit, gets a
 * nonzero code from the designer's form listener for its name and the property name. The action is
 * enabled as soon as any item qualifies. Performing it deletes each binding whose source or target
 * is that component with that property.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

public class RemoveBindingsAction
	extends ContextAwareAction
{
	public RemoveBindingsAction() {
		BindingStrings.applyActions( this, 6656 );
	}

	/**
	 * Stops at the first qualifying item; an empty array gives false.
	 */
	public static boolean anyHasBinding( BindingHandle[] items ) {
		for( BindingHandle item : items ) {
			if( hasBinding( item ) )
				return true;
		}
		return false;
	}

	private static boolean hasBinding( BindingHandle item ) {
		if( !(item instanceof ComponentProperty) )
			return false;

		String propertyName = item.getName();
		// Only ComponentProperty instances get this far, so the cast cannot fail.
		FormModelAdapter componentList = DesignerHooks2.getFormListener( ((ComponentProperty)item).getDesigner() );
		// A multi-component edit qualifies if any one of its form objects does.
		if( item instanceof MultiComponentPropertyEdit ) {
			for( FormObject target : ((MultiComponentPropertyEdit)item).getFormObjects() ) {
				if( isMatchingComponent( target, propertyName, componentList ) )
					return true;
			}
			return false;
		} else {
			return isMatchingComponent( (((ComponentProperty)item).getFormObject()), propertyName, componentList );
		}
	}

	private static boolean isMatchingComponent( FormObject target, String propertyName, FormModelAdapter componentList ) {
		// Targets that are not FormComponents never qualify; for components, only a zero result
		// from resolveCodeWith means there is no binding.
		return target instanceof FormComponent &&
			(componentList.resolveCodeWith( ((FormComponent)target).getName(), propertyName ) != 0);
	}

	@Override
	protected Boolean isEnabledFor( BindingHandle[] items ) {
		return anyHasBinding( items );
	}

	@Override
	protected boolean isApplicable( BindingHandle item ) {
		return hasBinding( item );
	}

	/**
	 * Items that are not MultiComponentPropertyEdit must be ComponentProperty, otherwise the cast below
	 * throws.
	 */
	@Override
	protected void performAction( BindingHandle item, ActionEvent e )
	{
		String propertyName = item.getName();
		if( item instanceof MultiComponentPropertyEdit ) {
			// Each form object of a multi-edit is handled separately, and non-component objects
			// are skipped inside removeMatchingBindings.
			for( FormObject target : ((MultiComponentPropertyEdit)item).getFormObjects() )
				removeMatchingBindings( target, propertyName );
		} else
			removeMatchingBindings( (((ComponentProperty)item).getFormObject()), propertyName );
	}

	private void removeMatchingBindings( FormObject target, String propertyName ) {
		if( !(target instanceof FormComponent) )
			return;

		FormComponent component = (FormComponent) target;
		String componentName = component.getName();
		// A binding is removed when this component is its source and the source path names the
		// property, or when it is the target and the target path names it. Example: for component
		// text1 and property text, a binding from text1's text is removed, while one into text1's
		// enabled stays.
		for( FormBinding binding : BindingUtils.findBindings( component.getModel(), componentName, true, true) ) {
			if( (propertyName.equals( BindingUtils.getPropertyName( binding.getSourcePath() ) ) && componentName.equals( binding.getSource() )) ||
				(propertyName.equals( BindingUtils.getPropertyName( binding.getTargetPath() ) ) && componentName.equals( binding.getTarget() )))
				BindingUtils.removeBinding( binding );
		}
	}
}
