package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBus;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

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
	private final Map<Class<?>, Class<?>> serviceImplementations = new LinkedHashMap<>();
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

	public void registerService( Class<?> key, Class<?> implementation ) {
		serviceImplementations.put( key, implementation );
	}

	/**
	 * Creates a project service on first request (with a Project constructor if it has one).
	 */
	@SuppressWarnings( "unchecked" )
	public synchronized <T> T getService( Class<T> key ) {
		Object service = services.get( key );
		if( service == null ) {
			Class<?> implementation = serviceImplementations.get( key );
			if( implementation == null )
				return null;
			try {
				Constructor<?> c;
				try {
					c = implementation.getDeclaredConstructor( Project.class );
					c.setAccessible( true );
					service = c.newInstance( this );
				} catch( NoSuchMethodException ex ) {
					c = implementation.getDeclaredConstructor();
					c.setAccessible( true );
					service = c.newInstance();
				}
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( "cannot create service " + implementation.getName(), ex );
			}
			services.put( key, service );
		}
		return (T) service;
	}

	public Object[] getServices() {
		return services.values().toArray();
	}

	/**
	 * The host stores the project's settings with this handler.
	 */
	public void setSaveHandler( Runnable saveHandler ) {
		this.saveHandler = saveHandler;
	}

	public void save() {
		if( saveHandler != null )
			saveHandler.run();
	}

	public boolean isDisposed() {
		return disposed;
	}

	@Override
	public void dispose() {
		disposed = true;
	}

	@Override
	public String toString() {
		return "Project '" + name + "' " + baseDir;
	}
}
