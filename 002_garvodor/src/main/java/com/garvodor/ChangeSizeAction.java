/*
 * Action that grows or shrinks the width and/or height constraints of the targeted components by
 * fixed deltas.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ChangeSizeAction
	extends ComponentAction
{
	private final int deltaWidth;
	private final int deltaHeight;

	public ChangeSizeAction( ActionContext2 designer, DesignContext treeModel, FormComponent[] targets, int deltaWidth, int deltaHeight ) {
		super( designer, treeModel, targets );
		this.designer = designer;
		this.deltaWidth = deltaWidth;
		this.deltaHeight = deltaHeight;
	}

	@Override
	protected boolean canPerform( FormComponent[] targets ) {
		return targets.length > 0;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] targets ) {
		// Adds the delta to each target's current size and writes it into the width or height
		// constraint; a zero delta leaves that constraint untouched, and the action is enabled
		// only when there is at least one target.
		for( FormComponent target : targets ) {
			if( deltaWidth != 0 )
				target.getConstraints().setPropertyInt( "width", getCurrentWidth(target) + deltaWidth );
			if( deltaHeight != 0 )
				target.getConstraints().setPropertyInt( "height", getCurrentHeight(target) + deltaHeight );
		}
	}

	final ActionContext2 designer;
}
