package com.garvodor;

import java.awt.EventQueue;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Class loader for the Look and Feel classes.
 * <p>
 * Looks up classes in the class loader registered as "ClassLoader" in the
 * look and feel defaults, in its own URLs and parent, and in the class loaders
 * of the callers on the stack.
 * Requests coming from ResourceBundle are not searched in the callers' class loaders.
 */
final class LookAndFeelClassLoader
	extends UrlClassLoader
{
	private ClassContextFinder classContextFinder;
	private boolean warningShown;
	private HashSet<String> ignoredClassNames;

	LookAndFeelClassLoader() {
		// Starts with no URLs. They are added later through addURL, which drops duplicates.
		super( new URL[0], ProjectClassLoaders.getDefaultClassLoader() );
	}

	@Override
	public void addURL( final URL url ) {
		// Do not add duplicate URLs.
		URL[] templist = getURLs();
		for( URL u : templist ) {
			if( u.equals( url ) )
				return;
		}

		super.addURL( url );
	}

	@Override
	public Class<?> loadClass( final String name )
		throws ClassNotFoundException
	{
		// use class loader registered in look and feel defaults
		Object clObj = UIManager.getLookAndFeelDefaults().get( "ClassLoader" );
		// Another LookAndFeelClassLoader is skipped, because delegating to this loader would call
		// loadClass again without end.
		if( clObj instanceof ClassLoader && !(clObj instanceof LookAndFeelClassLoader) ) {
			try {
				Class<?> lafClass = ((ClassLoader)clObj).loadClass( name );
				return lafClass;
			} catch( ClassNotFoundException ex ) {
				// ignore
			}
		}

		// search in own URLs and parent class loader
		try {
			Class<?> lafClass = super.loadClass( name );
			return lafClass;
		} catch( ClassNotFoundException ex ) {
			// The call stack is inspected only after the normal lookup has failed.
			Class<?>[] context = getClassContext();
			// ResourceBundle tries many candidate class names while looking up bundles. Those
			// misses rethrow at once, with no caller search, log entry or warning.
			if( isCalledFromResourceBundle( context ) )
				throw ex;

			// search in class loaders of callers on stack trace
			ClassLoader[] visitedLoaders = new ClassLoader[context.length];
			for( int i = 0; i < context.length; i++ ) {
				ClassLoader cl = context[i].getClassLoader();
				if( cl == null || cl == this )
					continue;

				visitedLoaders[i] = cl;

				// check whether this class loader has already been visited
				boolean visited = false;
				// Only earlier slots are checked, so each distinct loader is tried once, at its
				// first position on the stack.
				for( int j = i - 1; j >= 0; j-- )
					if( visitedLoaders[j] == cl ) {
						visited = true;
						break;
					}

				if( visited )
					continue;

				try {
					Class<?> lafClass = cl.loadClass( name );
					return lafClass;
				} catch( ClassNotFoundException ex2 ) {
					// ignore and continue
				}
			}

			// search for com.l2fprod look and feel classes in their own class loader
			if( name.startsWith("com.l2fprod.common.swing.plaf.") ) {
				Class<?> lafClass = ProjectClassLoaders.getClassLoader(null).loadClass(name);
				return lafClass;
			}

			// add name to ignore set to avoid multiple log messages
			if( ignoredClassNames == null ) {
				ignoredClassNames = new HashSet<String>( Arrays.asList( new String[] {
					// Windows
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",

					// GTK
					"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",

					// Mac OS X
					"com.apple.laf.AquaLookAndFeel",
					"apple.laf.AquaLookAndFeel",

					// Synthetica
					"de.javasoft.plaf.synthetica.SyntheticaLookAndFeel",

					// others
					"ch.randelshofer.quaqua.QuaquaLookAndFeel",
					"com.incors.plaf.alloy.AlloyLookAndFeel",
				} ) );
			}

			// do not log when running inside the IDE
			boolean insideIDE = RuntimeEnvironment.isInsideIde();

			// remember ignored L&F classes
			if( insideIDE )
				ignoredClassNames.add( name );

			// Logs at most once per class name for the lifetime of this loader.
			if( !ignoredClassNames.contains( name ) ) {
				ignoredClassNames.add( name );
				ErrorLog.log( LafMessages.formatMessage( 6, new Object[] { name } ), ex );
			}

			// display warning dialog (only one at a time)
			if( !warningShown && !insideIDE && !ViewRegistry.getInstance().isQuietMode() ) {
				warningShown = true;
				EventQueue.invokeLater( () -> {
					Dialogs.showWarning(
						null,
						LafMessages.getMessage( 4 ),
						LafMessages.formatMessage( 5, new Object[] { name } ) );
					warningShown = false;
				} );
			}

			throw ex;
		}
	}

	/**
	 * The finder is cached after it is created once. If creating it throws SecurityException, an
	 * empty context is returned, which makes the caller search a no-op and the ResourceBundle
	 * check false; creation is retried on the next call.
	 */
	private Class<?>[] getClassContext() {
		if( classContextFinder == null ) {
			try {
				classContextFinder = new ClassContextFinder();
			} catch( SecurityException ex ) {
				return new Class<?>[0];
			}
		}
		return classContextFinder.getClassContext();
	}

	private boolean isCalledFromResourceBundle( Class<?>[] context ) {
		// check whether the first caller (skipping own class and ClassContextFinder)
		// is ResourceBundle or one of its nested classes
		for( Class<?> callerClass : context ) {
			if( callerClass != LookAndFeelClassLoader.class &&
				callerClass != ClassContextFinder.class )
			{
				// The prefix match also covers nested classes such as ResourceBundle$Control.
				return callerClass.getName().startsWith( ResourceBundle.class.getName() );
			}
		}

		return false;
	}
}
