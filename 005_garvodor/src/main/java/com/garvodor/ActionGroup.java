package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action that contains other Actions. Can be used as a menu (composite pattern).
 * Has and contains a "name" property for the menu title.
 * 
 */
public class ActionGroup
	extends BaseAction
{
	/** name of "actions" property */
	public static final String ACTIONS_PROPERTY = "actions";
	/** name of "defaultAction" property */
	public static final String DEFAULT_ACTION_PROPERTY = "defaultAction";

	/**
	 * Shared by every empty result of getActions and getMenuActions, so callers must never write
	 * into a returned array.
	 */
	private final static Action[]	EMPTY_ACTIONS	= new Action[0];

	/**
	 * Children in menu order. addAction and insertAction skip entries already present (by equals);
	 * setActions and setActionAt do not check.
	 */
	private final ArrayList<Action>	actionList		= new ArrayList<Action>();
	private Action					defaultAction;

	private boolean					inlined			= false;
	private boolean					asMenu			= false;

	/**
	 * True only while onUpdate runs. "actions" events raised then are held back and pendingUpdate
	 * records that one is owed.
	 */
	private boolean					updating;
	private boolean					pendingUpdate;

	/**
	 * Create an empty action group.
	 */
	public ActionGroup()
	{
	}

	/**
	 * Create an empty action group with a name.
	 * 
	 * @param name group name
	 */
	public ActionGroup( String name )
	{
		super( name );
	}

	/**
	 * Create an empty action group with a name and an icon.
	 * 
	 * @param name group name
	 * @param icon group icon
	 */
	public ActionGroup( String name, Icon icon )
	{
		super( name, icon );
	}

	/**
	 * Create an action group whose children are set from an array.
	 * 
	 * @param actions group children
	 */
	public ActionGroup( Action[] actions )
	{
		setActions( actions );
	}

	/**
	 * Create a named action group whose children are set from an array.
	 * 
	 * @param name group name
	 * @param actions group children
	 */
	public ActionGroup( String name, Action[] actions )
	{
		super( name );
		setActions( actions );
	}

	/**
	 * Create an action group whose single child is the provided action.
	 * 
	 * @param action group child
	 */
	public ActionGroup( Action action )
	{
		addAction( action );
	}

	/**
	 * Create a named action group whose single child is the provided action.
	 * 
	 * @param name group name
	 * @param action group child
	 */
	public ActionGroup( String name, Action action )
	{
		super( name );
		addAction( action );
	}

	public Action getDefaultAction()
	{
		return defaultAction;
	}

	public void setDefaultAction( Action defaultAction )
	{
		// Compared by identity, so setting the same instance again fires no event.
		if( defaultAction == this.defaultAction )
			return;

		Action oldAction = this.defaultAction;
		this.defaultAction = defaultAction;
		firePropertyChange( DEFAULT_ACTION_PROPERTY, oldAction, defaultAction );
	}

	public boolean isInlined()
	{
		return inlined;
	}

	public void setInlined( boolean inlined )
	{
		this.inlined = inlined;
	}

	public boolean isAsMenu()
	{
		return asMenu;
	}

	public void setAsMenu( boolean inline )
	{
		this.asMenu = inline;
	}

	public int getActionCount()
	{
		return actionList.size();
	}

	public Action getAction( int index )
	{
		return actionList.get( index );
	}

	public void setActionAt( int index, Action action )
	{
		actionList.set( index, action );
		// All "actions" events carry null old and new values, so listeners must re-read the
		// children.
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public Action[] getActions()
	{
		// A non-empty group returns a fresh array, so changing it does not change the group.
		if( actionList.size() > 0 )
			return actionList.toArray( new Action[actionList.size()] );
		else
			return EMPTY_ACTIONS;
	}

	public void setActions( Action[] actions )
	{
		actionList.clear();
		// The array must not be null, and duplicates inside it are kept.
		actionList.ensureCapacity( actions.length );
		for( Action action : actions )
			actionList.add( action );

		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void addAction( Action action )
	{
		if( actionList.contains( action ) )
			return;

		actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void insertAction( int index, Action action )
	{
		if( actionList.contains( action ) )
			return;

		// Out-of-range indexes are clamped. With 3 children, -5 inserts at 0 and 10 appends at 3.
		index = Math.min( Math.max( index, 0 ), actionList.size() );

		actionList.add( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void addActions( Action[] actions )
	{
		// The children are wrapped in a new unnamed group, so flattening sets them off with
		// separators.
		addAction( new ActionGroup( actions ) );
	}

	public void addNamedGroup( String name, Action[] actions )
	{
		addAction( new ActionGroup( name, actions ) );
	}

	public void addGroup( Action action )
	{
		addAction( new ActionGroup( action ) );
	}

	public void addNamedGroup( String name, Action action )
	{
		addAction( new ActionGroup( name, action ) );
	}

	public void removeAction( Action action )
	{
		if( !actionList.contains( action ) )
			return;

		actionList.remove( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void removeActionAt( int index )
	{
		// Unlike removeAction, an index outside the list throws IndexOutOfBoundsException.
		actionList.remove( index );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void clearActions()
	{
		actionList.clear();
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Returns a flat list of actions, containing separators and actions of non-inlined
	 * child groups. Inlined groups are contained in the result as ActionGroup objects.
	 * 
	 * @return flat list of actions
	 */
	public Action[] getMenuActions()
	{
		// flatten the action group
		ArrayList<Action> list = new ArrayList<Action>();
		// Null entries in the list stand for separators.
		flatten( list, this );

		// trim trailing separator
		if( list.size() > 0 && list.get( list.size() - 1 ) == null )
			list.remove( list.size() - 1 );

		// return array or empty array
		if( list.size() > 0 )
			return list.toArray( new Action[list.size()] );
		else
			return EMPTY_ACTIONS;
	}

	/**
	 * Recursively descends action groups and appends the actions to a flat list.
	 * <h3>Adding separators using a few simple rules:</h3><ul>
	 *   <li>a named group adds a title action, which replaces a directly preceding separator.</li>
	 *   <li>an unnamed group adds a separator before and after its actions, unless the list already ends with a separator or title.</li>
	 *   <li>inlining disables adding separators and titles for the group.</li>
	 * </ul>
	 */
	private static void flatten( ArrayList<Action> list, ActionGroup group )
	{
		// Lets a subclass refresh the children before they are read. Empty groups add nothing, not
		// even separators.
		group.updateActions();

		Action[] actions = group.getActions();
		if( actions.length == 0 )
			return;

		if( !group.isInlined() )
		{
			// A named group is never preceded by a separator. For example, [a, null] followed by
			// group "G" becomes [a, Title "G"]. An unnamed group at the start of the list gets no
			// leading separator.
			String name = (String) group.getValue( Action.NAME );
			if( name != null )
			{
				if( list.size() > 0 && list.get( list.size() - 1 ) == null )
					list.set( list.size() - 1, new TitleAction( name ) );
				else
					list.add( new TitleAction( name ) );
			}
			else
			{
				// only add separator if end of list is not already a separator
				if( list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
					list.add( null );
			}
		}

		// add children
		for( Action action : actions )
		{
			// Inlined child groups are added as single ActionGroup entries instead of being
			// expanded.
			if( action instanceof ActionGroup && !((ActionGroup) action).isInlined() )
				flatten( list, (ActionGroup) action );
			else
				list.add( action );
		}

		// only add separator if not inlined and end of list is not already a separator
		if( !group.isInlined() && list.size() > 0 && !isSeparator( list.get( list.size() - 1 ) ) )
			list.add( null );
	}

	/**
	 * Checks if the provided action is null (separator) or a title action.
	 */
	private static boolean isSeparator( Action action )
	{
		return (action == null || action instanceof TitleAction);
	}

	/**
	 * Triggers calls of {@link #onUpdate()} to update the actions of this group.
	 * <p>
	 * The "actions" property change event does not occur during the update process.
	 * <p>
	 * Subclasses can update the actions like this:<br>
	 * <blockquote><pre>
	 * updateActions();
	 *
	 * protected void onUpdate() {
	 *   copyAction.setEnabled( hasSelectedText() );
	 *   pasteAction.setEnabled( canPaste() );
	 * }
	 * </pre></blockquote>
	 *
	 */
	public final void updateActions()
	{
		// prevents recursion
		if( updating )
			return;

		// Cleared first, so only changes made during this update fire afterwards.
		updating = true;
		pendingUpdate = false;
		try
		{
			onUpdate();
		}
		finally
		{
			// Reset before firing. Otherwise firePropertyChange would hold the event back again.
			updating = false;
			if( pendingUpdate )
				firePropertyChange( ACTIONS_PROPERTY, null, null );
		}
	}

	/**
	 * @see #updateActions()
	 */
	protected void onUpdate()
	{
	}

	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue )
	{
		// Only "actions" is deferred. Other properties, such as the name, fire at once.
		if( updating && ACTIONS_PROPERTY.equals( propertyName ) )
		{
			pendingUpdate = true;
			return;
		}
		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	/**
	 * Performing a group does nothing. Its children carry the behavior.
	 */
	public void actionPerformed( ActionEvent e )
	{
	}
}
