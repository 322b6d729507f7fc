/*
 * A single shared instance offers the layout managers a designer can pick, as display label and
 * class name pairs, held in static maps filled once at class load. listItems turns the map into
 * LabeledValue items, optionally adding a generic layout entry. mapClass walks a class's
 * superclass chain to find the nearest listed Swing container class.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StandardLayoutProvider
	implements ClassLookup
{
	/**
	 * Only instance, since the constructor is private; the static tables are filled before it is
	 * used.
	 */
	public static final StandardLayoutProvider INSTANCE = new StandardLayoutProvider();

    private static HashMap<String, String> layoutClassNames = new HashMap();
    private static HashSet<String> swingContainerClasses = new HashSet();

    static {
        StandardLayoutProvider.layoutClassNames.put("BorderLayout", "java.awt.BorderLayout");
        StandardLayoutProvider.layoutClassNames.put("BoxLayout", "javax.swing.BoxLayout");
        StandardLayoutProvider.layoutClassNames.put("CardLayout", "java.awt.CardLayout");
        StandardLayoutProvider.layoutClassNames.put("FlowLayout", "java.awt.FlowLayout");
        StandardLayoutProvider.layoutClassNames.put("FormLayout (JGoodies)", "com.jgoodies.forms.layout.FormLayout");
        StandardLayoutProvider.layoutClassNames.put("GridBagLayout", "java.awt.GridBagLayout");
        StandardLayoutProvider.layoutClassNames.put("GridLayout", "java.awt.GridLayout");
        StandardLayoutProvider.layoutClassNames.put("GroupLayout (Free Design)", "org.jdesktop.layout.GroupLayout");
        StandardLayoutProvider.layoutClassNames.put("MigLayout", "net.miginfocom.swing.MigLayout");
        StandardLayoutProvider.layoutClassNames.put("TableLayout", "info.clearthought.layout.TableLayout");
        StandardLayoutProvider.layoutClassNames.put("null Layout", "com.garvodor.runtime.NullLayout");
        // The IntelliJ layout is offered only if its class can be loaded when this class is
        // initialized.
        if( isClassAvailable( "com.intellij.uiDesigner.core.GridLayoutManager" ) ) {
            StandardLayoutProvider.layoutClassNames.put("IntelliJ IDEA GridLayout", "com.intellij.uiDesigner.core.GridLayoutManager");
        }

        StandardLayoutProvider.layoutClassNames.put("HorizontalLayout (SwingX)", "org.jdesktop.swingx.HorizontalLayout");
        StandardLayoutProvider.layoutClassNames.put("VerticalLayout (SwingX)", "org.jdesktop.swingx.VerticalLayout");

        // Container names that mapClass matches against the superclass chain by exact class name.
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JDesktopPane");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JLayeredPane");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JMenu");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JMenuBar");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JPopupMenu");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JScrollPane");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JSplitPane");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JTabbedPane");
        StandardLayoutProvider.swingContainerClasses.add("javax.swing.JToolBar");
    }

    private StandardLayoutProvider() {
    }

	@Override
	public LabeledValue[] listItems( boolean allowGenericLayout )
	{
        // Items follow HashMap iteration order, which is not the order of the put calls.
        ArrayList<LabeledValue> list = new ArrayList<LabeledValue>( layoutClassNames.size() );
        for( Map.Entry<String, String> entry : layoutClassNames.entrySet() ) {
            list.add( new LabeledValue( entry.getKey(), (String)entry.getValue() ) );
        }

		// The generic layout is added last, and only on request.
		if( allowGenericLayout )
			list.add( new LabeledValue( "no Layout (GenericIndexLayout)", "com.garvodor.runtime.GenericIndexLayout" ) );

		return (LabeledValue[]) list.toArray(new LabeledValue[list.size()]);
	}

	@Override
	public String getLabel()
	{
		// Returns a fixed class name string.
		return "net.miginfocom.swing.MigLayout";
	}

    private static boolean isClassAvailable( String name ) {
        try {
            // Loads with this class's own class loader, so availability depends on what that
            // loader can see.
            StandardLayoutProvider.class.getClassLoader().loadClass( name );
            return true;
        }
        catch( ClassNotFoundException ex ) {
            return false;
        }
    }

	@Override
	public Class<?> mapClass( Class<?> clazz )
	{
        Class c = clazz;

        // Example: a subclass of JScrollPane maps to JScrollPane. A class with no listed ancestor,
        // such as JPanel, ends the walk at Object and returns null.
        while( c != null ) {
            if( swingContainerClasses.contains( c.getName() ) ) {
                return c;
            }
            c = c.getSuperclass();
        }

		return null;
	}
}
