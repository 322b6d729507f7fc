/*
 * Reaches IntelliJ APIs by reflection so that a missing class, method or field yields a fallback
 * instead of a linkage error. Each accessor looks up a method or public static field, invokes it,
 * and returns a default or null when anything is absent or fails. findCachedMethod stores every
 * method lookup in a static map keyed by MethodCacheKey, recording misses with the NOT_FOUND
 * marker. The map is guarded by the class lock. initialize wires the scroll bar factory only when
 * ButtonlessScrollBarUI is loadable.
 */
package com.garvodor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.ButtonlessScrollBarUI;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.UIManager;

/**
 * Reflection helpers for IntelliJ APIs that may not exist in every version.
 * Looked-up methods (found or not) are cached.
 */
public class ThreadUtil
{
	/**
	 * Values are either a Method or NOT_FOUND and never null, so a null get means the key has not
	 * been looked up yet.
	 */
	private static final HashMap<MethodCacheKey,Object> methodCache = new HashMap<MethodCacheKey,Object>();
	/**
	 * Marker for cached misses, distinct from any Method.
	 */
	private static final Object NOT_FOUND = new Object();

	public static synchronized void initialize() {
		// Runs under the class lock; each call registers a new factory.
		registerScrollBarFactory();
	}

	private static void registerScrollBarFactory()
	{
		try
		{
			// Probes for the class first; if it is absent, no factory is created or registered.
			Class.forName( "com.intellij.util.ui.ButtonlessScrollBarUI" );
			ScrollBarUiFactory f = new ScrollBarUiFactory();
			ScrollBarRegistry.register( f );
		}
		catch( ClassNotFoundException ex )
		{
			// ignore
		}
	}

	/** Does nothing and always returns null. */
	public static Object openSettings( Project project,
		String groupName, String name, boolean modal )
	{
		return null;
	}

	/** Does nothing. */
	public static void releaseObject( Object obj )
	{
	}

	public static Color getScrollTrackBackground() {
		// Tries getTrackBackgroundDefault before getTrackBackground, invoking whichever is found
		// as a static no-argument method.
		Method m = findCachedMethod( ButtonlessScrollBarUI.class, "getTrackBackgroundDefault" );
		if( m == null )
			m = findCachedMethod( ButtonlessScrollBarUI.class, "getTrackBackground" );

		Color c = (m != null)
			? (Color) invokeMethod( m, null )
			: null;
		// A missing method, a null result or a failed invocation all yield
		// ScrollBarContainer.TRACK_BACKGROUND.
		return (c != null)
			? c
			: ScrollBarContainer.TRACK_BACKGROUND;
	}

	public static Color getScrollTrackBorder() {
		// Same two-name lookup and fallback as getScrollTrackBackground, ending at
		// ScrollBarContainer.TRACK_BORDER.
		Method m = findCachedMethod( ButtonlessScrollBarUI.class, "getTrackBorderColorDefault" );
		if( m == null )
			m = findCachedMethod( ButtonlessScrollBarUI.class, "getTrackBorderColor" );

		Color c = (m != null)
			? (Color) invokeMethod( m, null )
			: null;
		return (c != null)
			? c
			: ScrollBarContainer.TRACK_BORDER;
	}

	public static boolean isIntelliJLookAndFeel() {
		// Plain substring test on the current look-and-feel name, so any name containing
		// "IntelliJ" matches.
		return UIManager.getLookAndFeel().getName().contains( "IntelliJ" );
	}

	public static String getPreInstalledPluginsPath() {
		// Either capitalization is accepted; when neither exists the caller gets a
		// RuntimeException rather than null.
		Method m = findCachedMethod( PathManager.class, "getPreInstalledPluginsPath" );
		if( m == null )
			m = findCachedMethod( PathManager.class, "getPreinstalledPluginsPath" );
		if( m == null )
			throw new RuntimeException( "undefined method com.intellij.openapi.application.PathManager.getPreInstalledPluginsPath()" );
		return (String) invokeMethod( m, null );
	}

	public static float scaleValue( float f ) {
		// The JBUI class is loaded on every call; only the method lookup itself is cached.
		Method m = findMethodInClass( "com.intellij.util.ui.JBUI", "scale", new Class<?>[] {
				float.class } );
		Float f2 = (m != null)
			? (Float) invokeMethod( m, null, f )
			: null;
		// With no JBUI or a failed call, the input is returned unscaled, so 16f stays 16f.
		return (f2 != null)
			? f2.floatValue()
			: f;
	}

	public static DataKey<?> getOptionsEditorKey() {
		// Null when the OptionsEditor class or its public static KEY field cannot be found.
		return (DataKey<?>) getStaticFieldValue( "com.intellij.openapi.options.newEditor.OptionsEditor", "KEY" );
	}

	public static Configurable findConfigurable( Object optionsEditor, Class<? extends Configurable> clazz ) {
		// The lookup uses the runtime class of optionsEditor, which therefore must be non-null.
		Method m = findMethod( optionsEditor, "findConfigurable", Class.class );
		return (m != null)
			? (Configurable) invokeMethod( m, optionsEditor, clazz )
			: null;
	}

