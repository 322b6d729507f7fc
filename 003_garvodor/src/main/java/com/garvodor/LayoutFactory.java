package com.garvodor;

import java.util.HashMap;

/**
 * The registry of the design-time layout handlers: maps a layout manager class (or a container
 * class that lays out its children itself, e.g. JTabbedPane) to the {@link ContainerHandler}
 * that edits it. The handlers are created by name, so a handler that is not available leaves its
 * layout without one.
 */
public class LayoutFactory
{
	/** layout class name -> handler class name */
	private static final HashMap<String, String> handlers = new HashMap<>();

	static {
		register( "java.awt.BorderLayout", "com.garvodor.BorderLayoutSupport" );
		register( "javax.swing.BoxLayout", "com.garvodor.BoxLayoutSupport" );
		register( "java.awt.CardLayout", "com.garvodor.CardLayoutSupport" );
		register( "java.awt.FlowLayout", "com.garvodor.FlowLayoutSupport" );
		register( "java.awt.GridBagLayout", "com.garvodor.GridBagFormLayout" );
		register( "java.awt.GridLayout", "com.garvodor.GridLayoutSupport" );
		register( "org.jdesktop.layout.GroupLayout", "com.garvodor.GroupLayoutManager" );
		register( "com.jgoodies.forms.layout.FormLayout", "com.garvodor.FormLayoutDesigner" );
		register( "com.intellij.uiDesigner.core.GridLayoutManager", "com.garvodor.IntelliJGridLayoutSupport" );
		register( "net.miginfocom.swing.MigLayout", "com.garvodor.MigLayoutFormContainer" );
		register( "info.clearthought.layout.TableLayout", "com.garvodor.TableLayoutHandler" );
		register( "org.jdesktop.swingx.HorizontalLayout", "com.garvodor.HorizontalLayoutSupport" );
		register( "org.jdesktop.swingx.VerticalLayout", "com.garvodor.VerticalLayoutSupport" );
		register( "javax.swing.JDesktopPane", "com.garvodor.DesktopPaneSupport" );
		register( "javax.swing.JLayeredPane", "com.garvodor.LayeredPaneSupport" );
		register( "javax.swing.JMenu", "com.garvodor.PopupMenuSupport" );
		register( "javax.swing.JMenuBar", "com.garvodor.MenuSupport" );
		register( "javax.swing.JPopupMenu", "com.garvodor.PopupLayerSupport" );
		register( "javax.swing.JSplitPane", "com.garvodor.SplitPaneSupport" );
		register( "javax.swing.JTabbedPane", "com.garvodor.TabbedPaneLayoutHandler" );
		register( "javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout", "com.garvodor.TabbedPaneLayoutHandler" );
		register( "javax.swing.JToolBar", "com.garvodor.ToolBarSupport" );
		register( "javax.swing.JScrollPane", "com.garvodor.ViewportSupport" );
		register( "javax.swing.JViewport", "com.garvodor.ViewportSupport" );
		register( "com.garvodor.runtime.NullLayout", "com.garvodor.ComponentCopier" );
		register( "com.garvodor.runtime.GenericIndexLayout", "com.garvodor.LimitedCountLayout" );
	}

	private LayoutFactory() {
	}

	private static void register( String layoutClassName, String handlerClassName ) {
		handlers.put( layoutClassName, handlerClassName );
	}

	/**
	 * Creates a new handler for the layout class: the one registered for the class itself, else
	 * for its nearest superclass. Returns null if there is none.
	 */
	public static ContainerHandler create( Class<?> layoutClass ) {
		for( Class<?> cls = layoutClass; cls != null; cls = cls.getSuperclass() ) {
			String handlerClassName = handlers.get( cls.getName() );
			if( handlerClassName == null )
				continue;

			try {
				Object handler = Class.forName( handlerClassName ).getDeclaredConstructor().newInstance();
				return (handler instanceof ContainerHandler) ? (ContainerHandler) handler : null;
			} catch( ReflectiveOperationException | LinkageError ex ) {
				// handler not available
				return null;
			}
		}
		return null;
	}

	/**
	 * The handler of the layout class, e.g. to ask it for its options panel.
	 */
	public static ContainerHandler getHandler( Class<?> layoutClass ) {
		return create( layoutClass );
	}

	/**
	 * The layout managers that the toolkit offers for containers (label = display name,
	 * value = layout class name); includeGenericIndexLayout adds the "no layout" entry.
	 */
	public static LabeledValue[] getLayoutItems( Toolkit2 toolkit, boolean includeGenericIndexLayout ) {
		LayoutProvider provider = toolkit.createInstances( LayoutProvider.class );
		return (provider != null) ? provider.getLayoutChoices( includeGenericIndexLayout ) : new LabeledValue[0];
	}

	/**
	 * The nearest superclass of the container class that lays out its children itself (e.g.
	 * JTabbedPane) and so takes the place of a layout manager, or null.
	 */
	public static Class<?> getLayoutClass( Toolkit2 toolkit, Class<?> containerClass ) {
		LayoutProvider provider = toolkit.createInstances( LayoutProvider.class );
		return (provider != null) ? provider.findContainerSuperclass( containerClass ) : null;
	}

	/**
	 * The class name of the layout manager that new containers of the toolkit get, or null.
	 */
	public static String getDefaultLayout( Toolkit2 toolkit ) {
		LayoutProvider provider = toolkit.createInstances( LayoutProvider.class );
		return (provider != null) ? provider.getDefaultLayoutName() : null;
	}
}
