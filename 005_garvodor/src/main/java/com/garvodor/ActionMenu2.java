package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu that is connected to an ActionGroup.
 * 
 */
public class ActionMenu2
	extends JMenu
{
	/**
	 * Package-private so that ActionMenuUpdater can rebuild this menu from the group.
	 */
	final ActionGroup			actionGroup;

	private final ActionMenuUpdater	updater;
	final PropertyChangeListener		updateListener;

	/**
	 * Create a new menu connected to the given ActionGroup.
	 * 
	 * @param actionGroup ActionGroup with children
	 */
	public ActionMenu2( ActionGroup actionGroup )
	{
		super( actionGroup );
		this.actionGroup = actionGroup;

		populateFromGroup( this, actionGroup );
		// On Mac OS X, HTML item texts are replaced by their plain text.
		if( PlatformInfo.IS_MAC_OS_X )
			stripMenuHtml( this );

		updater = new ActionMenuUpdater( this );
		// Kept in a field because ActionMenuUpdater.run removes and re-adds this same instance.
		updateListener = new WeakPropertyChangeListener( updater );
		actionGroup.addPropertyChangeListener( updateListener );

		// Besides the deferred rebuilds on "actions" changes, the menu is also rebuilt
		// synchronously each time it opens.
		getPopupMenu().addPopupMenuListener( updater );
	}

	/**
	 * Fills a JMenu or JPopupMenu with menu items from the flattened
	 * ActionGroup children.
	 * 
	 * @param component menu component
	 * @param group     ActionGroup with children
	 */
	public static void populateFromGroup( JComponent component, ActionGroup group )
	{
		populateMenu( component, group.getMenuActions() );
	}

	/**
	 * Fills a JMenu or JPopupMenu with the list of provided actions.
	 * Null entries are added as separators; an empty list adds a disabled "(none)" item.
	 * 
	 * @param component menu component
	 * @param actions list of actions
	 */
	public static void populateMenu( JComponent component, Action[] actions )
	{
		// empty?
		if( actions.length == 0 )
		{
			// An empty group shows one disabled "(none)" item instead of an empty popup.
			JMenuItem mi = new JMenuItem( "(none)" );
			mi.setEnabled( false );

			component.add( mi );
			return;
		}

		for( Action action : actions )
		{
			// Titles are checked first. A group not marked asMenu falls through to createMenuItem,
			// which still turns it into a submenu.
			if( action instanceof TitleAction )
				component.add( new TitleMenuItem( (String) action.getValue( Action.NAME ) ) );
			else if( action instanceof ActionGroup && ((ActionGroup) action).isAsMenu() )
				component.add( new GroupMenu( (ActionGroup) action ) );
			else if( action != null )
				component.add( createMenuItem( action ) );
			else
				component.add( new JPopupMenu.Separator() );
		}

		// Must run after all items are added, because it inspects every item's icon.
		fixIconColumn( component );
	}

	public static JMenuItem createMenuItem( Action action )
	{
		if( action instanceof ActionGroup )
		{
			JMenu menu = new JMenu( action );

			// Placeholder icon, so the submenu lines up with items that have icons. fixIconColumn
			// removes it when no item has a real icon.
			if( menu.getIcon() == null && BaseAction.isIconsEnabled() )
				menu.setIcon( ActionKeyConstants.INSTANCE );

			populateMenu( menu, ((ActionGroup) action).getMenuActions() );
			return menu;
		}

		BaseAction baseAction = null;
		int type = BaseAction.TYPE_NORMAL;

		if( action instanceof BaseAction )
		{
			baseAction = (BaseAction) action;
			type = baseAction.getType();
		}

		if( type == BaseAction.TYPE_NORMAL )
		{
			JMenuItem item = new JMenuItem( action );
			setDisabledIconFrom( item, action );
			addNameSelectedListener( item, action );
			return item;
		}
		else if( type == BaseAction.TYPE_CHECKBOX )
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem( action );
			setDisabledIconFrom( item, action );
			addNameSelectedListener( item, action );
			// baseAction is non-null here, because only a BaseAction can have a type other than
			// TYPE_NORMAL.
			item.setSelected( baseAction.isSelected() );
			return item;
		}
		else if( type == BaseAction.TYPE_RADIO )
		{
			JRadioButtonMenuItem item = new JRadioButtonMenuItem( action );
			setDisabledIconFrom( item, action );
			addNameSelectedListener( item, action );
			item.setSelected( baseAction.isSelected() );
			return item;
		}
		// Any other type value yields null.
		return null;
	}

	private static void setDisabledIconFrom( JMenuItem menuItem, Action action )
	{
		if( !BaseAction.isDisabledIconsEnabled() )
			return;

		menuItem.setDisabledIcon( action != null
		    ? (Icon) action.getValue( BaseAction.SMALL_DISABLED_ICON_KEY )
		    : null );
	}

	private static void addNameSelectedListener( JMenuItem item, Action action )
	{
		// Only actions that define a NameSelected value get the text updater.
		if( action.getValue( BaseAction.NAME_SELECTED_KEY ) == null )
			return;

		item.addChangeListener( new MenuItemTextUpdater( item ) );
	}

	/**
	 * Removes the placeholder icons from all menu items if no menu item has a real icon.
	 * 
	 * @param component menu to fix
	 */
	public static void fixIconColumn( JComponent component )
	{
		// get popup menu if this is a menu
		if( component instanceof JMenu )
			component = ((JMenu) component).getPopupMenu();

		// check if there is no real icon
		boolean noIcons = true;
		// A placeholder icon does not count as real. A menu holding only placeholders and nulls
		// has all its placeholders cleared.
		int count = component.getComponentCount();
		for( int i = 0; i < count; i++ )
		{
			Component comp = component.getComponent( i );
			if( !(comp instanceof JMenuItem) )
				continue;

			Icon icon = ((JMenuItem) comp).getIcon();
			if( icon == null || icon instanceof ActionKeyConstants )
				continue;

			noIcons = false;
			break;
		}
		if( !noIcons )
			return;

		// remove placeholder icons from all menu items
		for( int i = 0; i < count; i++ )
		{
			Component comp = component.getComponent( i );
			if( comp instanceof JMenuItem && ((JMenuItem) comp).getIcon() instanceof ActionKeyConstants )
				((JMenuItem) comp).setIcon( null );
		}
	}

	static void stripMenuHtml( JMenu menu )
	{
		int count = menu.getMenuComponentCount();
		for( int i = 0; i < count; i++ )
		{
			Component comp = menu.getMenuComponent( i );
			if( !(comp instanceof JMenuItem) )
				continue;

			stripItemHtml( (JMenuItem) comp );
		}
	}

	private static void stripItemHtml( JMenuItem menuItem )
	{
		String text = menuItem.getText();
		// Only texts beginning with "<html>" are changed.
		if( text.startsWith( "<html>" ) )
		{
			menuItem.setText( stripHtml( text ) );

			// prevent text updater from activating
			menuItem.putClientProperty( "ActionMenu.noHtml", Boolean.TRUE );
		}
	}

	private static String stripHtml( String s )
	{
		// Example: "<html>Open&nbsp;<b>File</b></html>" becomes "Open File".
		return s.replace( "&nbsp;", " " ).replaceAll( "<[^<]*>", "" );
	}
}