	public static void selectConfigurable( Object optionsEditor, Configurable configurable ) {
		Method m = findMethod( optionsEditor, "select", Configurable.class );
		// If no select method is found, this does nothing.
		if( m != null )
			invokeMethod( m, optionsEditor, configurable );
	}

	public static DataKey<?> getSettingsKey() {
		return (DataKey<?>) getStaticFieldValue( "com.intellij.openapi.options.ex.Settings", "KEY" );
	}

	public static Configurable findConfigurableByName( Object settings, String path ) {
		// Same pattern as findConfigurable, but using the settings object's find(String).
		Method m = findMethod( settings, "find", String.class );
		return (m != null)
			? (Configurable) invokeMethod( m, settings, path )
			: null;
	}

	public static void selectSettingsConfigurable( Object settings, Configurable conf ) {
		Method m = findMethod( settings, "select", Configurable.class );
		if( m != null )
			invokeMethod( m, settings, conf );
	}

	/** Submits the runnable via TransactionGuard if available, else runs it directly. */
	public static void submitTransaction( Disposable parent, Runnable runnable ) {
		// Invoked statically. Without the class or method, the runnable runs at once on the
		// calling thread; if the reflective call itself fails, the error is logged and the
		// runnable does not run.
		Method m = findMethodInClass( "com.intellij.openapi.application.TransactionGuard", "submitTransaction", new Class<?>[] {
				Disposable.class, Runnable.class } );
		if( m != null )
			invokeMethod( m, null, parent, runnable );
		else
			runnable.run();
	}

	//---- API ----------------------------------------------------------------

	private static Class<?> loadClassOrNull( String className ) {
		// Uses this class's own loader, so only classes visible to that loader are found.
		ClassLoader cl = ThreadUtil.class.getClassLoader();
		try {
			return cl.loadClass( className );
		} catch( ClassNotFoundException ex ) {
			return null;
		}
	}

	private static Method findMethod( Object obj, String methodName, Class<?>... paramTypes ) {
		// Keys the lookup on obj's runtime class.
		return findCachedMethod( obj.getClass(), methodName, paramTypes );
	}

	private static Method findMethodInClass( String className, String methodName, Class<?>... paramTypes ) {
		Class<?> clazz = loadClassOrNull( className );
		if( clazz == null )
			return null;
      return findCachedMethod( clazz, methodName, paramTypes );
	}

	/**
	 * Class.getMethod sees public methods only, inherited ones included, so a non-public method is
	 * cached as NOT_FOUND.
	 */
	private static synchronized Method findCachedMethod( Class<?> clazz, String methodName, Class<?>... paramTypes ) {
		MethodCacheKey cacheKey = new MethodCacheKey( clazz, methodName, paramTypes );
		Object cachedValue = methodCache.get( cacheKey );
		// A hit needs no further reflection, and a NOT_FOUND marker becomes null.
		if( cachedValue != null )
			return (cachedValue != NOT_FOUND)
				? (Method) cachedValue
				: null;

		try {
			Method m = clazz.getMethod( methodName, paramTypes );
			methodCache.put( cacheKey, m );
			return m;
		} catch( SecurityException ex ) {
			// Both failures are cached as misses, but only a SecurityException is logged.
			methodCache.put( cacheKey, NOT_FOUND );
			IdeaUtil.LOG.error( ex );
		} catch( NoSuchMethodException ex ) {
			methodCache.put( cacheKey, NOT_FOUND );
		}
		return null;
	}

	/**
	 * Every reflective failure, including an exception thrown by the target, is logged and turned
	 * into null, so callers cannot tell a failure from a null return.
	 */
	private static Object invokeMethod( Method m, Object obj, Object... args ) {
		try {
			return m.invoke( obj, args );
		} catch( IllegalArgumentException ex ) {
			IdeaUtil.LOG.error( ex );
		} catch( IllegalAccessException ex ) {
			IdeaUtil.LOG.error( ex );
		} catch( InvocationTargetException ex ) {
			IdeaUtil.LOG.error( ex );
		}
		return null;
	}

	/**
	 * Field reads are not cached and repeat the class load and lookup on each call.
	 */
	private static Object getStaticFieldValue( String className, String fieldName ) {
		Class<?> clazz = loadClassOrNull( className );
		if( clazz == null )
			return null;
		return readStaticField( clazz, fieldName );
	}

	private static Object readStaticField( Class<?> clazz, String fieldName ) {
		// getField sees only public fields, and passing null to get reads a static one. Missing or
		// inaccessible fields return null silently; only SecurityException is logged.
		try {
			Field f = clazz.getField( fieldName );
			return f.get( null );
		} catch( SecurityException ex ) {
			IdeaUtil.LOG.error( ex );
		} catch( NoSuchFieldException ex ) {
			// ok
		} catch( IllegalArgumentException ex ) {
			// ok
		} catch( IllegalAccessException ex ) {
			// ok
		}
		return null;
	}

	//---- specific logic -----------------------------------------------------

	public static boolean isMethodOnStack( String methodName ) {
		// Matches the bare method name in any frame regardless of class. The array also holds this
		// method's own frame, so asking for "isMethodOnStack" always yields true.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for( StackTraceElement ste : stack ) {
			if( !methodName.equals( ste.getMethodName() ) )
				continue;
			return true;
		}
		return false;
	}
}
