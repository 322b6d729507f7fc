/*
 * Forwards change notifications for one component to its TransitionLayout. A plain change runs a
 * start and then an end transition, and each value change animates the transition with the value
 * divided by ten.
 */
package com.garvodor;

import java.awt.Component;

//---- class ComponentEventAdapter --------------------------------------------

class ComponentEventAdapter
	implements ValueChangeListener
{
	final Component component;
	final TransitionLayout owner;

	ComponentEventAdapter(final TransitionLayout transitionLayout, final Component component) {
		this.owner = transitionLayout;
		this.component = component;
	}

	@Override
	public void onChanged(final LayoutKey key) {
		owner.startTransition(component, 111);
		owner.endTransition();
	}

	@Override
	public void onValueChanged(final LayoutKey key, final float value) {
		// A value of 5 is passed on as 0.5.
		owner.animateTransition(component, 103, value / 10f);
	}
}
