/*
 * Sorts a bean's EventSetDescriptors into preferred, expert and normal groups by listener type and
 * bean class. markListeners sets the flags, and the three filter methods then split the array by
 * reading those flags, so it must run first. The lookup maps are static, shared, and built once by
 * initTables on the first markListeners call. A bean class matches a table entry through any of
 * its superclasses, not its interfaces.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Function;

class EventSetFilter
{
	/**
	 * Fully qualified interface names, compared with Class.getName() of each descriptor's listener
	 * type.
	 */
	private static final String actionListenerName = "java.awt.event.ActionListener";
	private static final String adjustmentListenerName = "java.awt.event.AdjustmentListener";
	private static final String ancestorListenerName = "javax.swing.event.AncestorListener";
	private static final String caretListenerName = "javax.swing.event.CaretListener";
	private static final String changeListenerName = "javax.swing.event.ChangeListener";
	private static final String componentListenerName = "java.awt.event.ComponentListener";
	private static final String containerListenerName = "java.awt.event.ContainerListener";
	private static final String focusListenerName = "java.awt.event.FocusListener";
	private static final String hierarchyListenerName = "java.awt.event.HierarchyListener";
	private static final String hierarchyBoundsListenerName = "java.awt.event.HierarchyBoundsListener";
	private static final String hyperlinkListenerName = "javax.swing.event.HyperlinkListener";
	private static final String inputMethodListenerName = "java.awt.event.InputMethodListener";
	private static final String internalFrameListenerName = "javax.swing.event.InternalFrameListener";
	private static final String itemListenerName = "java.awt.event.ItemListener";
	private static final String keyListenerName = "java.awt.event.KeyListener";
	private static final String listSelectionListenerName = "javax.swing.event.ListSelectionListener";
	private static final String mouseListenerName = "java.awt.event.MouseListener";
	private static final String mouseMotionListenerName = "java.awt.event.MouseMotionListener";
	private static final String mouseWheelListenerName = "java.awt.event.MouseWheelListener";
	private static final String treeExpansionListenerName = "javax.swing.event.TreeExpansionListener";
	private static final String treeSelectionListenerName = "javax.swing.event.TreeSelectionListener";
	private static final String treeWillExpandListenerName = "javax.swing.event.TreeWillExpandListener";
	private static final String vetoableChangeListenerName = "java.beans.VetoableChangeListener";

	/** bean class followed by the listener types preferred for it and its subclasses */
	private static final String[][] preferredListenerTable = {
		{ "javax.swing.AbstractButton", actionListenerName },
		{ "javax.swing.JComboBox", actionListenerName, itemListenerName },
		{ "javax.swing.JEditorPane", hyperlinkListenerName },
		{ "javax.swing.JFileChooser", actionListenerName },
		{ "javax.swing.JInternalFrame", internalFrameListenerName },
		{ "javax.swing.JList", listSelectionListenerName },
		{ "javax.swing.JProgressBar", changeListenerName },
		{ "javax.swing.JScrollBar", adjustmentListenerName },
		{ "javax.swing.JSlider", changeListenerName },
		{ "javax.swing.JSpinner", changeListenerName },
		{ "javax.swing.JTabbedPane", changeListenerName },
		{ "javax.swing.text.JTextComponent", caretListenerName },
		{ "javax.swing.JTextField", actionListenerName },
		{ "javax.swing.JToggleButton", changeListenerName, itemListenerName },
		{ "javax.swing.JTree", treeExpansionListenerName, treeSelectionListenerName, treeWillExpandListenerName }
	};

	/**
	 * Lists bean classes for which InputMethodListener stays out of the expert group, although it
	 * is in expertListenerTypes.
	 */
	private static final String[][] inputMethodTable = {
		{ "javax.swing.text.JTextComponent", inputMethodListenerName }
	};

	/**
	 * Keyed by listener type name, each holding the set of bean class names the table rows list
	 * for it.
	 */
	private static HashMap<String,HashSet<String>> preferredListenerMap;
	private static HashMap<String,HashSet<String>> inputMethodListenerMap;
	/**
	 * Listener types that are flagged expert unless they are preferred or exempted through
	 * inputMethodListenerMap.
	 */
	private static HashSet<String> expertListenerTypes;

	private static void initTables() {
		// Only this map is checked, because all three fields are assigned in the same call.
		if( preferredListenerMap != null )
			return;

		// initialize preferredListenerMap
		preferredListenerMap = buildListenerMap( preferredListenerTable );

		// initialize inputMethodListenerMap
		inputMethodListenerMap = buildListenerMap( inputMethodTable );

		// initialize expertListenerTypes
		expertListenerTypes = new HashSet<>();
		expertListenerTypes.add( ancestorListenerName );
		expertListenerTypes.add( componentListenerName );
		expertListenerTypes.add( containerListenerName );
		expertListenerTypes.add( focusListenerName );
		expertListenerTypes.add( hierarchyBoundsListenerName );
		expertListenerTypes.add( hierarchyListenerName );
		expertListenerTypes.add( inputMethodListenerName );
		expertListenerTypes.add( keyListenerName );
		expertListenerTypes.add( mouseListenerName );
		expertListenerTypes.add( mouseMotionListenerName );
		expertListenerTypes.add( mouseWheelListenerName );
		expertListenerTypes.add( vetoableChangeListenerName );
	}

	/**
	 * Inverts the table: the JComboBox row adds "javax.swing.JComboBox" to the sets for both
	 * ActionListener and ItemListener, and a duplicate class in a set collapses.
	 */
	private static HashMap<String,HashSet<String>> buildListenerMap( String[][] table ) {
		HashMap<String,HashSet<String>> map = new HashMap<>();
		for( String[] row : table ) {
			String className = row[0];
			for( int i = 1; i < row.length; i++ ) {
				String listenerName = row[i];

				HashSet<String> set = map.computeIfAbsent( listenerName, (Function<String,HashSet<String>>) l -> new HashSet<>() );
				set.add( className );
			}
		}
		return map;
	}

	private static boolean isPreferredListener( Class<?> beanClass, String listenerTypeName ) {
		return containsListener( preferredListenerMap, beanClass, listenerTypeName );
	}

	private static boolean hasInputMethodListener( Class<?> beanClass, String listenerTypeName ) {
		return containsListener( inputMethodListenerMap, beanClass, listenerTypeName );
	}

	/**
	 * Walks upward and tests if listener is in listener map for any superclass
	 */
	private static boolean containsListener( HashMap<String,HashSet<String>> listenerMap, Class<?> beanClass, String listenerTypeName )
	{
		// A listener type that appears in no row returns false without walking the class chain.
		HashSet<String> set = listenerMap.get( listenerTypeName );
		if( set == null )
			return false;

		// walk upward through superclasses and test set for each class
		for( Class<?> clazz = beanClass; clazz != null; clazz = clazz.getSuperclass() ) {
			// For JCheckBox, the walk reaches JToggleButton, which makes ChangeListener preferred,
			// and AbstractButton, which makes ActionListener preferred.
			String className = clazz.getName();
			if( set.contains( className ) )
				return true;
		}

		return false;
	}

	/**
	 * Preferred wins over expert. For a JTextArea, InputMethodListener is in the expert set, but
	 * JTextComponent is exempted, so it stays normal. Flags are only set to true here, never
	 * cleared.
	 */
	static void markListeners( Class<?> beanClass, EventSetDescriptor[] list ) {
		initTables();

		for( EventSetDescriptor esd : list ) {
			String listenerTypeName = esd.getListenerType().getName();
			if( isPreferredListener( beanClass, listenerTypeName ) )
				esd.setPreferred( true );
			else if( expertListenerTypes.contains( listenerTypeName ) &&
				!hasInputMethodListener( beanClass, listenerTypeName ) )
				esd.setExpert( true );
		}
	}

	/**
	 * Keeps the input order; an empty input gives an empty array.
	 */
	static EventSetDescriptor[] filterPreferred( EventSetDescriptor[] list ) {
		ArrayList<EventSetDescriptor> out = new ArrayList<>();
		for( EventSetDescriptor esd : list )
			if( esd.isPreferred() )
				out.add( esd );

		return out.toArray( new EventSetDescriptor[out.size()] );
	}

	/**
	 * Normal means neither flag is set, so the three filters together cover every descriptor. A
	 * descriptor flagged both ways by other code would appear in the preferred and expert lists
	 * but not here.
	 */
	static EventSetDescriptor[] filterNormal( EventSetDescriptor[] list ) {
		ArrayList<EventSetDescriptor> out = new ArrayList<>();
		for( EventSetDescriptor esd : list )
			if( !esd.isPreferred() && !esd.isExpert() )
				out.add( esd );

		return out.toArray( new EventSetDescriptor[out.size()] );
	}

	static EventSetDescriptor[] filterExpert( EventSetDescriptor[] list ) {
		ArrayList<EventSetDescriptor> out = new ArrayList<>();
		for( EventSetDescriptor esd : list )
			if( esd.isExpert() )
				out.add( esd );

		return out.toArray( new EventSetDescriptor[out.size()] );
	}
}
