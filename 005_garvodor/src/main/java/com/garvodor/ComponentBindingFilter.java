package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

/**
 * Binding visitor that returns false for bindings that involve a certain component.
 */
final class ComponentBindingFilter
	implements FormBindingVisitor
{
	final String componentName;

	ComponentBindingFilter( String componentName ) {
		this.componentName = componentName;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		// True keeps the binding. False means the component is its source or target.
		return !componentName.equals( binding.getSource() ) &&
			!componentName.equals( binding.getTarget() );
	}
}
