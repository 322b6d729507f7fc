/*
 * Supplies the layouts offered to the user as display-name and class-name pairs, and names
 * MigLayout as the default. It also finds the nearest listed Swing container class in a class's
 * superclass chain. Both tables are filled once in the static initializer, and no shown method
 * changes them afterwards.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LayoutRegistry implements LayoutProvider
{
	public static final LayoutRegistry INSTANCE = new LayoutRegistry();
	/**
	 * Maps each display name to a layout class name. Because this is a HashMap, getLayoutChoices
	 * returns entries in no defined order.
	 */
	private static HashMap<String, String> layoutNames;
	/**
	 * Holds fully qualified names of the Swing container classes that findContainerSuperclass
	 * matches exactly.
	 */
	private static HashSet<String> swingContainerClasses;

	private LayoutRegistry() {
	}

	@Override
	public LabeledValue[] getLayoutChoices(boolean includeGenericIndexLayout) {
		// Each entry becomes a LabeledValue with the display name as label and the class name as
		// value; the optional GenericIndexLayout entry, when requested, is always appended last.
		ArrayList list = new ArrayList(layoutNames.size());
		for (Map.Entry entry : layoutNames.entrySet())
		{
			list.add(new LabeledValue((String)entry.getKey(), entry.getValue()));
		}

		if (includeGenericIndexLayout)
		{
			list.add(new LabeledValue("no Layout (GenericIndexLayout)", "com.garvodor.runtime.GenericIndexLayout"));
		}

		return (LabeledValue[])list.toArray(new LabeledValue[list.size()]);
	}

	@Override
	public String getDefaultLayoutName() {
		return "net.miginfocom.swing.MigLayout";
	}

	private static boolean isClassAvailable(String className) {
		try
		{
			// Only tests that this class's loader can find the class, so a missing optional
			// library gives false rather than an exception.
			LayoutRegistry.class.getClassLoader().loadClass(className);
			return true;
		}
		catch (ClassNotFoundException ex)
		{
			return false;
		}
	}

	@Override
	public Class<?> findContainerSuperclass(Class<?> cls) {
		// Starts with cls itself. JTabbedPane returns JTabbedPane, a subclass of JScrollPane
		// returns JScrollPane, and a null cls or an unlisted chain returns null.
		for (; cls != null; cls = cls.getSuperclass())
		{
			if (swingContainerClasses.contains(cls.getName()))
			{
				return cls;
			}
		}

		return null;
	}

	static
	{
		layoutNames = new HashMap();
		layoutNames.put("BorderLayout", "java.awt.BorderLayout");
		layoutNames.put("BoxLayout", "javax.swing.BoxLayout");
		layoutNames.put("CardLayout", "java.awt.CardLayout");
		layoutNames.put("FlowLayout", "java.awt.FlowLayout");
		layoutNames.put("FormLayout (JGoodies)", "com.jgoodies.forms.layout.FormLayout");
		layoutNames.put("GridBagLayout", "java.awt.GridBagLayout");
		layoutNames.put("GridLayout", "java.awt.GridLayout");
		layoutNames.put("GroupLayout (Free Design)", "org.jdesktop.layout.GroupLayout");
		layoutNames.put("MigLayout", "net.miginfocom.swing.MigLayout");
		layoutNames.put("TableLayout", "info.clearthought.layout.TableLayout");
		layoutNames.put("null Layout", "com.garvodor.runtime.NullLayout");
		// The GridLayoutManager choice is offered only when that class can be loaded; every other
		// entry is added unconditionally.
		if (isClassAvailable("com.intellij.uiDesigner.core.GridLayoutManager"))
		{
			layoutNames.put("IntelliJ IDEA GridLayout", "com.intellij.uiDesigner.core.GridLayoutManager");
		}

		layoutNames.put("HorizontalLayout (SwingX)", "org.jdesktop.swingx.HorizontalLayout");
		layoutNames.put("VerticalLayout (SwingX)", "org.jdesktop.swingx.VerticalLayout");

		swingContainerClasses = new HashSet();
		swingContainerClasses.add("javax.swing.JDesktopPane");
		swingContainerClasses.add("javax.swing.JLayeredPane");
		swingContainerClasses.add("javax.swing.JMenu");
		swingContainerClasses.add("javax.swing.JMenuBar");
		swingContainerClasses.add("javax.swing.JPopupMenu");
		swingContainerClasses.add("javax.swing.JScrollPane");
		swingContainerClasses.add("javax.swing.JSplitPane");
		swingContainerClasses.add("javax.swing.JTabbedPane");
		swingContainerClasses.add("javax.swing.JToolBar");
	}
}
