package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action class for a group of actions that is shown as multiple menu items.
 */
public class ActionGroup
	extends SharedAction
{
	/** Bound property indicating that the action list changed. */
	public static final String ACTIONS_PROPERTY = "actions";
	/**
	 * Fired by setDefaultAction() with the old and new action.
	 */
	public static final String DEFAULT_ACTION_PROPERTY = "defaultAction";

	/**
	 * Shared by all instances and returned instead of allocating a new empty array.
	 */
	private static final Action[] EMPTY_ACTIONS = new Action[0];

	private final ArrayList<Action> actionList = new ArrayList<>();
	private Action defaultAction;
	private boolean hidden = false;
	private boolean inline;
	private boolean exclusive;
	private boolean toggleable;

	/**
	 * While true, buildActions() is running. Nested updateActions() calls return at once, and
	 * ACTIONS_PROPERTY events are deferred.
	 */
	private boolean updating;
	/**
	 * Set when an ACTIONS_PROPERTY event was held back during buildActions(). It is replayed once
	 * afterwards.
	 */
	private boolean pendingUpdate;

	public ActionGroup() {
	}

	public ActionGroup( String name ) {
		super( name );
	}

	public ActionGroup( String name, Icon icon ) {
		super( name, icon );
	}

	public ActionGroup( Action[] actions ) {
		setActions( actions );
	}

	public ActionGroup( String name, Action[] actions ) {
		super( name );
		setActions( actions );
	}

	public ActionGroup( Action action ) {
		addAction( action );
	}

	public ActionGroup( String name, Action action ) {
		super( name );
		addAction( action );
	}

	/**
	 * Get default action.
	 *
	 * @return the default action; or {@code null} if no default action
	 */
	public Action getDefaultAction() {
		return defaultAction;
	}

	/**
	 * Set default action.
	 *
	 * @param defaultAction the default action; use {@code null} if no default action
	 */
	public void setDefaultAction( Action defaultAction ) {
		// Compared by identity; setting the same instance fires no event.
		if( defaultAction == this.defaultAction )
			return;

		Action oldValue = this.defaultAction;
		this.defaultAction = defaultAction;
		firePropertyChange( DEFAULT_ACTION_PROPERTY, oldValue, defaultAction );
	}

	/**
	 * Check whether this action group is hidden.
	 * A hidden group is not flattened in {@link #getFlattenedActions()}.
	 *
	 * @return whether this action group is hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Set whether this action group is hidden.
	 *
	 * @param hidden whether to hide this action group
	 */
	public void setHidden( boolean hidden ) {
		// Fires no property change.
		this.hidden = hidden;
	}

	/**
	 * Find whether this action group is shown at its position as additional buttons.
	 *
	 * @return whether this action group is shown at its position as additional buttons
	 */
	public boolean isInline() {
		return inline;
	}

	/**
	 * Set whether this action group is shown at its position as additional buttons.
	 *
	 * @param inline whether this action group is shown at its position as additional buttons
	 */
	public void setInline( boolean inline ) {
		// Fires no property change.
		this.inline = inline;
	}

	/**
	 * Set whether at most one action of this group is selected at a time (radio items).
	 */
	public void setExclusive( boolean exclusive ) {
		this.exclusive = exclusive;
	}

	/**
	 * Set whether the actions of this group are shown as selectable (toggle) items.
	 */
	public void setToggleable( boolean toggleable ) {
		this.toggleable = toggleable;
	}

	/**
	 * Get number of actions in this action group.
	 *
	 * @return the number of actions in this group
	 */
	public int getActionCount() {
		return actionList.size();
	}

	/**
	 * Get one of the actions in this action group.
	 *
	 * @param index index of the action to return, in the range <code>0,...,(n-1)</code>
	 *   where <code>n</code> is the number of actions in this group
	 * @return the action at the specified position
	 */
	public Action getAction( int index ) {
		return actionList.get( index );
	}

	/**
	 * Replace one of the actions in this action group.
	 *
	 * @param index index of the action to replace, in the range <code>0,...,(n-1)</code>
	 *   where <code>n</code> is the number of actions in this group.
	 * @param action the new action
	 */
	public void setAction( int index, Action action ) {
		// Unlike addAction(), this does not reject duplicates. Old and new values are null, so
		// listeners must re-read the actions.
		actionList.set( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Get all actions in this action group.
	 *
	 * @return the array of actions of this action group; the length of the array
	 *         is the number of actions; never {@code null}
	 */
	public Action[] getActions() {
		// Returns a copy, or the shared empty array when there are no actions.
		return (actionList.size() > 0)
			? actionList.toArray( new Action[actionList.size()] )
			: EMPTY_ACTIONS;
	}

	/**
	 * Set all actions in this action group.
	 *
	 * @param action the array of actions to set
	 */
	public void setActions( Action[] action ) {
		// A null array throws NullPointerException after the list was cleared. Duplicates in the
		// array are kept.
		actionList.clear();
		actionList.ensureCapacity( action.length );
		for( Action a : action )
			actionList.add( a );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Add an action to this action group.
	 */
	public void addAction( Action action ) {
		// Duplicates, by equals(), are ignored and fire no event.
		if( actionList.contains( action ) )
			return;

		actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Insert an action into this action group.
	 */
	public void insertAction( int index, Action action ) {
		if( actionList.contains( action ) )
			return;

		// The index is clamped to 0..size. With 4 actions, -3 inserts first and 99 appends.
		index = Math.min( Math.max( index, 0 ), actionList.size() );
		actionList.add( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Add a set of actions as a nested unnamed action group.
	 */
	public void addActions( Action... actions ) {
		addAction( new ActionGroup( actions ) );
	}

	/**
	 * Add a set of actions as a nested named action group.
	 */
	public void addGroup( String name, Action[] actions ) {
		addAction( new ActionGroup( name, actions ) );
	}

	/**
	 * Add a nested unnamed action group with only one action.
	 */
	public void addSingleActionGroup( Action action ) {
		addAction( new ActionGroup( action ) );
	}

	/**
	 * Add a nested named action group with only one action.
	 */
	public void addNamedAction( String name, Action action ) {
		addAction( new ActionGroup( name, action ) );
	}

	/**
	 * Remove an action from this action group.
	 */
	public void removeAction( Action action ) {
		// No event if the action is absent. Otherwise only the first equal entry is removed.
		if( !actionList.contains( action ) )
			return;

		actionList.remove( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Remove an action from this action group.
	 */
	public void removeActionAt( int index ) {
		// An invalid index throws IndexOutOfBoundsException before any event is fired.
		actionList.remove( index );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Remove all actions from this action group.
	 */
	public void removeAllActions() {
		actionList.clear();
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Get the actions of this action group flattened into one array,
	 * including nested groups of this action group.
	 * If a group that is not hidden has a name, it is preceded in the array
	 * by a {@link TitleAction}; otherwise by a "null" separator, if there is not
	 * already one. A group that is not hidden is followed by a "null" separator.
	 * Hidden nested action groups are added as single actions.
	 *
	 * @return an array of actions of this action group flattened into one array;
	 *   never {@code null}; never ends with a null separator
	 */
	public Action[] getFlattenedActions() {
		// Example: an unnamed group holding group "A" (x, y) and an unnamed group (z) gives [label
		// A, x, y, null, z].
		ArrayList<Action> actions = new ArrayList<>();
		flattenInto( actions, this );

		// remove separator at end
		if( actions.size() > 0 && actions.get( actions.size() - 1 ) == null )
			actions.remove( actions.size() - 1 );

		return (actions.size() > 0)
			? actions.toArray( new Action[actions.size()] )
			: EMPTY_ACTIONS;
	}

	/** @see #getFlattenedActions() */
	private static void flattenInto( ArrayList<Action> list, ActionGroup group ) {
		// must be called *before* getActions()
		group.updateActions();

		Action[] actions = group.getActions();
		// An empty group adds nothing, not even a label or separator.
		if( actions.length == 0 )
			return;

		if( !group.isHidden() ) {
			String name = (String) group.getValue( Action.NAME );
			if( name != null ) {
				// A label replaces a trailing null separator, so a separator is never followed
				// directly by a label.
				if( list.size() > 0 && list.get( list.size() - 1 ) == null )
					list.set( list.size() - 1, new TitleAction( name ) );
				else
					list.add( new TitleAction( name ) );
			} else if( list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
				list.add( null ); // separator
		}

		for( Action a : actions ) {
			// A hidden nested group is added as one entry and is not expanded.
			if( a instanceof ActionGroup && !((ActionGroup)a).isHidden() )
				flattenInto( list, (ActionGroup) a );
			else
				list.add( a );
		}

		// Labels count as separators here, so no null is added right after a label or another
		// null.
		if( !group.isHidden() && list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
			list.add( null ); // separator
	}

	private static boolean isSeparator( Action action ) {
		return action == null || action instanceof TitleAction;
	}

	/**
	 * Updates this action group by calling {@link #buildActions()} and fires
	 * {@link #ACTIONS_PROPERTY} if actions have changed.
	 * The method prevents recursive calls to {@link #buildActions()}.
	 */
	public final void updateActions() {
		// Prevents recursion when buildActions() leads back here.
		if( updating )
			return;

		updating = true;
		// Cleared first, so only events held back during this build are replayed.
		pendingUpdate = false;
		try {
			buildActions();
		} finally {
			updating = false;

			// Runs even if buildActions() throws. It fires at most one event, after updating is
			// reset so the event is not held back again.
			if( pendingUpdate )
				firePropertyChange( ACTIONS_PROPERTY, null, null );
		}
	}

	/**
	 * Called by {@link #updateActions()} to update actions.
	 */
	protected void buildActions() {
	}

	/**
	 * Firing an {@link #ACTIONS_PROPERTY} property event from within
	 * {@link #buildActions()} would cause recursive calls. This method
	 * fires it later.
	 */
	@Override
	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		// Only ACTIONS_PROPERTY is deferred; other properties fire immediately.
		if( updating && ACTIONS_PROPERTY.equals( propertyName ) ) {
			pendingUpdate = true;
			return;
		}

		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// nothing here
	}
}
