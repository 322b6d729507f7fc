package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

public class RemoveBindingsAction
	extends BaseAction2
{
	public RemoveBindingsAction() {
		BindingStrings.applyActions( this, 6656 );
	}

	/**
	 * True as soon as one item has a binding. An empty array gives false.
	 */
	public static boolean anyHasBinding( BindingHandle[] items ) {
		for( BindingHandle item : items ) {
			if( hasBinding( item ) )
				return true;
		}
		return false;
	}

	private static boolean hasBinding( BindingHandle item ) {
		if( !(item instanceof FormComponentItem) )
			return false;

		String propertyName = item.getName();
		// Only FormComponentItem instances get this far, so the cast cannot fail.
		EmptyFormListener componentList = (((FormComponentItem)item).getFormContext()).getComponentList();
		// Multi-target editors count as bound if any one of their targets is bound.
		if( item instanceof BasePropertyEditor2 ) {
			for( FormObject target : ((BasePropertyEditor2)item).getTargets() ) {
				if( isMatchingComponent( target, propertyName, componentList ) )
					return true;
			}
			return false;
		} else {
			return isMatchingComponent( (((FormComponentItem)item).getTarget()), propertyName, componentList );
		}
	}

	/**
	 * Only FormComponent targets qualify. A non-zero index from getIndex() counts as a binding.
	 */
	private static boolean isMatchingComponent( FormObject target, String propertyName, EmptyFormListener componentList ) {
		return target instanceof FormComponent &&
			(componentList.getIndex( ((FormComponent)target).getName(), propertyName ) != 0);
	}

	@Override
	protected Boolean isEnabledForAll( BindingHandle[] items ) {
		return anyHasBinding( items );
	}

	@Override
	protected boolean isEnabledFor( BindingHandle item ) {
		return hasBinding( item );
	}

	/**
	 * Items that are not BasePropertyEditor2 must be FormComponentItem, otherwise the cast below
	 * throws.
	 */
	@Override
	protected void performFor( BindingHandle item, ActionEvent e )
	{
		String propertyName = item.getName();
		if( item instanceof BasePropertyEditor2 ) {
			for( FormObject target : ((BasePropertyEditor2)item).getTargets() )
				removeMatchingBindings( target, propertyName );
		} else
			removeMatchingBindings( (((FormComponentItem)item).getTarget()), propertyName );
	}

	/**
	 * Removes every binding on the component in which this property is the source property or the
	 * target property.
	 */
	private void removeMatchingBindings( FormObject target, String propertyName ) {
		if( !(target instanceof FormComponent) )
			return;

		FormComponent component = (FormComponent) target;
		String componentName = component.getName();
		for( FormBinding binding : BindingUtils.getBindings( component.getModel(), componentName, true, true) ) {
			if( (propertyName.equals( BindingUtils.getPropertyName( binding.getSourcePath() ) ) && componentName.equals( binding.getSource() )) ||
				(propertyName.equals( BindingUtils.getPropertyName( binding.getTargetPath() ) ) && componentName.equals( binding.getTarget() )))
				BindingUtils.removeBinding( binding );
		}
	}
}
