package com.garvodor;

import java.awt.EventQueue;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;

/**
 * Class loader for the plugin.
 */
final class PluginClassLoader extends ProjectClassLoader {
	/**
	 * Created on the first failed lookup. If its construction throws SecurityException it stays
	 * null, so each later failure tries again.
	 */
	private ClassContextProbe probe;
	/**
	 * Set while an error notification is queued. LoadErrorNotifier clears it after the dialog
	 * call, so at most one notification is pending at a time.
	 */
	boolean loadingError;
	private HashSet<String> ignoredClasses;

	PluginClassLoader() {
		// Starts with no URLs; entries arrive through addURL.
		super(new URL[0], ProjectClassLoaders.getDefaultClassLoader());
	}

	@Override
	public void addURL(URL url) {
		// check whether already contained
		URL[] urls = getURLs();
		// Adding a URL already present does nothing, so the list never holds duplicates.
		for (URL u : urls)
			if (u.equals(url))
				return;

		super.addURL(url);
	}

	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		try {
			return super.loadClass(name);
		} catch (ClassNotFoundException e) {
			// classes on the current call stack
			Class[] classes = getCallerClasses();

			// check whether invoked from java.util.ResourceBundle
			if( isCalledFromResourceBundle( classes ) )
				throw e;

			// Entries for skipped loaders stay null, so the backward scan below never matches
			// them.
			ClassLoader[] loaders = new ClassLoader[classes.length];
			for( int i = 0; i < classes.length; i++ ) {
				ClassLoader loader = classes[i].getClassLoader();

				// skip null loaders (bootstrap class loader) and this loader
				if(loader == null || loader == this)
					continue;

				loaders[i] = loader;

				// already checked this loader? (also for same classes)
				int j;
				// If an identical loader was tried for an earlier frame, skip it, so each loader
				// gets only one attempt.
				for (j = i - 1; j >= 0 && loaders[j] != loader; j--);
				if (j >= 0)
					continue;

				try {
					return loader.loadClass(name);
				} catch (ClassNotFoundException ex) {
					// continue on
				}
			}

			// classes of the package com.l2fprod.common.swing.plaf.*
			// are loaded from the context class loader
			if (name.startsWith("com.l2fprod.common.swing.plaf."))
				return ProjectClassLoaders.getClassLoader(null).loadClass(name);

			// do not report these L&F classes
			if (ignoredClasses == null) {
				ignoredClasses = new HashSet<>(Arrays.asList(
					"apple.laf.AquaLookAndFeel",
					"ch.randelshofer.quaqua.QuaquaLookAndFeel",
					"com.apple.laf.AquaLookAndFeel",
					"com.incors.plaf.alloy.AlloyLookAndFeel",
					"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
					"de.javasoft.plaf.synthetica.SyntheticaLookAndFeel"));
			}

			boolean isJideInstalling = JideExtensionsInstaller.isJideInstalling();
			// While isJideInstalling is true, missing names are marked as ignored, so they are
			// never logged, now or later.
			if (isJideInstalling)
				ignoredClasses.add(name);

			// Each missing name is logged at most once per loader.
			if (!ignoredClasses.contains(name)) {
				ignoredClasses.add(name);
				FormFileUtils.reportError(LafMessages.formatMessage(6, new Object[] { name }), e);
			}

			// warn user
			if (!loadingError && !isJideInstalling && !ApplicationAccess.getInstance().isTesting()) {
				loadingError = true;
				EventQueue.invokeLater( new LoadErrorNotifier( this, name ) );
			}

			// Rethrow the exception from this loader's own lookup.
			throw e;
		}
	}

	// returns the classes on the current call stack
	private Class<?>[] getCallerClasses() {
		if (probe == null) {
			try {
				probe = new ClassContextProbe();
			} catch (SecurityException ex) {
				// An empty stack makes isCalledFromResourceBundle return false and leaves the
				// caller-loader search with nothing to try.
				return new Class[0];
			}
		}
		return probe.getClassContext();
	}

	private boolean isCalledFromResourceBundle( Class<?>[] classes ) {
		for( Class<?> clazz : classes ) {
			// skip this loader and the probe class
			if (clazz == PluginClassLoader.class || clazz == ClassContextProbe.class)
				continue;
			// Only the first frame outside this loader and the probe decides. ResourceBundle
			// routinely tries class names that do not exist, so those misses skip the search,
			// logging and notification.
			return clazz.getName().startsWith( ResourceBundle.class.getName() );
		}
		return false;
	}
}
