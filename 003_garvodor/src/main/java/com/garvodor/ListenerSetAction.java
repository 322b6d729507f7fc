/*
 * Submenu for one listener interface of a bean's event set. Its icon overlays a marker for whether
 * the listener type is already in owner.usedListeners on a base image chosen by whether
 * BeanInfoUtils finds an adapter class. Child entries are built on first use: one
 * AddEventHandlerAction per listener method, sorted by EventHandlerMenu.METHOD_NAME_ORDER.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Action that represents a listener interface and contains
 * listener methods/actions.
 *
 */
@SuppressWarnings("serial")
class ListenerSetAction
	extends ActionGroup
{
	private final EventSetDescriptor eventSet;
	final EventHandlerMenu owner;

	ListenerSetAction( EventHandlerMenu owner, EventSetDescriptor eventSet ) {
		this.owner = owner;
		this.eventSet = eventSet;

		Class<?> listenerType = eventSet.getListenerType();
		Class<?> adapterClass = BeanInfoUtils.findAdapterClass( listenerType );

		// build icon
		AlignedOverlayIcon icon = new AlignedOverlayIcon(
			IconLoader.loadIcon( adapterClass == null
				? "com/garvodor/designer/resources/actions/listener_interface.png"
				: "com/garvodor/designer/resources/actions/listener_class.png" ),
			IconLoader.loadIcon( owner.usedListeners.contains( listenerType.getName() )
				? "com/garvodor/designer/resources/actions/listener_used.png"
				: "com/garvodor/designer/resources/actions/listener.png" ),
			0 );

		// The entry shows the simple type name, and the fully qualified name is passed as the
		// second text.
		configure( StringUtils.simpleName( listenerType ), listenerType.getName(), null, null, null );
		putValue( SMALL_ICON, icon );
		setHidden( true );
	}

	@Override
	protected void buildActions() {
		// Returns at once after the first build, so entries are created only once.
		if( getActionCount() > 0 )
			return;

		Method[] listenerMethods = eventSet.getListenerMethods();
		// A copy is sorted so the array obtained from the descriptor is not reordered here; a
		// single method needs no sort.
		if( listenerMethods.length > 1 ) {
			// sort listener methods
			Method[] sorted = new Method[listenerMethods.length];
			System.arraycopy( listenerMethods, 0, sorted, 0, listenerMethods.length );
			Arrays.sort( sorted, EventHandlerMenu.METHOD_NAME_ORDER );
			listenerMethods = sorted;
		}

		for( Method method : listenerMethods )
			addAction( new AddEventHandlerAction( owner, eventSet, method, false ) );
	}
}
