package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Base of the z-order actions ("bring-to-front", "bring-forward", "send-backward", "send-to-back"):
 * moves the components one place, or all the way, towards the front or the back of their
 * container's components. The first component of a container is painted on top.
 */
@SuppressWarnings("serial")
abstract class ComponentOrderAction
	extends ComponentAction
{
	private final boolean front;
	private final boolean allTheWay;

	ComponentOrderAction( DesignContext designer, FormComponent[] components, String actionKey,
		boolean front, boolean allTheWay )
	{
		super( designer, components, actionKey );
		this.front = front;
		this.allTheWay = allTheWay;
		updateEnabled( getTargets() );
	}

	/**
	 * Enabled for components of one container that are not already at its front (back).
	 */
	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		if( components.length == 0 )
			return false;
		FormContainer parent = components[0].getParent();
		if( parent == null )
			return false;
		int first = Integer.MAX_VALUE;
		int last = -1;
		for( FormComponent c : components ) {
			if( c.getParent() != parent )
				return false;
			int index = parent.getComponentIndex( c );
			first = Math.min( first, index );
			last = Math.max( last, index );
		}
		return front ? first > 0 : last < parent.getComponentCount() - 1;
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] components ) {
		FormContainer parent = components[0].getParent();
		FormComponent[] sorted = components.clone();
		Comparator<FormComponent> order = Comparator.comparingInt( parent::getComponentIndex );
		Arrays.sort( sorted, front ? order : order.reversed() );

		// all the way: the components keep their order among themselves
		int next = front ? 0 : parent.getComponentCount() - 1;
		for( FormComponent c : sorted ) {
			int index = parent.getComponentIndex( c );
			int newIndex = allTheWay ? next : (front ? index - 1 : index + 1);
			next += front ? 1 : -1;
			if( newIndex == index )
				continue;

			FormLayoutConstraints constraints = c.getConstraints();
			parent.remove( c );
			parent.add( c, constraints, newIndex );
		}
		designer.selectComponents( components );
	}
}
