package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Comparator;

/**
 * "Move Up" / "Move Down" ("move-up" / "move-down"): moves the components one place towards the
 * start or the end of their container's components (the order of a flow, box or grid layout).
 */
@SuppressWarnings("serial")
class MoveComponentAction
	extends ComponentAction
{
	private final boolean up;

	MoveComponentAction( DesignContext designer, FormComponent[] components, boolean up ) {
		super( designer, components, up ? "move-up" : "move-down" );
		this.up = up;
		MessageTable.applyActionText( this, up ? 0x2800 : 0x2900 );
	}

	/**
	 * Enabled for components of one container that are not already at its start (end).
	 */
	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		if( components.length == 0 )
			return false;
		FormContainer parent = components[0].getParent();
		if( parent == null )
			return false;
		for( FormComponent c : components ) {
			if( c.getParent() != parent )
				return false;
		}
		int[] range = indexRange( parent, components );
		return up ? range[0] > 0 : range[1] < parent.getComponentCount() - 1;
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] components ) {
		FormContainer parent = components[0].getParent();
		FormComponent[] sorted = components.clone();
		Comparator<FormComponent> order = Comparator.comparingInt( parent::getComponentIndex );
		Arrays.sort( sorted, up ? order : order.reversed() );
		for( FormComponent c : sorted ) {
			int index = parent.getComponentIndex( c );
			FormLayoutConstraints constraints = c.getConstraints();
			parent.remove( c );
			parent.add( c, constraints, up ? index - 1 : index + 1 );
		}
		designer.selectComponents( components );
	}

	private static int[] indexRange( FormContainer parent, FormComponent[] components ) {
		int first = Integer.MAX_VALUE;
		int last = -1;
		for( FormComponent c : components ) {
			int index = parent.getComponentIndex( c );
			first = Math.min( first, index );
			last = Math.max( last, index );
		}
		return new int[] { first, last };
	}
}
