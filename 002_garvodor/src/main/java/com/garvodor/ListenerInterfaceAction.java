/*
 * Builds one event-handler menu entry per EventSetDescriptor listener type. Its icon overlays a
 * class or interface image, picked by whether an adapter class exists, with a used or unused
 * image, picked by whether the builder's handlerNames contain the listener class name. The child
 * items, one per listener method sorted by name, are created lazily on the first buildActions
 * call.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * Listener interface entry in the event handler menu.
 */
class ListenerInterfaceAction
	extends ActionGroup
{
	private final EventSetDescriptor eventSetDescriptor;
	final EventMenuBuilder model;

	ListenerInterfaceAction( EventMenuBuilder model, EventSetDescriptor esd ) {
		this.model = model;
		this.eventSetDescriptor = esd;

		Class<?> listenerClass = esd.getListenerType();
		Class<?> adapterClass = BeanInfoUtils.getAdapterClass( listenerClass );
		Icon classOrInterfaceIcon = IconLoader.loadIcon(
			(adapterClass != null) ? "com/garvodor/designer/resources/actions/listener_class.svg;16x16"
								   : "com/garvodor/designer/resources/actions/listener_interface.svg;16x16" );
		Icon usageImageIcon = IconLoader.loadIcon(
			(model.handlerNames.contains( listenerClass.getName() ) ? "com/garvodor/designer/resources/actions/listener_used.svg;16x16"
																	: "com/garvodor/designer/resources/actions/listener.svg;16x16")	);
		Icon icon = new OverlayIcon( classOrInterfaceIcon, usageImageIcon, 0 );

		String text = StringUtils2.unqualifiedClassName( listenerClass );
		String tooltip = listenerClass.getName();

		configure( text, tooltip, null, null, null );
		putValue( SMALL_ICON, icon );

		setHidden( true );
	}

	@Override
	protected void buildActions() {
		// Returns early once children exist, so repeated calls add no duplicate items.
		if( getActionCount() > 0 )
			return;

		Method[] methods = eventSetDescriptor.getListenerMethods();
		if( methods.length > 1 ) {
			// The sort works on a copy, so the array returned by the descriptor is left unchanged.
			Method[] sortedMethods = new Method[methods.length];
			System.arraycopy( methods, 0, sortedMethods, 0, methods.length );
			Arrays.sort( sortedMethods, EventMenuBuilder.METHOD_NAME_COMPARATOR );
			methods = sortedMethods;
		}

		for( Method method : methods )
			addAction( new AddEventMenuItem( model, eventSetDescriptor, method, false ) );
	}
}
