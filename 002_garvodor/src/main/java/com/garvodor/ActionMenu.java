/*
 * Builds Swing menus from action groups. The constructor fills the menu with the group's flattened
 * actions, strips HTML labels on Mac OS X, and then attaches a popup listener and a group property
 * listener. addItems turns each entry into a separator, titled separator, toolbar row, submenu or
 * item, and createMenuItem recurses into nested groups. After filling a menu,
 * clearPlaceholderIcons drops spacer icons when no item carries a real icon. Items with a selected
 * name swap their label while armed, unless their HTML text was stripped.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;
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
 * A Menu built from an {@link ActionGroup}.
 */
public class ActionMenu
	extends JMenu
{
	/**
	 * Action value key: a plain (type 0) item gets a bold font only when the value is the
	 * Boolean.TRUE instance itself, because the check uses ==.
	 */
	public static final String ITEM_BOLD = "ItemBold";

	final ActionGroup actionGroup;
	final PropertyChangeListener propertyListener;
	private final MenuPopupListener popupListener;

	public ActionMenu( ActionGroup group ) {
		// The group itself is the JMenu's action, so the menu's own label and icon come from the
		// group.
		super( group );
		actionGroup = group;
		addGroupItems( this, group );

		// This runs after the items are added, so it sees every direct item; items inside submenus
		// are not visited.
		if( PlatformInfo.IS_MAC_OS_X )
			stripHtmlFromMenu( this );

		// The popup listener is created first because the property listener is built around it.
		popupListener = new MenuPopupListener( this );
		propertyListener = new MenuPropertyListener( popupListener );

		group.addPropertyChangeListener( propertyListener );
		getPopupMenu().addPopupMenuListener( popupListener );
	}

	public static void addGroupItems( JComponent menu, ActionGroup group ) {
		addItems( menu, group.getFlattenedActions() );
	}

	public static void addItems( JComponent menu, Action[] actions ) {
		// An empty array gives a single disabled "(none)" item and skips the icon cleanup.
		if( actions.length == 0 ) {
			JMenuItem none = new JMenuItem( "(none)" );
			none.setEnabled( false );
			menu.add( none );
			return;
		}

		// A null entry stands for a separator, a TitleAction for a titled separator, and an inline
		// group for a toolbar row.
		for( Action action : actions ) {
			if( action instanceof TitleAction )
				menu.add( new TitledSeparator( (String) action.getValue( Action.NAME ) ) );
			else if( action instanceof ActionGroup && ((ActionGroup) action).isInline() )
				menu.add( new MenuToolBar( (ActionGroup) action ) );
			else if( action != null )
				menu.add( createMenuItem( action ) );
			else
				menu.add( new JPopupMenu.Separator() );
		}

		// This runs only after all entries are added, so the icon decision covers the whole menu.
		clearPlaceholderIcons( menu );
	}

	public static JMenuItem createMenuItem( Action action ) {
		if( action instanceof ActionGroup ) {
			JMenu menu = new JMenu( action );
			// The spacer is a placeholder; the parent's addItems ends with clearPlaceholderIcons,
			// which removes it again if no sibling has a real icon.
			if( menu.getIcon() == null && SharedAction.isShowIcons() )
				menu.setIcon( SpacerIcon.DEFAULT_SPACER );
			// Nested groups are handled recursively, so each level becomes its own submenu.
			addItems( menu, ((ActionGroup) action).getFlattenedActions() );
			return menu;
		}

		BaseAction sa = null;
		// Types 0, 1 and 2 select a plain, check box or radio item; other values return null.
		// Actions that are not BaseAction count as 0.
		int flags = 0;
		if( action instanceof BaseAction ) {
			sa = (BaseAction) action;
			flags = sa.getType();
		}

		if( flags == 0 ) {
			JMenuItem item = new JMenuItem( action );
			applyDisabledIcon( item, action );
			bindSelectedName( item, action );

			if( action.getValue( ITEM_BOLD ) == Boolean.TRUE )
				item.setFont( item.getFont().deriveFont( Font.BOLD ) );

			return item;
		}
		if( flags == 1 ) {
			JCheckBoxMenuItem item = new JCheckBoxMenuItem( action );
			applyDisabledIcon( item, action );
			bindSelectedName( item, action );
			// sa is non-null here, because a non-zero flag comes only from a BaseAction.
			item.setSelected( sa.isSelected() );
			return item;
		}
		if( flags == 2 ) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem( action );
			applyDisabledIcon( item, action );
			bindSelectedName( item, action );
			item.setSelected( sa.isSelected() );
			return item;
		}
		return null;
	}

	private static void applyDisabledIcon( JMenuItem menuItem, Action action ) {
		// When disabled icons are off, the item keeps whatever disabled icon Swing gives it.
		if( !SharedAction.isShowDisabledIcons() )
			return;

		menuItem.setDisabledIcon( action != null ? (Icon) action.getValue( "SmallDisabledIcon" ) : null );
	}

	private static void bindSelectedName( JMenuItem menuItem, Action action ) {
		// Only actions with a "NameSelected" value get the listener; others keep a fixed label.
		if( action.getValue( "NameSelected" ) == null )
			return;

		menuItem.addChangeListener( e -> {
			Action action2 = menuItem.getAction();
			// Items marked by stripHtmlFromItem keep their stripped text, because swapping would
			// bring back the action's HTML name.
			if( action2 == null || menuItem.getClientProperty( "ActionMenu.noHtml" ) != null )
				return;

			// Armed items show "NameSelected" and others show NAME. For example, hovering shows
			// the selected name, and moving away restores the normal name.
			String name = (String) action2.getValue( menuItem.isArmed()
				? "NameSelected"
				: Action.NAME );
			// The text is set only when it actually differs from the current label.
			if( !StringUtils2.safeEquals( name, menuItem.getText() ) )
				menuItem.setText( name );
		} );
	}

	/**
	 * If every JMenuItem in the menu component (which can be a JMenu or JPopupMenu) either
	 * has no icon or a {@link SpacerIcon} marker icon, removes any SpacerIcons.
	 *
	 * @param menuComp the JMenu or JPopupMenu to examine and update
	 */
	public static void clearPlaceholderIcons( JComponent menuComp ) {
		// A JMenu holds its items in its popup menu, so that is what gets scanned.
		if( menuComp instanceof JMenu )
			menuComp = ((JMenu) menuComp).getPopupMenu();

		boolean allPlaceholder = true;
		int count = menuComp.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			Component comp = menuComp.getComponent( i );
			// Components that are not menu items, such as separators and toolbar rows, never stop
			// the scan; the first real non-spacer icon does.
			if( ((comp instanceof JMenuItem) && (((JMenuItem) comp).getIcon() != null)) &&
				!(((JMenuItem) comp).getIcon() instanceof SpacerIcon) ) {

				allPlaceholder = false;
				break;
			}
		}
		// For example, [spacer, no icon, spacer] clears both spacers, while [spacer, real icon]
		// leaves the spacer in place.
		if( allPlaceholder )
			for( int i = 0; i < count; i++ ) {
				Component comp = menuComp.getComponent( i );
				if( (comp instanceof JMenuItem) && (((JMenuItem) comp).getIcon() instanceof SpacerIcon) )
					((JMenuItem) comp).setIcon( null );
			}
	}

	static void stripHtmlFromMenu( JMenu menu ) {
		int count = menu.getMenuComponentCount();
		for( int i = 0; i < count; i++ ) {
			Component comp = menu.getMenuComponent( i );
			if( comp instanceof JMenuItem )
				stripHtmlFromItem( (JMenuItem) comp );
		}
	}

	private static void stripHtmlFromItem( JMenuItem menuItem ) {
		String name = menuItem.getText();
		// The prefix match is exact and case-sensitive, so "<HTML>" text is left unchanged.
		if( !name.startsWith( "<html>" ) )
			return;
		menuItem.setText( stripHtml( name ) );
		// This marker makes the listener added by bindSelectedName leave the text alone.
		menuItem.putClientProperty( "ActionMenu.noHtml", Boolean.TRUE );
	}

	private static String stripHtml( String name ) {
		// For example, "<html>Save&nbsp;<b>All</b></html>" becomes "Save All".
		return name
			.replace( "&nbsp;", " " )
			.replaceAll( "<[^<]*>", "" );
	}
}
