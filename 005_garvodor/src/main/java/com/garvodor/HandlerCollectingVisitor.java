/*
 * Form model visitor that collects handler method names from every visited component's events into
 * two caller-supplied sets. Pass-params handlers are collected only from events of the given
 * listener class. Plain handlers are collected from events of any listener.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;

import java.util.Set;

final class HandlerCollectingVisitor
	implements FormComponentVisitor
{
	final String listenerName;
	final Set passHandlers;
	final Set plainHandlers;

	HandlerCollectingVisitor( String listenerName,
		Set passHandlers, Set plainHandlers )
	{
		this.listenerName = listenerName;
		this.passHandlers = passHandlers;
		this.plainHandlers = plainHandlers;
	}

	@Override
	public boolean visit( FormComponent component )
	{
		int eventCount = component.getEventCount();
		for( int i = 0; i < eventCount; i++ )
		{
			FormEvent event = component.getEvent( i );
			if( listenerName.equals( event.getListener() ) &&
				event.getPassParams() )
			{
				passHandlers.add( event.getHandler() );
			}

			if( !event.getPassParams() )
				plainHandlers.add( event.getHandler() );
		}
		return true;
	}
}
