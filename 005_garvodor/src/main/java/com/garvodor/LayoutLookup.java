/*
 * Serves as the singleton Lookup that maps a layout manager or container class to a new
 * ContainerHandler for design-time editing. lookup delegates to findHandler, which tries the class
 * itself and then each superclass in turn. So a class extending GridBagLayout gets the
 * GridBagLayout handler. Each successful call builds a fresh handler instance, and null means no
 * class in the chain is known.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

public class LayoutLookup extends Lookup
{
	public static final LayoutLookup INSTANCE = new LayoutLookup();

	private LayoutLookup() {
	}

	public ContainerHandler findHandler(Class<? extends Object> cls) {
		ContainerHandler handler = this.handlerForExactClass(cls);
		if (handler != null)
		{
			return handler;
		}
		else
		{
			// Walks up from the direct superclass until Object's null superclass ends the loop.
			// Interfaces are never searched, so a class known only through an interface yields
			// null.
			for (Class superclass = cls.getSuperclass(); superclass != null; superclass = superclass.getSuperclass())
			{
				handler = this.handlerForExactClass(superclass);
				if (handler != null)
				{
					return handler;
				}
			}

			return null;
		}
	}

	private ContainerHandler handlerForExactClass(Class<? extends Object> cls) {
		// Interning lets the chain below compare with == against string literals, which are
		// interned too; without intern() a name built at run time would match none of them.
		String name = cls.getName().intern();
		if (name == "java.awt.BorderLayout")
		{
			return new BorderLayoutHandler();
		}
		else if (name == "javax.swing.BoxLayout")
		{
			return new BoxLayoutHandler();
		}
		else if (name == "java.awt.CardLayout")
		{
			return new DesignHost();
		}
		else if (name == "java.awt.FlowLayout")
		{
			return new FlowLayoutSupport();
		}
		else if (name == "java.awt.GridBagLayout")
		{
			return new GridBagLayoutHandler();
		}
		else if (name == "java.awt.GridLayout")
		{
			return new GridLayoutSupport();
		}
		else if (name == "com.garvodor.runtime.NullLayout")
		{
			return new NullLayoutSupport();
		}
		else if (name == "org.jdesktop.layout.GroupLayout")
		{
			return new GroupLayoutHandler();
		}
		else if (name == "com.jgoodies.forms.layout.FormLayout")
		{
			return new FormLayoutHandler();
		}
		else if (name == "info.clearthought.layout.TableLayout")
		{
			return new TableLayoutHandler();
		}
		else if (name == "com.intellij.uiDesigner.core.GridLayoutManager")
		{
			return new IntelliJGridLayoutHandler();
		}
		else if (name == "net.miginfocom.swing.MigLayout")
		{
			return new MigLayoutHandler();
		}
		else if (name == "org.jdesktop.swingx.HorizontalLayout")
		{
			return new HorizontalLayoutType();
		}
		else if (name == "org.jdesktop.swingx.VerticalLayout")
		{
			return new VerticalLayoutHandler();
		}
		else if (name == "javax.swing.JDesktopPane")
		{
			return new DesktopPaneSupport();
		}
		else if (name == "javax.swing.JLayeredPane")
		{
			return new LayeredPaneSupport();
		}
		else if (name == "javax.swing.JMenu")
		{
			return new MenuHandler();
		}
		else if (name == "javax.swing.JMenuBar")
		{
			return new MenuBarHandler();
		}
		else if (name == "javax.swing.JPopupMenu")
		{
			return new PopupMenuContainerHandler();
		}
		else if (name == "javax.swing.JScrollPane")
		{
			return new ScrollPaneHandler();
		}
		else if (name == "javax.swing.JSplitPane")
		{
			return new FormDesignContext();
		}
		else if (name == "javax.swing.JTabbedPane")
		{
			return new TabbedPaneHandler();
		}
		else if (name == "javax.swing.JToolBar")
		{
			return new ToolBarHandler();
		}
		else if (name == "javax.swing.JViewport")
		{
			return new ViewportHandler();
		}
		else if (name == "com.garvodor.runtime.GenericIndexLayout")
		{
			return new GenericIndexLayoutHandler();
		}
		else if (name == "javax.swing.ScrollPaneLayout")
		{
			// ScrollPaneLayout shares the handler used for JScrollPane, and the tabbed pane UI's
			// nested layout class on the last branch shares the JTabbedPane handler.
			return new ScrollPaneHandler();
		}
		else
		{
			return name == "javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout" ? new TabbedPaneHandler() : null;
		}
	}

	@Override
	public Object lookup(Class cls) {
		return this.findHandler(cls);
	}
}
