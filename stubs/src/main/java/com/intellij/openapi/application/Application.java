package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Computable;
import com.intellij.util.messages.MessageBus;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the application: components, services, message bus, read/write actions on the Swing thread.
 */
public class Application
	implements Disposable
{
	/**
	 * One per process, as the IDE has one application: the plug-in subscribes to it once, when a
	 * class is first loaded (FormDocument), and the hosts of later runs in the same process keep it.
	 */
	private static final MessageBus messageBus = new MessageBus();
	private final Map<Class<?>, Object> components = new LinkedHashMap<>();
	private final Map<Class<?>, Object> services = new LinkedHashMap<>();
	private final Map<Class<?>, Function<Class<?>, Object>> serviceFactories = new LinkedHashMap<>();
	private final List<Object> extensions = new ArrayList<>();

	public MessageBus getMessageBus() {
		return messageBus;
	}

	//---- components and services ----

	public void addComponent( Class<?> key, Object component ) {
		components.put( key, component );
	}

	@SuppressWarnings( "unchecked" )
	public <T> T getComponent( Class<T> key ) {
		Object component = components.get( key );
		if( component == null ) {
			for( Object c : components.values() ) {
				if( key.isInstance( c ) )
					return (T) c;
			}
		}
		return (T) component;
	}

	/**
	 * Finds a component by the name it reports from getComponentName().
	 */
	public Object getComponent( String name ) {
		for( Object c : components.values() ) {
			if( c instanceof com.intellij.openapi.components.BaseComponent &&
				name.equals( ((com.intellij.openapi.components.BaseComponent)c).getComponentName() ) )
			  return c;
		}
		return null;
	}

	/**
	 * Registers a service; the factory creates it on first request.
	 */
	public void registerService( Class<?> key, Function<Class<?>, Object> factory ) {
		serviceFactories.put( key, factory );
	}

	@SuppressWarnings( "unchecked" )
	public synchronized <T> T getService( Class<T> key ) {
		Object service = services.get( key );
		if( service == null ) {
			Function<Class<?>, Object> factory = serviceFactories.get( key );
			if( factory == null )
				return null;
			service = factory.apply( key );
			services.put( key, service );
		}
		return (T) service;
	}

	public void addExtension( Object extension ) {
		extensions.add( extension );
	}

	@SuppressWarnings( "unchecked" )
	public <T> List<T> getExtensions( Class<T> type ) {
		List<T> result = new ArrayList<>();
		for( Object e : extensions ) {
			if( type.isInstance( e ) )
				result.add( (T) e );
		}
		for( Object c : components.values() ) {
			if( type.isInstance( c ) && !result.contains( c ) )
				result.add( (T) c );
		}
		return result;
	}

	//---- threads ----

	public boolean isWriteAccessAllowed() {
		return EventQueue.isDispatchThread();
	}

	public void invokeLater( Runnable runnable ) {
		SwingUtilities.invokeLater( runnable );
	}

	public void invokeAndWait( Runnable runnable, ModalityState state ) {
		if( EventQueue.isDispatchThread() ) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait( runnable );
		} catch( InterruptedException ex ) {
			Thread.currentThread().interrupt();
		} catch( InvocationTargetException ex ) {
			Throwable cause = ex.getCause();
			if( cause instanceof RuntimeException )
				throw (RuntimeException) cause;
			if( cause instanceof Error )
				throw (Error) cause;
			throw new RuntimeException( cause );
		}
	}

	public synchronized void runReadAction( Runnable action ) {
		action.run();
	}

	public synchronized <T> T runReadAction( Computable<T> computation ) {
		return computation.compute();
	}

	public synchronized void runWriteAction( Runnable action ) {
		action.run();
	}

	/**
	 * The stand-in host cannot restart itself; it exits and leaves the restart to the caller.
	 */
	public void restart() {
		exit();
	}

	public void exit() {
		com.intellij.openapi.util.Disposer.dispose( this );
	}

	@Override
	public void dispose() {
		for( Object c : components.values() ) {
			if( c instanceof com.intellij.openapi.components.BaseComponent )
				((com.intellij.openapi.components.BaseComponent)c).disposeComponent();
		}
	}
}
