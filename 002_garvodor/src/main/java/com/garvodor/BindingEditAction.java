package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * The "Bind..." toggle of a property's context menu (one property of one component): selected
 * when the property is bound; opens the binding dialog for its binding, or for a new binding
 * with the property as target.
 */
class BindingEditAction
	extends ContextAwareAction
{
	BindingEditAction() {
		super( TYPE_CHECKBOX );
		BindingStrings.applyActions( this, BindingStrings.BIND_DIALOG_BASE );
	}

	@Override
	protected Boolean isEnabledFor( BindingHandle[] handles ) {
		return handles.length == 1 && isApplicable( handles[0] );
	}

	@Override
	protected boolean isApplicable( BindingHandle handle ) {
		if( !(handle instanceof ComponentProperty) || !(((ComponentProperty) handle).getFormObject() instanceof FormComponent) )
			return false;

		setSelected( findBinding( handle ) != null );
		return true;
	}

	@Override
	protected void performAction( BindingHandle handle, ActionEvent e ) {
		FormComponent component = (FormComponent) ((ComponentProperty) handle).getFormObject();
		FormBinding binding = findBinding( handle );
		if( binding != null )
			BindingDialogs.editBinding( getSourceComponent( e ), model, binding );
		else
			BindingDialogs.addGroup( getSourceComponent( e ), model, null, component.getName(), handle.getName() );
	}

	/**
	 * The first binding whose source or target is this property of the component, or null.
	 */
	private static FormBinding findBinding( BindingHandle handle ) {
		FormComponent component = (FormComponent) ((ComponentProperty) handle).getFormObject();
		String name = component.getName();
		if( name == null || component.getModel() == null )
			return null;

		for( FormBinding binding : BindingUtils.findBindings( component.getModel(), name, true, true ) ) {
			if( (name.equals( binding.getSource() ) && handle.getName().equals( BindingUtils.getPropertyName( binding.getSourcePath() ) )) ||
				(name.equals( binding.getTarget() ) && handle.getName().equals( BindingUtils.getPropertyName( binding.getTargetPath() ) )) )
				return binding;
		}
		return null;
	}
}
