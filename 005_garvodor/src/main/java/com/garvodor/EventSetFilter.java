/*
 * Sorts a bean's event sets into preferred, expert and regular groups using fixed tables of
 * listener class names. A table entry applies to a bean when the bean's class or any of its
 * superclasses is listed for that listener. classifyEventSets sets the flags on each descriptor
 * and must run before the three getters, which only read those flags. The lookup maps are built
 * once, on the first classifyEventSets call.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class EventSetFilter
{
	private static final String ACTION_LISTENER = "java.awt.event.ActionListener"; //NON-NLS
	private static final String ADJUSTMENT_LISTENER = "java.awt.event.AdjustmentListener"; //NON-NLS
	private static final String ANCESTOR_LISTENER = "javax.swing.event.AncestorListener"; //NON-NLS
	private static final String CARET_LISTENER =
		"javax.swing.event.CaretListener"; //NON-NLS
	private static final String CHANGE_LISTENER =
		"javax.swing.event.ChangeListener"; //NON-NLS
	private static final String COMPONENT_LISTENER = "java.awt.event.ComponentListener"; //NON-NLS
	private static final String CONTAINER_LISTENER = "java.awt.event.ContainerListener"; //NON-NLS
	private static final String FOCUS_LISTENER = "java.awt.event.FocusListener"; //NON-NLS
	private static final String HIERARCHY_LISTENER = "java.awt.event.HierarchyListener"; //NON-NLS
	private static final String HIERARCHY_BOUNDS_LISTENER =
		"java.awt.event.HierarchyBoundsListener"; //NON-NLS
	private static final String HYPERLINK_LISTENER = "javax.swing.event.HyperlinkListener"; //NON-NLS
	private static final String INPUT_METHOD_LISTENER =
		"java.awt.event.InputMethodListener"; //NON-NLS
	private static final String INTERNAL_FRAME_LISTENER =
		"javax.swing.event.InternalFrameListener"; //NON-NLS
	private static final String ITEM_LISTENER = "java.awt.event.ItemListener"; //NON-NLS
	private static final String KEY_LISTENER = "java.awt.event.KeyListener"; //NON-NLS
	private static final String LIST_SELECTION_LISTENER =
		"javax.swing.event.ListSelectionListener"; //NON-NLS
	private static final String MOUSE_LISTENER = "java.awt.event.MouseListener"; //NON-NLS
	private static final String MOUSE_MOTION_LISTENER =
		"java.awt.event.MouseMotionListener"; //NON-NLS
	private static final String MOUSE_WHEEL_LISTENER = "java.awt.event.MouseWheelListener"; //NON-NLS
	private static final String TREE_EXPANSION_LISTENER =
		"javax.swing.event.TreeExpansionListener"; //NON-NLS
	private static final String TREE_SELECTION_LISTENER =
		"javax.swing.event.TreeSelectionListener"; //NON-NLS
	private static final String TREE_WILL_EXPAND_LISTENER =
		"javax.swing.event.TreeWillExpandListener"; //NON-NLS
	private static final String VETOABLE_CHANGE_LISTENER =
		"java.beans.VetoableChangeListener"; //NON-NLS

	/**
	 * Each row is a bean class name followed by the listeners preferred for it and its subclasses.
	 * For example, JCheckBox gets ChangeListener and ItemListener through JToggleButton, and
	 * ActionListener through AbstractButton.
	 */
	private static final String[][] PREFERRED_LISTENERS =
	{
		{ "javax.swing.AbstractButton", ACTION_LISTENER }, //NON-NLS
		{ "javax.swing.JComboBox", ACTION_LISTENER, ITEM_LISTENER }, //NON-NLS
		{ "javax.swing.JEditorPane", HYPERLINK_LISTENER }, //NON-NLS
		{ "javax.swing.JFileChooser", ACTION_LISTENER }, //NON-NLS
		{ "javax.swing.JInternalFrame", INTERNAL_FRAME_LISTENER }, //NON-NLS
		{ "javax.swing.JList", LIST_SELECTION_LISTENER }, //NON-NLS
		{ "javax.swing.JProgressBar", CHANGE_LISTENER }, //NON-NLS
		{ "javax.swing.JScrollBar", ADJUSTMENT_LISTENER }, //NON-NLS
		{ "javax.swing.JSlider", CHANGE_LISTENER }, //NON-NLS
		{ "javax.swing.JSpinner", CHANGE_LISTENER }, //NON-NLS
		{ "javax.swing.JTabbedPane", CHANGE_LISTENER }, //NON-NLS
		{ "javax.swing.text.JTextComponent", CARET_LISTENER }, //NON-NLS
		{ "javax.swing.JTextField", ACTION_LISTENER }, //NON-NLS
		{ "javax.swing.JToggleButton", CHANGE_LISTENER, ITEM_LISTENER }, //NON-NLS
		{ "javax.swing.JTree", TREE_EXPANSION_LISTENER, //NON-NLS
			TREE_SELECTION_LISTENER, TREE_WILL_EXPAND_LISTENER },
	};

	/**
	 * Rows here exempt a listener from expert status for the named class and its subclasses, so
	 * text components keep InputMethodListener in the regular section.
	 */
	private static final String[][] EXPERT_LISTENERS =
	{
		{ "javax.swing.text.JTextComponent", INPUT_METHOD_LISTENER }, //NON-NLS
	};

	/**
	 * Built lazily by initMaps, where the null check on PREFERRED_MAP decides for all three
	 * fields.
	 */
	private static HashMap<String, HashSet<String>> PREFERRED_MAP;
	private static HashMap<String, HashSet<String>> EXPERT_MAP;
	/**
	 * Listener types that count as expert for every bean unless EXPERT_MAP exempts that bean's
	 * class chain.
	 */
	private static HashSet<String> EXPERT_LISTENER_TYPES;

	private static void initMaps()
	{
		if( PREFERRED_MAP != null )
			return;

		PREFERRED_MAP = buildListenerMap( PREFERRED_LISTENERS );
		EXPERT_MAP = buildListenerMap( EXPERT_LISTENERS );

		EXPERT_LISTENER_TYPES = new HashSet<String>();
		EXPERT_LISTENER_TYPES.add( ANCESTOR_LISTENER );
		EXPERT_LISTENER_TYPES.add( COMPONENT_LISTENER );
		EXPERT_LISTENER_TYPES.add( CONTAINER_LISTENER );
		EXPERT_LISTENER_TYPES.add( FOCUS_LISTENER );
		EXPERT_LISTENER_TYPES.add( HIERARCHY_BOUNDS_LISTENER );
		EXPERT_LISTENER_TYPES.add( HIERARCHY_LISTENER );
		EXPERT_LISTENER_TYPES.add( INPUT_METHOD_LISTENER );
		EXPERT_LISTENER_TYPES.add( KEY_LISTENER );
		EXPERT_LISTENER_TYPES.add( MOUSE_LISTENER );
		EXPERT_LISTENER_TYPES.add( MOUSE_MOTION_LISTENER );
		EXPERT_LISTENER_TYPES.add( MOUSE_WHEEL_LISTENER );
		EXPERT_LISTENER_TYPES.add( VETOABLE_CHANGE_LISTENER );
	}

	/**
	 * Inverts table rows into a map from listener to the set of bean class names. For example,
	 * ACTION_LISTENER maps to AbstractButton, JComboBox, JFileChooser and JTextField.
	 */
	private static HashMap<String, HashSet<String>> buildListenerMap( String[][] listeners )
	{
		HashMap<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();
		for( String[] listenerSpec : listeners )
		{
			String className = listenerSpec[0];
			// Index 0 holds the bean class, so listeners start at index 1.
			for( int i = 1; i < listenerSpec.length; i++ )
			{
				String listener = listenerSpec[i];
				HashSet<String> classNames = map.get( listener );
				if( classNames == null )
				{
					classNames = new HashSet<String>();
					map.put( listener, classNames );
				}
				classNames.add( className );
			}
		}
		return map;
	}

	private static boolean isPreferredListener( Class beanClass, String listener )
	{
		return containsListener( PREFERRED_MAP, beanClass, listener );
	}

	private static boolean isExpertListener( Class beanClass, String listener )
	{
		return containsListener( EXPERT_MAP, beanClass, listener );
	}

	private static boolean containsListener( HashMap<String, HashSet<String>> map,
		Class beanClass, String listener )
	{
		HashSet<String> classNames = map.get( listener );
		if( classNames == null )
			return false;

		// Walks the superclass chain up to Object, so a JTextField matches the JTextComponent row;
		// interfaces are not checked.
		for( Class currentBeanClass = beanClass;
			currentBeanClass != null;
			currentBeanClass = currentBeanClass.getSuperclass() )
		{
			if( classNames.contains( currentBeanClass.getName() ) )
				return true;
		}
		return false;
	}

	static void classifyEventSets( Class beanClass, EventSetDescriptor[] eventSets )
	{
		initMaps();

		for( EventSetDescriptor eventSet : eventSets )
		{
			String listener = eventSet.getListenerType().getName();

			// Preferred takes precedence. An expert-type listener becomes expert only when the
			// bean's chain is not exempted: KeyListener on JButton becomes expert, while
			// InputMethodListener on JTextArea stays regular. Flags are only set to true here,
			// never cleared.
			if( isPreferredListener( beanClass, listener ) )
				eventSet.setPreferred( true );
			else if( EXPERT_LISTENER_TYPES.contains( listener ) &&
				!isExpertListener( beanClass, listener ) )
			{
				eventSet.setExpert( true );
			}
		}
	}

	static EventSetDescriptor[] getPreferredSets( EventSetDescriptor[] eventSets )
	{
		ArrayList<EventSetDescriptor> preferred = new ArrayList<EventSetDescriptor>();
		for( EventSetDescriptor eventSet : eventSets )
			if( eventSet.isPreferred() )
				preferred.add( eventSet );
		return preferred.toArray( new EventSetDescriptor[preferred.size()] );
	}

	/**
	 * Sets flagged neither preferred nor expert.
	 */
	static EventSetDescriptor[] getRegularSets( EventSetDescriptor[] eventSets )
	{
		ArrayList<EventSetDescriptor> regular = new ArrayList<EventSetDescriptor>();
		for( int i = 0; i < eventSets.length; i++ )
			if( !eventSets[i].isPreferred() && !eventSets[i].isExpert() )
				regular.add( eventSets[i] );
		return regular.toArray( new EventSetDescriptor[regular.size()] );
	}

	static EventSetDescriptor[] getExpertSets( EventSetDescriptor[] eventSets )
	{
		ArrayList<EventSetDescriptor> expert = new ArrayList<EventSetDescriptor>();
		for( EventSetDescriptor eventSet : eventSets )
			if( eventSet.isExpert() )
				expert.add( eventSet );
		return expert.toArray( new EventSetDescriptor[expert.size()] );
	}
}
