package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;

import java.util.ArrayList;

/**
 * Component visitor that collects the bindings that involve the visited components.
 */
final class ComponentBindingVisitor
	implements FormComponentVisitor
{
	/**
	 * For each visited component, bindings that use it go to unbound and its name is removed from
	 * the other bindings.
	 */
	final FormModel model;
	final ArrayList unbound;

	ComponentBindingVisitor( FormModel model, ArrayList unbound ) {
		this.model = model;
		this.unbound = unbound;
	}

	@Override
	public boolean visit( FormComponent component ) {
		String name = component.getName();

		// collect all bindings that involve the component
		model.accept( new BindingFilterVisitor(  this, name ) );

		// True so that all components are visited.
		return true;
	}
}
