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

/**
 * Build the "Add Event Handler" menu for a set of selected components.
 * <p>
 * For example, if the selected components have event sets {@code (A, B, C)},
 * {@code (B, C, D)}, and {@code (B, C)}, then the menu will contain event
 * sets {@code (B, C)}.
 *
 */
public class EventMenuBuilder
	extends ActionGroup
{
	private static final String KEY_PASS_PARAMS =
		"addevent.passparams";
	private static final String KEY_GOTO_METHOD =
		"addevent.gotomethod";

	private static final EventSetDescriptor[] NO_EVENT_SETS =
		new EventSetDescriptor[0];
	/**
	 * Sorting uses the unqualified listener type name, so the menu order ignores packages.
	 */
	private static final Comparator<EventSetDescriptor> EVENT_SET_COMPARATOR =
		(e1, e2) -> StringUtils2.unqualifiedClassName( e1.getListenerType() )
			.compareTo( StringUtils2.unqualifiedClassName( e2.getListenerType() ) );
	static final Comparator<Method> METHOD_NAME_COMPARATOR =
		(m1, m2) -> m1.getName().compareTo( m2.getName() );
	/**
	 * Every action sorted with this must have a non-null String NAME.
	 */
	private static final Comparator<Action> ACTION_NAME_COMPARATOR =
		(a1, a2) -> ((String) a1.getValue( Action.NAME )).compareTo( (String) a2.getValue( Action.NAME ) );

	final DesignContext designer;
	final FormComponent[] components;
	private EventSetDescriptor[] allEventSets;
	private EventSetDescriptor[] mainEventSets;
	private EventSetDescriptor[] extraEventSets;
	private EventSetDescriptor[] expertEventSets;
	HashSet<String> handlerNames;

	public EventMenuBuilder( DesignContext designer, FormComponent[] components ) {
		setHidden( true );
		this.designer = designer;
		this.components = components;

		MessageTable2.setActionLabels( this, 512 );
	}

	/**
	 * Actions are built only once: while any exist, later calls return at once. The event sets are
	 * computed lazily on the first build.
	 */
	@Override
	protected void buildActions() {
		// prebuild ?
		if( getActionCount() > 0 )
			return;

		if( allEventSets == null )
			init();

		// With no common event sets the menu is disabled and no groups are added.
		if( allEventSets.length == 0 ) {
			setEnabled( false );
			return;
		}

		// fill menu
		if( mainEventSets.length > 0 ) {
			// create menu item actions
			ArrayList<Action> list = new ArrayList<>();
			// Main event sets are flattened to one item per listener method and sorted by action
			// name across all sets.
			for( EventSetDescriptor esd : mainEventSets ) {
				for( Method m : esd.getListenerMethods() )
					list.add( new AddEventMenuItem( this, esd, m, true ) );
			}

			// sort actions by name
			Action[] sortedActions = list.toArray( new AddEventMenuItem[list.size()] );
			Arrays.sort( sortedActions, ACTION_NAME_COMPARATOR );

			// add actions to menu
			addActions( sortedActions );
		}

		// Extra sets go into an unnamed group and expert sets into "Expert". Each group is added
		// even when it is empty.
		addEventGroup( extraEventSets, null );
		addEventGroup( expertEventSets, "Expert" );
	}

	private void addEventGroup( EventSetDescriptor[] eventSets, String group ) {
		ActionGroup g = new ActionGroup( group );

		for( EventSetDescriptor esd : eventSets ) {
			Method[] methods = esd.getListenerMethods();
			// A set with a single listener method gets a direct item; otherwise it gets an action
			// for the whole listener interface.
			g.addAction( (methods.length == 1)
				? new AddEventMenuItem( this, esd, methods[0], true )
				: new ListenerInterfaceAction( this, esd ) );
		}

		addAction( g );
	}

	/**
	 * Preferred sets are marked from the first component's info only, even when several components
	 * are selected.
	 */
	private void init() {
		allEventSets = computeEventSets();

		// mark preferred event sets
		EventSetFilter.markListeners(
			designer.getBeanInfoProvider().getComponentInfo( components[0].getClassName() ), allEventSets );

		mainEventSets = EventSetFilter.filterPreferred( allEventSets );
		extraEventSets = EventSetFilter.filterNormal( allEventSets );
		expertEventSets = EventSetFilter.filterExpert( allEventSets );

		// collect handler names
		handlerNames = new HashSet<>();
		// Each existing event adds both the bare listener name and "listener.method". For example,
		// listener L with method m adds "L" and "L.m".
		for( FormComponent comp : components ) {
			for( FormEvent event : comp.getEvents() ) {
				handlerNames.add( event.getListener() );
				handlerNames.add( event.getListener() + '.' + event.getListenerMethod() );
			}
		}
	}

	/**
	 * Compute event set descriptors that can be added for the components
	 * in the <code>components</code> array. If multiple components
	 * of different types are selected, then the event set descriptors
	 * must be supported by all of the components.
	 */
	private EventSetDescriptor[] computeEventSets() {
		// An empty selection yields no event sets.
		if( components.length == 0 )
			return NO_EVENT_SETS;

		// load event sets of first component
		EventSetDescriptor[] eventSets = loadEventSets( components[0].getClassName() );

		// if only one component is selected, then no further processing is necessary
		if( components.length > 1 ) {
			// transform array into map
			HashMap<Class<?>, EventSetDescriptor> esMap = new HashMap<>( 32 );
			// Sets are keyed by listener type, and the descriptors of the first component are the
			// ones kept.
			for( EventSetDescriptor esd : eventSets )
				esMap.put( esd.getListenerType(), esd );

			for( int i = 1; i < components.length; i++ ) {
				// load event sets of current component
				EventSetDescriptor[] otherEventSets = loadEventSets( components[i].getClassName() );
				// The same array instance means the same sets, so intersecting would change
				// nothing.
				if( otherEventSets == eventSets )
					continue; // use same event sets as previous type

				HashMap<Class<?>, EventSetDescriptor> otherEsMap = new HashMap<>( 32 );
				for( EventSetDescriptor esd : otherEventSets ) {
					// test whether map contains event set
					EventSetDescriptor commonEsd = esMap.get( esd.getListenerType() );
					// Only types present so far survive, still mapped to the first component's
					// descriptor. For example, (A, B, C) followed by (B, C, D) leaves (B, C).
					if( commonEsd != null )
						otherEsMap.put( esd.getListenerType(), commonEsd );
				}

				esMap = otherEsMap;
			}

			// HashMap order is arbitrary; the sort below restores a stable order.
			eventSets = esMap.values().toArray(
				new EventSetDescriptor[esMap.size()] );
		}

		// sort a copy of the event set descriptors
		EventSetDescriptor[] sortedEventSets = new EventSetDescriptor[eventSets.length];
		System.arraycopy( eventSets, 0, sortedEventSets, 0, eventSets.length );
		Arrays.sort( sortedEventSets, EVENT_SET_COMPARATOR );

		return sortedEventSets;
	}

	private EventSetDescriptor[] loadEventSets( String className ) {
		BeanInfoEx beanInfo = designer.getBeanInfoProvider().getBeanInfo( className );
		EventSetDescriptor[] eventSets = null;
		if( beanInfo != null )
			eventSets = beanInfo.getEventSetDescriptors();

		// Missing bean info and null descriptors both map to the shared empty array.
		return (eventSets != null) ? eventSets : NO_EVENT_SETS;
	}

	/**
	 * Display modal dialog to view or edit an event handler.
	 */
	public static void updateEventHandler( Component owner, DesignContext designer,
		FormComponent[] components, FormEvent event )
	{
		// Does nothing when events cannot be edited.
		if( !designer.canEditEvents() )
			return;

		EventHandlerDialog dialog = new EventHandlerDialog( owner, false );
		dialog.setEvent( event );
		dialog.updatePropertyNames( designer, components );
		dialog.updateHandlerNames( designer );

		// show dialog
		if( dialog.showDialog() != 0 )
			return;

		// update event
		FormEvent tempEvent = dialog.buildEvent();
		// Only handler, pass-params flag and property name are copied back; the event's listener
		// and method stay unchanged.
		event.setHandler( tempEvent.getHandler() );
		event.setPassParams( tempEvent.getPassParams() );
		event.setPropertyName( tempEvent.getPropertyName() );
	}
}
