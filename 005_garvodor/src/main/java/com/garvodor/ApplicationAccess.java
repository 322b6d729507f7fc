package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Access to the platform that hosts the designer (e.g. the IDE's {@link IdeaPlatform}),
 * and notifications about the project contexts it manages.
 * The host sets the platform once at start ({@link #setPlatform(AbstractPlatform)}).
 */
public class ApplicationAccess
{
	private static AbstractPlatform platform;
	private static final EventListenerList listeners = new EventListenerList();

	private ApplicationAccess() {
	}

	/**
	 * The platform is the designer's platform too ({@link AppContext}); removing it leaves a
	 * platform that another host set there.
	 */
	public static void setPlatform( AbstractPlatform platform ) {
		if( platform != null || AppContext.getPlatform() == ApplicationAccess.platform )
			AppContext.setPlatform( platform );
		ApplicationAccess.platform = platform;
	}

	/** Returns the platform set by the host, or null if none is set. */
	public static AbstractPlatform getInstance() {
		return platform;
	}

	/** Returns the platform (same as {@link #getInstance()}). */
	public static AbstractPlatform getContext() {
		return platform;
	}

	public static AbstractPlatform getDesignerContext() {
		return platform;
	}

	//---- project contexts ----

	/**
	 * Adds a listener for the notifications whose interfaces it implements
	 * ({@link DesignContextListener}, {@link PropertyChangeListener}).
	 */
	public static void addListener( EventListener l ) {
		if( l instanceof DesignContextListener )
			listeners.add( DesignContextListener.class, (DesignContextListener) l );
		if( l instanceof PropertyChangeListener )
			addPropertyChangeListener( (PropertyChangeListener) l );
	}

	public static void removeListener( EventListener l ) {
		if( l instanceof DesignContextListener )
			listeners.remove( DesignContextListener.class, (DesignContextListener) l );
		if( l instanceof PropertyChangeListener )
			removePropertyChangeListener( (PropertyChangeListener) l );
	}

	/** Tells the listeners that the context of a project or module is no longer used. */
	public static void disposeContext( FormProject designContext ) {
		for( DesignContextListener l : listeners.getListeners( DesignContextListener.class ) )
			l.onDesignContextRemoved( designContext );
	}

	//---- changes of a context (e.g. "classpath", "sourceFolders") ----

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		listeners.add( PropertyChangeListener.class, l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		listeners.remove( PropertyChangeListener.class, l );
	}

	/** Fires a property change of a context (the source) to the listeners. */
	public static void notifyChanged( Object source, String propertyName, Object oldValue, Object newValue ) {
		PropertyChangeEvent e = new PropertyChangeEvent( source, propertyName, oldValue, newValue );
		for( PropertyChangeListener l : listeners.getListeners( PropertyChangeListener.class ) )
			l.propertyChange( e );
	}
}
