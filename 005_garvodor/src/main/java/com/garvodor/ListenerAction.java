/*
 * Submenu for one listener type with several methods, listing one add-handler action per method,
 * sorted by name. Its icon gets a used overlay when a selected component already handles this
 * listener. The base icon switches to the class variant when an adapter class is found for the
 * listener. Entries are built on the first buildActions call and omit the listener name, since the
 * submenu label already shows it.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.Action;

class ListenerAction
	extends ActionGroup
{
	final EventHandlerMenu owner;
	private final EventSetDescriptor eventSetDescriptor;

	ListenerAction( EventHandlerMenu owner, EventSetDescriptor eventSetDescriptor )
	{
		this.owner = owner;
		this.eventSetDescriptor = eventSetDescriptor;

		// add icon
		Class listenerType = eventSetDescriptor.getListenerType();
		Class adapterClass = BeanInfoUtils.findAdapterClass( listenerType );
		AlignedOverlayIcon icon = new AlignedOverlayIcon(
			IconLoader.loadIcon( adapterClass == null
				? "com/garvodor/designer/resources/actions/listener_interface.png" //NON-NLS
				: "com/garvodor/designer/resources/actions/listener_class.png" ), //NON-NLS
			IconLoader.loadIcon( owner.usedListeners.contains( listenerType.getName() )
				? "com/garvodor/designer/resources/actions/listener_used.png" //NON-NLS
				: "com/garvodor/designer/resources/actions/listener.png" ), 0 ); //NON-NLS

		configure( StringUtils.getShortClassName( listenerType ),
			listenerType.getName(), null, null, null );
		putValue( Action.SMALL_ICON, icon );

		setHidden( true );
	}

	@Override
	protected void buildActions()
	{
		if( getActionCount() > 0 )
			return; // already initialized

		Method[] methods = eventSetDescriptor.getListenerMethods();

		// sort methods
		if( methods.length > 1 )
		{
			// A copy is sorted, so the array returned by getListenerMethods is not reordered in
			// place.
			Method methods2[] = new Method[methods.length];
			System.arraycopy( methods, 0, methods2, 0, methods.length );
			Arrays.sort( methods2, EventHandlerMenu.METHOD_NAME_ORDER );
			methods = methods2;
		}

		// add actions
		for( Method method : methods )
			addAction( new AddEventHandlerAction( owner, eventSetDescriptor, method, false ) );
	}
}
