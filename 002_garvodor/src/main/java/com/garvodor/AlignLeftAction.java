/*
 * Lines up a group of form components: each component after the first gets its "x" constraint set
 * to the left x of the first component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Aligns the left edges of the components to the first component.
 *
 */
class AlignLeftAction
	extends ComponentAction
{
	final ActionContext2 context;

	public AlignLeftAction(ActionContext2 context, DesignContext model, FormComponent[] sourceComps ) {
		super(context, model, sourceComps );
		this.context = context;
		ActionFlags.setFlags(this, 0);
	}

	@Override
	protected void alignLeftEdges( ActionEvent e, FormComponent[] comps ) {
		// Needs at least one component, since the first one is the anchor. The anchor itself is
		// never changed.
		int left = getLeftX( comps[0] );

		// align
		for( int i=1; i < comps.length; i++ ) {
			FormComponent comp = comps[i];
			comp.getConstraints().setPropertyInt( "x", left );
		}
	}
}
