package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This abstract action class represents a normal, check box or radio based action.
 * <p>
 * Use configure() or loadBundle() to set the provided parameters to the Action properties.
 * Null parameters are ignored and not set to the Action properties.
 * Icons are loaded with IconLoader.loadIcon. If the icons have a smaller
 * size than 16x16, they will be wrapped in PaddedIcon.
 * <p>
 * Alternatively, one can use putValue() to use the standard String based way.
 * 
 */
public abstract class BaseAction
	extends AbstractAction
{
	/** type normal */
	public static final int		TYPE_NORMAL		= 0;

	/** type checkbox */
	public static final int		TYPE_CHECKBOX	= 1;

	/** type radio */
	public static final int		TYPE_RADIO		= 2;

	/** key for cached small icon string ("SmallIconStr") */
	public static final String	SMALL_ICON_STR_KEY			= "SmallIconStr";

	/** key for small disabled icon ("SmallDisabledIcon") */
	public static final String	SMALL_DISABLED_ICON_KEY		= "SmallDisabledIcon";

	/** key for cached small disabled icon string ("SmallDisabledIconStr") */
	public static final String	SMALL_DISABLED_ICON_STR_KEY	= "SmallDisabledIconStr";

	/** key for mnemonic index ("MnemonicIndexKey") */
	public static final String	MNEMONIC_INDEX_KEY			= "MnemonicIndexKey";

	/** key for name when selected ("NameSelected") */
	public static final String	NAME_SELECTED_KEY			= "NameSelected";

	/** key for button group ("ButtonGroup") */
	public static final String	BUTTON_GROUP_KEY			= "ButtonGroup";

	/**
	 * One instance per action class per owner. Owner keys are held weakly. The null owner is a
	 * valid key and its entry is never dropped.
	 */
	private static WeakHashMap<Object, HashMap<Class<? extends Action>, BaseAction>> instanceCache = new WeakHashMap<Object, HashMap<Class<? extends Action>, BaseAction>>();

	/**
	 * Menu icons default to on only on Mac OS X, or on Windows before Vista with Java below 1.6
	 * when menu icons are preferred.
	 */
	private static boolean		iconsEnabled			= PlatformInfo.IS_MAC_OS_X ||
	                                                          (PlatformInfo.IS_WINDOWS &&
	                                                              !PlatformInfo.IS_WINDOWS_VISTA_OR_LATER &&
	                                                              PlatformInfo
	                                                                  .getJavaVersion() <
	                                                              PlatformInfo.JAVA_1_6 &&
	                                                              PlatformUtils
	                                                                  .isMenuIconsPreferred());
	private static boolean		disabledIconsEnabled	= false;

	/**
	 * Held weakly so the action does not keep its owner reachable.
	 */
	private WeakReference<Object>	owner;
	private int						type					= TYPE_NORMAL;
	private boolean					selected				= false;

	/**
	 * Returns a cached instance of the passed action class.
	 * 
	 * @param class1 class to use
	 * @return cached instance of the passed action class
	 */
	public synchronized static BaseAction getInstance( Class<? extends Action> class1 )
	{
		return getInstance( class1, null );
	}

	/**
	 * Returns a cached instance of the passed action class.
	 * 
	 * @param class1 class to use
	 * @param owner cache instanse only while owner is referenced
	 * @return cached instance of the passed action class
	 */
	public synchronized static BaseAction getInstance( Class<? extends Action> class1, Object owner )
	{
		// The class needs an accessible no-argument constructor. Any failure becomes an
		// IllegalArgumentException carrying only the text of the original exception.
		HashMap<Class<? extends Action>, BaseAction> map = instanceCache.get( owner );
		if( map == null )
		{
			map = new HashMap<Class<? extends Action>, BaseAction>();
			instanceCache.put( owner, map );
		}

		BaseAction action = map.get( class1 );
		if( action == null )
		{
			try
			{
				action = (BaseAction) class1.newInstance();
				// Owner and onInit are set before caching. If onInit throws, nothing is cached and
				// the next call tries again.
				action.setOwner( owner );
				action.onInit();
				map.put( class1, action );
			}
			catch( Exception ex )
			{
				throw new IllegalArgumentException( ex.toString() );
			}
		}

		return action;
	}

	/**
	 * Creates an action with no icon and no name.
	 */
	public BaseAction()
	{
	}

	/**
	 * Creates an action with no icon and the specified name.
	 * 
	 * @param name name of the action
	 */
	public BaseAction( String name )
	{
		super( name );
	}

	/**
	 * Creates an action with the specified name and the specified icon.
	 * 
	 * @param name name of the action
	 * @param icon icon of the action
	 */
	public BaseAction( String name, Icon icon )
	{
		super( name, icon );
	}

	/**
	 * Creates an action with the specified name, the specified icon and the specified type.
	 * 
	 * @param name name of action
	 * @param icon icon of action
	 * @param type type of action (TYPE_NORMAL, TYPE_CHECKBOX, TYPE_RADIO)
	 */
	public BaseAction( String name, Icon icon, int type )
	{
		super( name, icon );
		this.type = type;
	}

	/**
	 * Creates an action with no icon, no name, and the specified type.
	 * 
	 * @param type type of action (TYPE_NORMAL, TYPE_CHECKBOX, TYPE_RADIO)
	 */
	public BaseAction( int type )
	{
		this.type = type;
	}

	/**
	 * Get the owner of this action.
	 * 
	 * @return owner
	 */
	public Object getOwner()
	{
		// Returns null after the owner has been collected or when none was set.
		return (owner != null) ? owner.get() : null;
	}

	/**
	 * Set the owner of this action.
	 * 
	 * @param owner Owner
	 */
	protected void setOwner( Object owner )
	{
		if( owner != null )
			this.owner = new WeakReference<Object>( owner );
		else
			this.owner = null;
	}

	/**
	 * Get the type of this action.
	 * 
	 * @return type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Callback that is called when a cached instance has been created.
	 */
	protected void onInit()
	{
	}

	/**
	 * Configure the action.
	 * 
	 * @param name name of action
	 * @param description description of action
	 * @param acceleratorKey accelerator key
	 * @param iconPath path to icon
	 * @param disabledIconPath path to disabled icon
	 */
	public void configure( String name, String description, String acceleratorKey, String iconPath, String disabledIconPath )
	{
		if( name != null )
		{
			FieldSpec mnemonic = SwingHelper.parseMnemonic( name );
			putValue( Action.NAME, mnemonic.name );
			// A mnemonic of '\0' means none. On Mac OS X, neither the mnemonic key nor its index
			// is set.
			if( mnemonic.separator != '\0' && !PlatformInfo.IS_MAC_OS_X )
			{
				// no mnemonics on Mac
				putValue( Action.MNEMONIC_KEY, (int)mnemonic.separator );
				putValue( MNEMONIC_INDEX_KEY, mnemonic.index );
			}

			// The later steps use the name without its mnemonic marker.
			name = mnemonic.name;
		}

		// if short description not set explicit, then use name
		if( description != null || name != null )
		{
			// The tooltip falls back to the name. "Save As..." gives "Save As". With no name and
			// no description, no tooltip is set.
			if( description != null )
				putValue( Action.SHORT_DESCRIPTION, description );
			else
			{
				// strip off trailing "..."
				if( name.endsWith( "..." ) )
					name = name.substring( 0, name.length() - 3 );
				putValue( Action.SHORT_DESCRIPTION, name );
			}
		}

		if( acceleratorKey != null )
		{
			// Unparseable accelerator strings yield null and are ignored.
			KeyStroke accelerator = KeyStroke.getKeyStroke( acceleratorKey );
			if( accelerator != null )
			{
				// replace "control" with the platform's menu shortcut modifier
				if( (accelerator.getModifiers() & InputEvent.CTRL_MASK) != 0 )
				{
					int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
					if( menuMask != InputEvent.CTRL_MASK )
					{
						// Both the old and the extended control bits are cleared, so the shortcut
						// uses only the menu mask. For example, "control S" becomes Command-S on
						// Mac OS X.
						int modifiers = (accelerator.getModifiers() & ~(InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK)) | menuMask;
						accelerator = KeyStroke.getKeyStroke( accelerator.getKeyCode(), modifiers, accelerator.isOnKeyRelease() );
					}
				}

				putValue( Action.ACCELERATOR_KEY, accelerator );
			}
		}

		// With no icon path or a failed load, SMALL_ICON becomes the placeholder when icons are
		// enabled, else null.
		setIconProperty( iconPath, Action.SMALL_ICON, SMALL_ICON_STR_KEY, iconsEnabled ? SpacerIcon.DEFAULT_SPACER : null );

		// Decided by the flag at configure time. Enabling it later does not affect actions already
		// configured.
		if( disabledIconsEnabled )
			setIconProperty( disabledIconPath, SMALL_DISABLED_ICON_KEY, SMALL_DISABLED_ICON_STR_KEY, null );
	}

	private void setIconProperty( String iconPath, String iconProperty, String cachedIconPathProperty, Icon defaultIcon )
	{
		Icon icon = null;
		if( iconPath != null )
		{
			// The path is stored even if loading the icon fails.
			putValue( cachedIconPathProperty, iconPath );
			icon = IconLoader.loadIcon( iconPath );

			// wrap small icons (< 16x16)
			if( icon != null && (icon.getIconWidth() < UIScaler.scale2( 16 ) || icon.getIconHeight() < UIScaler.scale2( 16 )) )
				icon = new PaddedIcon( icon );
		}

		putValue( iconProperty, (icon != null) ? icon : defaultIcon );
	}

	/**
	 * Load a resource bundle and configure the action.
	 * Specify a prefix and the bundle for the parameters (prefix + ".name", etc.) are taken.
	 * <p>
	 * For example, if "copy" is specified as prefix then "copy.name" is looked up in the bundle.
	 * 
	 * @param prefix prefix of the configure parameters
	 */
	public void loadBundle( String prefix )
	{
		String n = getClass().getName();
		int pos = n.lastIndexOf( '.' );
		// Example: class a.b.CopyAction uses bundle "a.b.Bundle". A class without a package uses
		// "Bundle".
		String bundleName = (pos > 0)
		    ? (n.substring( 0, pos + 1 ) + "Bundle")
		    : "Bundle";

		// A missing bundle throws MissingResourceException. A missing key only becomes a null
		// parameter.
		ResourceBundle bundle = ResourceBundle.getBundle( bundleName );
		configure( getBundleString( bundle, prefix, ".name" ),
		    getBundleString( bundle, prefix, ".description" ),
		    getBundleString( bundle, prefix, ".acceleratorKey" ),
		    getBundleString( bundle, prefix, ".icon" ),
		    getBundleString( bundle, prefix, ".disabledIcon" ) );
	}

	private String getBundleString( ResourceBundle bundle, String prefix, String key )
	{
		try
		{
			String s = bundle.getString( prefix + key );
			// An empty value counts as not set, so configure skips it.
			if( s.length() <= 0 )
				return null;
			return s;
		}
		catch( Exception ex )
		{
			// ignore
		}
		return null;
	}

	/**
	 * Returns the toggle state of this action.
	 * 
	 * @return toggle state
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets the toggle state of this action.
	 * 
	 * @param selected toggle state
	 */
	public void setSelected( boolean selected )
	{
		// Don't change selected state if not changed.
		if( this.selected == selected )
			return;

		this.selected = selected;
		firePropertyChange( "selected", !selected, selected );
	}

	/**
	 * Find and return the window that displays the action (menu item) or dialog (button).
	 * 
	 * @param e action event
	 * @return window that displays the action
	 */
	public static Window getWindow( ActionEvent e )
	{
		Object source = e.getSource();
		// Sources that are not components have no window.
		if( source == null || !(source instanceof Component) )
			return null;

		Component comp = (Component) source;
		if( comp instanceof JMenuItem )
		{
			// get popup menu from menu item
			do
			{
				Component c = comp.getParent();
				while( c != null && !(c instanceof JPopupMenu) )
					c = c.getParent();
				if( c == null )
					break;

				// get component that opened the popup menu
				comp = ((JPopupMenu) c).getInvoker();
			}
			while( comp instanceof JMenuItem );
		}

		if( comp instanceof Window )
			return (Window) comp;

		return SwingUtilities.windowForComponent( comp );
	}

	/**
	 * Returns whether icons in menu items are enabled.
	 */
	public static boolean isIconsEnabled()
	{
		return iconsEnabled;
	}

	/**
	 * Enables icons in menu items.
	 * 
	 * @param iconsEnabled whether icons in menu items are enabled
	 */
	public static void setIconsEnabled( boolean iconsEnabled )
	{
		// Affects only actions configured and menus created after this call.
		BaseAction.iconsEnabled = iconsEnabled;
	}

	/**
	 * Returns whether disabled icons are enabled.
	 * 
	 * @return whether disabled icons are enabled
	 */
	public static boolean isDisabledIconsEnabled()
	{
		return disabledIconsEnabled;
	}

	/**
	 * Sets weather disabled icons are enabled.
	 * 
	 * @param disabledIconsEnabled whether disabled icons are enabled
	 */
	public static void setDisabledIconsEnabled( boolean disabledIconsEnabled )
	{
		BaseAction.disabledIconsEnabled = disabledIconsEnabled;
	}
}
