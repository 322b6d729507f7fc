/*
 * Lazily built menu of add-handler actions for the selected form components. On first build it
 * gathers the event sets common to all selected components and sorts them by listener short name.
 * It then classifies them against the first component's class into preferred, regular and expert
 * groups, and records which listeners are already in use. Preferred listener methods appear as one
 * flat list. Regular and expert sets become sections, where single-method sets are direct actions
 * and the others are submenus. editEventHandler is a separate entry point that edits an existing
 * event in place through the same dialog.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Action;

public class EventHandlerMenu
	extends ActionGroup
{
	private static final String PASS_PARAMS_KEY = "addevent.passparams"; //NON-NLS
	private static final String GOTO_METHOD_KEY = "addevent.gotomethod"; //NON-NLS

	private static final EventSetDescriptor[] NO_DESCRIPTORS =
		new EventSetDescriptor[0];

	private static final Comparator<EventSetDescriptor> EVENT_SET_ORDER = new EventSetComparator();

	static final Comparator<Method> METHOD_NAME_ORDER =
		new MethodNameComparator2();

	private static final Comparator<Action> ACTION_NAME_ORDER =
		new ActionNameComparator();

	final DesignContext designer;
	final FormComponent[] components;
	private EventSetDescriptor[] eventSets;
	private EventSetDescriptor[] preferredSets;
	private EventSetDescriptor[] regularSets;
	private EventSetDescriptor[] expertSets;
	/**
	 * Holds listener class names and listenerClassName.methodName keys from existing events. It is
	 * null until initEventSets runs, and child actions read it to mark used entries.
	 */
	HashSet<String> usedListeners;

	public EventHandlerMenu( DesignContext designer, FormComponent[] components )
	{
		setHidden( true );

		this.designer = designer;
		this.components = components;

		ActionTexts.applyTexts( this, 512 );
	}

	@Override
	protected void buildActions()
	{
		if( getActionCount() > 0 )
			return; // already initialized

		if( eventSets == null )
			initEventSets();

		// With no event set common to the selection, the menu is disabled and left empty.
		if( eventSets.length == 0 )
		{
			setEnabled( false );
			return;
		}

		if( preferredSets.length > 0 )
		{
			ArrayList<Action> preferred = new ArrayList<Action>();
			for( EventSetDescriptor eventSet : preferredSets )
			{
				for( Method method : eventSet.getListenerMethods() )
					preferred.add( new AddEventHandlerAction( this, eventSet, method, true ) );
			}

			// Methods from all preferred sets are merged and sorted by label, so they form one
			// alphabetic list, each entry labelled with its listener name.
			AddEventHandlerAction[] preferredArray =
				preferred.toArray( new AddEventHandlerAction[preferred.size()] );
			Arrays.sort( preferredArray, ACTION_NAME_ORDER );
			addActions( preferredArray );
		}

		addSection( regularSets, null );
		addSection( expertSets, "Expert" ); //NON-NLS
	}

	private void addSection( EventSetDescriptor[] eventSets, String name )
	{
		// The regular section has a null name and the expert one is named Expert; both are added
		// even when their array is empty.
		ActionGroup section = new ActionGroup( name );
		for( EventSetDescriptor eventSet : eventSets )
		{
			Method[] methods = eventSet.getListenerMethods();
			// A listener with a single method needs no submenu.
			boolean singleMethod = methods.length == 1;
			Action action = singleMethod
				? new AddEventHandlerAction( this, eventSet, methods[0], true )
				: new ListenerAction( this, eventSet );
			section.addAction( action );
		}
		addAction( section );
	}

	private void initEventSets()
	{
		eventSets = computeEventSets();

		// classifyEventSets sets preferred and expert flags on the descriptors, using the first
		// component's class only; the three getters below then filter by those flags.
		EventSetFilter.classifyEventSets(
			designer.getBeanInfoLookup().getClassByName( components[0].getClassName() ), eventSets );

		preferredSets = EventSetFilter.getPreferredSets( eventSets );
		regularSets = EventSetFilter.getRegularSets( eventSets );
		expertSets = EventSetFilter.getExpertSets( eventSets );

		usedListeners = new HashSet<String>();
		for( FormComponent c : components )
			for( FormEvent e : c.getEvents() )
			{
				usedListeners.add( e.getListener() );
				usedListeners.add( e.getListener() + '.' + e.getListenerMethod() );
			}
	}

	private EventSetDescriptor[] computeEventSets()
	{
		if( components.length == 0 )
			return NO_DESCRIPTORS;

		// With several components, only listener types found on every component survive, each
		// keeping the first component's descriptor. For example, if A has Action, Mouse and Key
		// sets and B has Mouse, Key and Focus sets, the result is A's Mouse and Key descriptors.
		EventSetDescriptor[] sets = getEventSetDescriptors( components[0].getClassName() );
		if( components.length > 1 )
		{
			// map descriptors by listener type
			HashMap<Class, EventSetDescriptor> map =
				new HashMap<Class, EventSetDescriptor>( 32 );
			for( EventSetDescriptor descriptor : sets )
				map.put( descriptor.getListenerType(), descriptor );

			// keep only listener types supported by all remaining components
			for( int i = 1; i < components.length; i++ )
			{
				EventSetDescriptor[] curSets =
					getEventSetDescriptors( components[i].getClassName() );
				// The same array reference means the same descriptors, so the intersection step
				// can be skipped.
				if( curSets == sets )
					continue;

				HashMap<Class, EventSetDescriptor> newMap =
					new HashMap<Class, EventSetDescriptor>( 32 );
				for( EventSetDescriptor descriptor : curSets )
				{
					// The first component's descriptor is kept, so labels and classification come
					// from it.
					EventSetDescriptor oldDescriptor =
						map.get( descriptor.getListenerType() );
					if( oldDescriptor != null )
						newMap.put( descriptor.getListenerType(), oldDescriptor );
				}
				map = newMap;
			}

			// build array
			sets = map.values().toArray( new EventSetDescriptor[map.size()] );
		}

		// copy array before sorting so that the source array is not modified
		EventSetDescriptor[] clondedSets = new EventSetDescriptor[sets.length];
		System.arraycopy( sets, 0, clondedSets, 0, sets.length );

		Arrays.sort( clondedSets, EVENT_SET_ORDER );
		return clondedSets;
	}

	private EventSetDescriptor[] getEventSetDescriptors( String className )
	{
		BeanInfoEx bi = designer.getBeanInfoLookup().getBeanInfoByName( className );
		EventSetDescriptor[] eventSets = null;
		if( bi != null )
			eventSets = bi.getEventSetDescriptors();
		// Missing BeanInfo or descriptors give an empty array, which also empties the intersection
		// when several components are selected.
		return eventSets != null ? eventSets : NO_DESCRIPTORS;
	}

	public static void editEventHandler( Component parent, DesignContext designer,
		FormComponent[] components, FormEvent event )
	{
		if( !designer.isEditable() )
			return;

		EventHandlerDialog dialog = EventHandlerDialog.create( parent, false );
		dialog.showEvent( event );
		dialog.updateHandlers( designer, components );
		dialog.updateHandlersFrom( designer );

		if( dialog.showAndGetResult() != 0 )
			return;

		// Only the handler, pass-params and property name are copied back; the event's listener
		// and listener method stay unchanged.
		FormEvent newEvent = dialog.buildEvent();
		event.setHandler( newEvent.getHandler() );
		event.setPassParams( newEvent.getPassParams() );
		event.setPropertyName( newEvent.getPropertyName() );
	}
}
