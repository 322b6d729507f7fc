/*
 * Walks a form's component tree for its form context, and swaps next and previous when the
 * context's container is laid out right-to-left, so traversal follows the reading direction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class ComponentNavigator
	extends ComponentTraversalBase
{
	final FormContext formContext;

	ComponentNavigator( FormContext formContext ) {
		this.formContext = formContext;
	}

	/**
	 * No default component is offered; callers always receive null here.
	 */
	@Override
    public FormComponent getDefaultComponent( FormComponent fc ) {
		return null;
	}

	/**
	 * Only a container with at least one component has a first child. A leaf component or an empty
	 * container yields null.
	 */
	@Override
    public FormComponent getFirstChild( FormComponent fc ) {
		return (fc instanceof FormContainer && ((FormContainer)fc).getComponentCount() > 0)
				? ((FormContainer)fc).getComponent( 0 )
				: null;
	}

	/**
	 * The orientation is read on each call, so a change to the container's orientation applies to
	 * the very next step.
	 */
	@Override
    public FormComponent getNextComponent( FormComponent fc ) {
		// swap directions if the container is right-to-left
		return formContext.getContainer().getComponentOrientation().isLeftToRight()
			? super.getNextComponent( fc )
			: super.getPreviousComponent( fc );
	}

	@Override
    public FormComponent getPreviousComponent( FormComponent fc ) {
		// swap directions if the container is right-to-left
		return formContext.getContainer().getComponentOrientation().isLeftToRight()
			? super.getPreviousComponent( fc )
			: super.getNextComponent( fc );
	}
}
