/*
 * Groups the selected sibling components through the group handler that the parent container's
 * ActionContext2 supplies. isEnabledFor requires a non-empty selection under one parent, with no
 * FormNonVisual or FormWindow, that the handler agrees to group. It also relabels the action with
 * the handler's group name. performOn runs the grouping between beginBatch and endBatch.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

import javax.swing.Action;

@SuppressWarnings("serial")
public class GroupComponentsAction
	extends ComponentAction
{
	public GroupComponentsAction( DesignContext designer ) {
		super( designer, null );

		MessageTable2.setActionLabels( this, 2816 );
	}

	@Override
    protected boolean isEnabledFor( FormComponent[] focussedComponents ) {
		if( focussedComponents.length == 0 || !ArrayHelper.haveSameParent( focussedComponents ) )
			return false;

		// not enabled if a "virtual" non-visual or form-window component is involved
		for( FormComponent comp : focussedComponents ) {
			if( comp instanceof FormNonVisual || comp instanceof FormWindow )
				return false;
		}

		GroupHandler groupHandler = findGroupHandler( focussedComponents[0].getParent() );
		if( groupHandler == null || !groupHandler.canGroup( focussedComponents ) )
			return false;

		String name = groupHandler.getGroupName();
		// The label is rebuilt on every enablement check from message 2822 with the quoted group
		// name, so it follows the current handler.
		putValue( Action.NAME, MessageTable2.formatString( 2822,
			new Object[] { StringUtils2.quote( name ) } ) );

		return true;
	}

	@Override
    protected void performOn( ActionEvent e, FormComponent[] selectedComponents ) {
		FormContainer container = selectedComponents[0].getParent();
		GroupHandler groupHandler = findGroupHandler( container );
		if( groupHandler == null )
			return;

		// When the handler is itself an ActionContext2, the batch runs on the handler. Otherwise
		// it runs on the container's source, which exists because findGroupHandler returned a
		// handler from it.
		final ActionContext2 gridBagSource;
		if( groupHandler instanceof ActionContext2 )
			gridBagSource = (ActionContext2) groupHandler;
		else
			gridBagSource = ChangeGuard.getGridBagSource( container );

		gridBagSource.beginBatch();

		// The event's modifier keys are passed to the handler along with the selection.
		groupHandler.group( ArrayHelper.asList( selectedComponents ), e.getModifiers() );

		gridBagSource.endBatch();
	}

	private GroupHandler findGroupHandler( FormContainer container ) {
		ActionContext2 gridBagSource = ChangeGuard.getGridBagSource( container );
		return (gridBagSource != null) ? gridBagSource.getGroupHandler() : null;
	}
}
