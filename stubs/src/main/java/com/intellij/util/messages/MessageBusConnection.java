package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a connection to the message bus that holds the subscribed handlers.
 */
public class MessageBusConnection
	implements Disposable
{
	private final MessageBus bus;
	private final Map<Topic<?>, List<Object>> handlers = new HashMap<>();

	MessageBusConnection( MessageBus bus ) {
		this.bus = bus;
	}

	public <L> void subscribe( Topic<L> topic, L handler ) {
		handlers.computeIfAbsent( topic, t -> new ArrayList<>() ).add( handler );
	}

	List<Object> getHandlers( Topic<?> topic ) {
		List<Object> list = handlers.get( topic );
		return (list != null) ? list : new ArrayList<>();
	}

	public void disconnect() {
		handlers.clear();
		bus.connections.remove( this );
	}

	@Override
	public void dispose() {
		disconnect();
	}
}
