package com.garvodor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.internal.preferences.PreferencesOSGiUtils;
import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The parts of the running Eclipse platform that the plug-in's SWT hosts ask for, played for the
 * tests: the platform's preference store (configuration location in a temporary folder, the
 * instance scope in memory, with the workbench themes off) and the workbench instance (for the
 * help system). {@link #stop()} takes them away again, and gives back the look and feel that the
 * plug-in's Swing hosts replace by the designer's.
 */
final class EclipseTestHost
{
	private static LookAndFeel lookAndFeel;

	static void start() throws Exception {
		lookAndFeel = UIManager.getLookAndFeel();
		File dir = Files.createTempDirectory( "eclipse-config" ).toFile();
		set( PreferencesOSGiUtils.getDefault(), PreferencesOSGiUtils.class, "configurationLocationTracker", location( dir ) );
		IEclipsePreferences root = PreferencesService.getDefault().getRootNode();
		Method addChild = EclipsePreferences.class.getDeclaredMethod( "addChild", String.class, IEclipsePreferences.class );
		addChild.setAccessible( true );
		Constructor<EclipsePreferences> node = EclipsePreferences.class.getDeclaredConstructor( EclipsePreferences.class, String.class );
		node.setAccessible( true );
		addChild.invoke( root, InstanceScope.SCOPE, node.newInstance( root, InstanceScope.SCOPE ) );
		InstanceScope.INSTANCE.getNode( "org.eclipse.e4.ui.workbench.renderers.swt" ).putBoolean( "themeEnabled", false );

		set( null, Workbench.class, "instance", allocate( Workbench.class ) );
		set( InternalPlatform.getDefault(), InternalPlatform.class, "preferencesTracker", tracker( PreferencesService.getDefault() ) );
	}

	static void stop() throws Exception {
		UIManager.setLookAndFeel( lookAndFeel );
		set( null, Workbench.class, "instance", null );
		set( InternalPlatform.getDefault(), InternalPlatform.class, "preferencesTracker", null );
		Field children = EclipsePreferences.class.getDeclaredField( "children" );
		children.setAccessible( true );
		((Map<?, ?>) children.get( PreferencesService.getDefault().getRootNode() )).remove( InstanceScope.SCOPE );
		set( PreferencesOSGiUtils.getDefault(), PreferencesOSGiUtils.class, "configurationLocationTracker", null );
	}

	/**
	 * Opens the given shell as the active one (the SWT hosts build their Swing content once the
	 * active shell is visible).
	 */
	static void activate( Shell shell ) {
		shell.open();
		shell.forceActive();
		dispatchUntil( shell.getDisplay(), () -> shell.getDisplay().getActiveShell() != null, 10000 );
	}

	/**
	 * The running workspace: its operations run at once, resource listeners are kept by nobody.
	 * {@link #stopWorkspace()} takes it away.
	 */
	static void startWorkspace() throws Exception {
		Object customizer = allocate( Class.forName( "org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer" ) );
		set( customizer, customizer.getClass(), "workspace", allocate( HostWorkspace.class ) );
		Object plugin = allocate( ResourcesPlugin.class );
		set( plugin, ResourcesPlugin.class, "workspaceInitCustomizer", customizer );
		set( null, ResourcesPlugin.class, "plugin", plugin );
	}

	static void stopWorkspace() throws Exception {
		set( null, ResourcesPlugin.class, "plugin", null );
	}

	private static class HostWorkspace
		extends Workspace
	{
		@Override
		public void run( IWorkspaceRunnable action, ISchedulingRule rule, int options, IProgressMonitor monitor )
			throws CoreException
		{
			action.run( monitor );
		}

		@Override
		public void addResourceChangeListener( IResourceChangeListener listener, int eventMask ) {
		}

		@Override
		public void removeResourceChangeListener( IResourceChangeListener listener ) {
		}
	}

	/** Runs the SWT event loop (the plug-in hands work between the SWT and AWT threads). */
	static boolean dispatchUntil( Display display, BooleanSupplier condition, long millis ) {
		long end = System.currentTimeMillis() + millis;
		while( !condition.getAsBoolean() && System.currentTimeMillis() < end ) {
			if( !display.readAndDispatch() ) {
				try {
					Thread.sleep( 10 );
				} catch( InterruptedException ex ) {
					break;
				}
			}
		}
		return condition.getAsBoolean();
	}

	private static ServiceTracker<?, ?> location( File dir ) throws Exception {
		return tracker( Proxy.newProxyInstance( Location.class.getClassLoader(), new Class<?>[] { Location.class },
			(proxy, method, args) -> method.getName().equals( "getURL" ) ? dir.toURI().toURL()
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	/** A tracker of the platform's service. */
	private static ServiceTracker<?, ?> tracker( Object service ) throws Exception {
		Tracker tracker = (Tracker) allocate( Tracker.class );
		tracker.service = service;
		return tracker;
	}

	private static class Tracker
		extends ServiceTracker<Object, Object>
	{
		Object service;

		private Tracker() {
			super( null, (String) null, null );
		}

		@Override
		public Object getService() {
			return service;
		}
	}

	static Object allocate( Class<?> cls ) throws Exception {
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField( "theUnsafe" );
		unsafeField.setAccessible( true );
		return ((sun.misc.Unsafe) unsafeField.get( null )).allocateInstance( cls );
	}

	static void set( Object target, Class<?> cls, String name, Object value ) throws Exception {
		Field field = cls.getDeclaredField( name );
		field.setAccessible( true );
		field.set( target, value );
	}
}
