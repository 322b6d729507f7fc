package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Abstract action with shared instances.
 * <p>
 * The {@link #getSharedInstance} method returns a shared instance of a
 * specific action class (one instance per class and owner).
 * Subclasses can override {@link #initialize} to configure the action.
 */
public abstract class SharedAction
	extends BaseAction
{
	public static final int MODE_NONE = 0;
	public static final int MODE_ICON = 1;
	public static final int MODE_TEXT = 2;

	/** Filename of the small icon. */
	public static final String SMALL_ICON_STR = "SmallIconStr";

	/** Small icon version used for disabled menu items. */
	public static final String SMALL_DISABLED_ICON = "SmallDisabledIcon";
	public static final String SMALL_DISABLED_ICON_STR = "SmallDisabledIconStr";

	/** Index of the mnemonic in the name. */
	public static final String MNEMONIC_INDEX = "MnemonicIndexKey";

	public static final String NAME_SELECTED = "NameSelected";
	public static final String BUTTON_GROUP = "ButtonGroup";


	/** all instances of all owners */
	private static WeakHashMap<Object, HashMap<Class<? extends Action>, SharedAction>> instances
		= new WeakHashMap<>();

	private static boolean showIcons;
	private static boolean showDisabledIcons;

	private WeakReference<Object> owner;
	private int flags = MODE_NONE;
	private boolean selected;

	/**
	 * Returns the shared or creates new instance for the specified class.
	 */
	public static synchronized SharedAction getSharedInstance( Class<? extends Action> cls ) {
		return getInstance( cls, null );
	}

	/**
	 * Synchronized so that concurrent callers never create two instances for the same class and
	 * owner.
	 */
	public static synchronized SharedAction getInstance( Class<? extends Action> cls, Object owner ) {
		HashMap<Class<? extends Action>, SharedAction> actions = instances.computeIfAbsent( owner, o -> new HashMap<>() );

		SharedAction action = actions.get( cls );
		if( action == null ) {
			try {
				// The class needs a no-arg constructor. Any failure here, including in initialize,
				// becomes an IllegalArgumentException, and nothing is cached.
				action = (SharedAction) cls.getDeclaredConstructor().newInstance();
				action.setOwner( owner );
				action.initialize();

				// Cached only after initialize returns, so a failed initialization is retried on
				// the next call.
				actions.put( cls, action );
			} catch( Exception e ) {
				throw new IllegalArgumentException( e.toString() );
			}
		}

		return action;
	}

	public SharedAction() {
	}

	public SharedAction( String name ) {
		super( name );
	}

	public SharedAction( String name, Icon icon ) {
		super( name, icon );
	}

	public SharedAction( String name, Icon icon, int flags ) {
		super( name, icon, flags );
		this.flags = flags;
	}

	public SharedAction( int flags ) {
		super( flags );
		this.flags = flags;
	}

	public Object getOwner() {
		return (owner != null) ? owner.get() : null;
	}

	protected void setOwner( Object owner ) {
		// Held weakly so the action does not keep its owner reachable.
		if( owner != null )
			this.owner = new WeakReference<>( owner );
		else
			this.owner = null;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Called once after a new instance has been created by {@link #getInstance}.
	 */
	protected void initialize() {
	}

	/**
	 * Set name, description, accelerator and icons.
	 *
	 * @param name            name of this action, with optional mnemonic
	 * @param description     description of this action, uses name if <code>null</code>
	 * @param accelerator     accelerator key stroke
	 * @param iconFilename    name of normal icon
	 * @param iconCode        name of disabled icon
	 */
	public void configure( String name, String description, String accelerator,
	                       String iconFilename, String iconCode )
	{
		// set name and extract mnemonic
		if( name != null ) {
			FieldSpec field = SwingHelper.parseMnemonic( name );
			putValue( NAME, field.name );
			if( field.separator != 0 ) {
				putValue( Action.MNEMONIC_KEY, (int) field.separator );
				putValue( MNEMONIC_INDEX, field.index );
			}
			// From here on, name is the text without the mnemonic marker.
			name = field.name;
		}

		// set description
		if( description != null || name != null ) {
			// If description is null, name is non-null here. Example: "Open..." gives the
			// description "Open".
			if( description == null && name.endsWith( "..." ) )
				description = name.substring( 0, name.length() - 3 );  // remove "..."
			putValue( Action.SHORT_DESCRIPTION, (description != null) ? description : name );
		}

		// set accelerator
		if( accelerator != null ) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke( accelerator );
			if( keyStroke != null ) {
				// replace Ctrl modifier with menu shortcut key
				if( (keyStroke.getModifiers() & InputEvent.CTRL_DOWN_MASK) != 0 ) {
					int shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
					if( shortcutKeyMask != InputEvent.CTRL_DOWN_MASK ) {
						int modifiers = keyStroke.getModifiers();
						modifiers &= ~(InputEvent.CTRL_MASK | InputEvent.CTRL_DOWN_MASK);
						modifiers |= shortcutKeyMask;
						keyStroke = KeyStroke.getKeyStroke(
							keyStroke.getKeyCode(),
							modifiers,
							keyStroke.isOnKeyRelease() );
					}
				}

				putValue( Action.ACCELERATOR_KEY, keyStroke );
			}
		}

		// set icons
		setIcon( iconFilename, SMALL_ICON, SMALL_ICON_STR,
			showIcons ? SpacerIcon.DEFAULT_SPACER : null );
		// The disabled icon is set only when disabled icons are enabled, so an earlier one is
		// otherwise left in place.
		if( showDisabledIcons )
			setIcon( iconCode, SMALL_DISABLED_ICON, SMALL_DISABLED_ICON_STR,
				null );
	}

	private void setIcon( String filename, String key, String strKey, Icon defIcon ) {
		// load icon
		Icon icon = null;
		if( filename != null ) {
			putValue( strKey, filename );

			icon = IconLoader.loadIcon( filename );

			// pad icons that are smaller than 16x16
			if( icon != null &&
				(icon.getIconWidth() < UIScaler.scale2( 16 ) ||
				icon.getIconHeight() < UIScaler.scale2( 16 )) )
			{
				icon = new PaddedIcon( icon );
			}
		}

		// put icon or default icon into action
		putValue( key, (icon != null) ? icon : defIcon );
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean newValue ) {
		// A property change fires only on an actual change.
		if( selected == newValue )
			return;

		this.selected = newValue;
		firePropertyChange( "selected", !newValue, newValue );
	}

	/**
	 * Gets a window for the specified action event.
	 * <p>
	 * If the source is a menu item in a popup menu, then the window
	 * of the invoker component of the popup menu is used.
	 */
	public static Window windowOf( ActionEvent e ) {
		Object source = e.getSource();
		if( source == null || !(source instanceof Component) )
			return null;

		Component invoker = (Component) source;
		if( invoker instanceof JMenuItem ) {
			// walk up popup menus to get the invoker component
			do {
				// find parent popup menu
				Component c = invoker.getParent();
				while( c != null && !(c instanceof JPopupMenu) )
					c = c.getParent();
				// A menu item outside any popup stops the walk and resolves to its own window.
				if( c == null )
					break;

				// continue with invoker component of the popup menu
				invoker = ((JPopupMenu) c).getInvoker();
			} while( invoker instanceof JMenuItem );
		}

		if( invoker instanceof Window )
			return (Window) invoker;

		return SwingUtilities.windowForComponent( invoker );
	}

	public static boolean isShowIcons() {
		return showIcons;
	}

	public static void setShowIcons( boolean showIcons ) {
		SharedAction.showIcons = showIcons;
	}

	public static boolean isShowDisabledIcons() {
		return showDisabledIcons;
	}

	public static void setShowDisabledIcons( boolean showDisabledIcons ) {
		SharedAction.showDisabledIcons = showDisabledIcons;
	}
}
