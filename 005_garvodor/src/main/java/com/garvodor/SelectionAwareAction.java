package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Action on the selected components of a design context that
 * listens to selection changes and enables/disables itself accordingly.
 */
public abstract class SelectionAwareAction extends BaseAction {
	/**
	 * Both keys store per-context data on the DesignContext itself: the shared list of actions
	 * and the one selection listener.
	 */
	private final static String COMPONENT_ACTIONS_KEY = "__componentActions";
	private final static String LISTENER_KEY = "__componentActionListener";

	@Override
	protected void setOwner(Object ownerObj) {
		// Only DesignContext owners are accepted. The casts in this class rely on that.
		if( !(ownerObj instanceof DesignContext) )
			throw new IllegalArgumentException( "context must be instanceof JFormDesigner" );

		super.setOwner( ownerObj );

		DesignContext context = (DesignContext) ownerObj;

		// add action to list of actions
		ArrayList actions = getActions( context );
		// The first action registered with a context creates the shared list.
		if( actions == null ) {
			actions = new ArrayList();
			context.putClientProperty( COMPONENT_ACTIONS_KEY, actions );
		}
		// Setting the same owner again does not add the action twice.
		if( !actions.contains( this ) )
			actions.add( this );

		// register property change listener
		// (only once per context)
		if( context.getClientProperty( LISTENER_KEY ) == null ) {
			SelectionChangeListener listener = new SelectionChangeListener();
			context.putClientProperty( LISTENER_KEY, listener );
			context.addPropertyChangeListener( "selection", listener );
		}
	}

	/** @return true if this action is applicable to the specified components */
	protected abstract boolean isApplicable( FormComponent[] components );

	/** perform this action on the specified components */
	protected abstract void performAction( ActionEvent e, FormComponent[] components );

	@Override
	public void actionPerformed(ActionEvent e) {
		DesignContext context = (DesignContext) getOwner();
		if( context == null )
			return;

		FormComponent[] components = context.getSelectedComponents();
		updateEnabled( components );
		// super.isEnabled() avoids a second recomputation through the override below.
		if( super.isEnabled() )
			performAction( e, components );
	}

	/**
	 * Recomputed from the live selection on every call, so callers see a current state even before
	 * a queued refresh has run.
	 */
	@Override
	public boolean isEnabled() {
		DesignContext context = (DesignContext) getOwner();
		if( context != null )
			updateEnabled( context.getSelectedComponents() );
		return super.isEnabled();
	}

	/**
	 * This compares with super.isEnabled() because this class's isEnabled() calls updateEnabled();
	 * calling it here would recurse.
	 */
	private void updateEnabled( FormComponent[] components ) {
		boolean newState = isApplicable( components );
		if( newState != super.isEnabled() )
			setEnabled( newState );
	}

	/**
	 * Refresh the enabled state of all registered actions.
	 */
	static void refreshSelection( DesignContext context ) {
		ArrayList actions = getActions( context );
		// Null until some action has registered with this context.
		if( actions == null )
			return;

		FormComponent[] components = context.getSelectedComponents();
		for( Object action : actions ) {
			((SelectionAwareAction) action).updateEnabled( components );
		}
	}

	/**
	 * Gets the list of registered actions
	 */
	private static ArrayList<SelectionAwareAction> getActions( DesignContext context ) {
		//noinspection unchecked
		return (ArrayList<SelectionAwareAction>) context.getClientProperty( COMPONENT_ACTIONS_KEY );
	}
}
