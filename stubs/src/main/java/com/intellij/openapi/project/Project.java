package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBus;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an open project: a folder with its components, services and message bus.
 */
public class Project
	extends UserDataHolderBase
	implements Disposable
{
	private final String name;
	private final File baseDir;
	private final MessageBus messageBus = new MessageBus();
	private final Map<Class<?>, Object> components = new LinkedHashMap<>();
	private final Map<Class<?>, Object> services = new LinkedHashMap<>();
	private final Map<Class<?>, Function<Class<?>, Object>> serviceFactories = new LinkedHashMap<>();
	private Runnable saveHandler;
	private boolean disposed;

	public Project( String name, File baseDir ) {
		this.name = name;
		this.baseDir = baseDir;
	}

	public String getName() {
		return name;
	}

	public VirtualFile getBaseDir() {
		return LocalFileSystem.getInstance().findFileByIoFile( baseDir );
	}

	public String getBasePath() {
		return baseDir.getAbsolutePath();
	}

	public MessageBus getMessageBus() {
		return messageBus;
	}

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

	public Object[] getComponents() {
		return components.values().toArray();
	}

	/**
	 * Registers a project service; the factory creates it on first request.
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

	/**
	 * The host stores the project's settings with this handler.
	 */
	public void setSaveHandler( Runnable saveHandler ) {
		this.saveHandler = saveHandler;
	}

	/**
	 * This stub only runs the handler given to setSaveHandler and does nothing without one,
	 * whereas IntelliJ stores the project's settings files itself.
	 */
	public void save() {
		if( saveHandler != null )
			saveHandler.run();
	}

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * This stub only sets the flag and disposes nothing registered with the project, unlike
	 * IntelliJ's project disposal.
	 */
	@Override
	public void dispose() {
		disposed = true;
	}

	@Override
	public String toString() {
		return "Project '" + name + "' " + baseDir;
	}
}
