package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the message bus: connections subscribe handlers to topics, publishers call them.
 */
public class MessageBus
{
	final List<MessageBusConnection> connections = new ArrayList<>();

	public MessageBusConnection connect() {
		MessageBusConnection connection = new MessageBusConnection( this );
		connections.add( connection );
		return connection;
	}

	public MessageBusConnection connect( Disposable parentDisposable ) {
		MessageBusConnection connection = connect();
		Disposer.register( parentDisposable, connection );
		return connection;
	}

	/**
	 * Returns a listener that passes each call on to every handler subscribed to the topic.
	 */
	@SuppressWarnings( "unchecked" )
	public <L> L syncPublisher( Topic<L> topic ) {
		Class<L> listenerClass = topic.getListenerClass();
		return (L) Proxy.newProxyInstance( listenerClass.getClassLoader(), new Class<?>[] { listenerClass },
			(proxy, method, args) -> {
				if( method.getDeclaringClass() == Object.class )
					return method.invoke( this, args );
				for( MessageBusConnection connection : new ArrayList<>( connections ) ) {
					for( Object handler : connection.getHandlers( topic ) ) {
						try {
							method.invoke( handler, args );
						} catch( InvocationTargetException ex ) {
							throw ex.getCause();
						}
					}
				}
				return null;
			} );
	}
}
