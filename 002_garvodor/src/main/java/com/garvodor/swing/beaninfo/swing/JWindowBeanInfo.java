/*
 * Describes a borderless top-level window as JavaBeans metadata held in static attribute arrays,
 * which the two BeanInfoBase overrides return.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JWindowBeanInfo
    extends BeanInfoBase
{
    /**
     * Entries alternate attribute name then value, so the array must keep an even length;
     * containerDelegate names the getter for the pane that holds children.
     */
    private static final Object[] beanDescriptorAttributes =
	{ "shortDescription",
	  "A toplevel window which has no system border or controls.",
	  "preferred",Boolean.TRUE,
	  "isContainer",Boolean.TRUE,
	  "containerDelegate","getContentPane" };

    /**
     * Each row is a property name followed by name/value pairs; all five properties are marked
     * hidden.
     */
    private static final Object[][] propertyAttributes =
	{ { "contentPane",
	    "shortDescription", "The client area of the window where child components are normally inserted.",
	    "hidden", Boolean.TRUE },
	  { "glassPane",
	    "shortDescription", "A transparent pane used for menu rendering.",
	    "hidden", Boolean.TRUE },
	  { "layeredPane",
	    "shortDescription", "The pane which holds the various window layers.",
	    "hidden", Boolean.TRUE },
	  { "rootPane",
	    "shortDescription", "the RootPane object for this window.",
	    "hidden", Boolean.TRUE },
	  { "transferHandler",
	    "since", "6",
	    "shortDescription", "Mechanism for transfer of data into the component.",
	    "hidden", Boolean.TRUE,
	    "bound", Boolean.TRUE },
	  };

    /**
     * Returns the shared static array itself, so changes by a caller affect every later call.
     */
    @Override
    public Object[] getClassInfo() { return beanDescriptorAttributes; }

    @Override
    public Object[][] getPropertyInfo() { return propertyAttributes; }
}
