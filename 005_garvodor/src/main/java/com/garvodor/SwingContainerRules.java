/*
 * Singleton BeanInfoExtension giving container behavior of Swing beans. getContainerFlag decides
 * in a fixed order: windows true, non-containers false, then an explicit isContainer bean value.
 * After that, Swing containers that hold children give true, and listed Swing classes that are
 * Containers but hold no designed children give false. Null means no decision. getPaletteCategory
 * returns a container delegate method name. The remaining methods map a listener type to an
 * adapter and report which top-level classes support design.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowFocusListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;

/**
 * Container rules for Swing beans.
 */
public final class SwingContainerRules
	implements BeanInfoExtension
{
	public static final SwingContainerRules INSTANCE = new SwingContainerRules();

	private SwingContainerRules(){
	}

	@Override
	public Boolean getContainerFlag( BeanInfo bi ) {
		Class c = BeanInfoUtils.getBeanClass( bi );
		if( c != null ) {
			if( Window.class.isAssignableFrom( c ) )
				return true;
			if( !Container.class.isAssignableFrom( c ) )
				return false;
		}

		// explicit "isContainer" value of the bean
		Boolean override = (Boolean) BeanInfoUtils.getBeanValue( bi, "isContainer" );
		if( override != null )
			return override;

		// With an unknown bean class only the isContainer value can decide, so no value gives
		// null.
		if( c == null )
			return null;

		// special containers
		if( JLayeredPane.class.isAssignableFrom( c ) ||
			JMenuBar.class.isAssignableFrom( c ) ||
			JMenu.class.isAssignableFrom( c ) ||
			JPopupMenu.class.isAssignableFrom( c ) ||
			JScrollPane.class.isAssignableFrom( c ) ||
			JSplitPane.class.isAssignableFrom( c ) ||
			JTabbedPane.class.isAssignableFrom( c ) ||
			JToolBar.class.isAssignableFrom( c ) )
		  return true;

		// Reached only for Container subclasses without an explicit value; for example a JLabel
		// subclass gives false, and an unlisted custom panel gives null.
		if( matchesKnownContainer( c ) )
			return false;

		return null;
	}

	private static final String[] CONTAINER_CLASS_NAMES = new String[] {
		// base classes
		"javax.swing.AbstractButton",
		"javax.swing.JColorChooser",
		"javax.swing.JComboBox",
		"javax.swing.JFileChooser",
		"javax.swing.JLabel",
		"javax.swing.JList",
		"javax.swing.JOptionPane",
		"javax.swing.JProgressBar",
		"javax.swing.JScrollBar",
		"javax.swing.JSeparator",
		"javax.swing.JSlider",
		"javax.swing.JSpinner",
		"javax.swing.JTable",
		"javax.swing.JTextComponent",
		"javax.swing.JTree",
	};
	private static HashSet<String> containerClassNames;
	/**
	 * Builds the name set on first use, then compares class names up the superclass chain, so
	 * subclasses of listed classes match too.
	 */
	private static boolean matchesKnownContainer( Class<?> cls ) {
		if( containerClassNames == null )
			containerClassNames = new HashSet<>( Arrays.asList( CONTAINER_CLASS_NAMES ) );

		do {
			if( containerClassNames.contains( cls.getName() ) )
				return true;
			cls = cls.getSuperclass();
		} while( cls != null );

		return false;
	}

	@Override
	public String getPaletteCategory( BeanInfo bi ) {
		BeanDescriptor bd = BeanInfoUtils.getBeanDescriptor( bi );
		if( bd == null )
			return null;

		Class c = bd.getBeanClass();
		if( c == null )
			return null;

		// no container delegate for JScrollPane
		if( JScrollPane.class.isAssignableFrom( c ) )
			return null;

		// overridable container delegate:
		String delegate = (String) bd.getValue( "containerDelegate" );
		// An explicit value wins over the getContentPane default for root pane classes.
		if( delegate != null )
			return delegate;

		// RootPaneContainer (JApplet, ...), JRootPane
		if( RootPaneContainer.class.isAssignableFrom( c ) ||
			JRootPane.class.isAssignableFrom( c ) )
		  return "getContentPane";

		return null;
	}

	@Override
	public Class<?> findAdapterClass( Class<?> cls ) {
		// Only WindowFocusListener is mapped, to WindowAdapter, which implements it; other types
		// give null.
		if( cls == WindowFocusListener.class )
			return WindowAdapter.class;
		return null;
	}

	@Override
	public boolean isDesignSupported( Class<?> cls ) {
		return JDialog.class.isAssignableFrom( cls ) ||
			JFrame.class.isAssignableFrom( cls ) ||
			JInternalFrame.class.isAssignableFrom( cls ) ||
			JRootPane.class.isAssignableFrom( cls ) ||
			JApplet.class.isAssignableFrom( cls );
	}
}
