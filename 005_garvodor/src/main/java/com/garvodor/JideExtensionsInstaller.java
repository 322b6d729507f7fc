/*
 * Responds to a new class loader for a com.jidesoft class: finds LookAndFeelFactory through that
 * loader, adds the root of its classes to the project classpath, then reflectively calls
 * installJideExtension, and again on each UIManager property change. Static flags stop retries
 * once a location is found, expose the install call's span, and limit the failure dialog to one.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.UIManager;

/** Installs the JIDE extensions when JIDE classes are loaded by a foreign class loader. */
public class JideExtensionsInstaller
	implements ResourceListener
{
	private static boolean jideInstalled;
	private static boolean jideInstalling;
	private static boolean failureReported;

	@Override
	public boolean accepts(final String fullClassName) {
		return fullClassName.startsWith("org.jdesktop.swingx.");
	}

	@Override
	public void onLoaderCreated(final ClassLoader loader, final String fullClassName) {
		initJideExtensions(loader, fullClassName);
	}

	private static void initJideExtensions(final ClassLoader loader, final String fullClassName) {
		ClassLoader thisclazzlocker = ProjectClassLoaders.getDefaultClassLoader();
		if(jideInstalled ||
			(loader == thisclazzlocker) ||
			(!fullClassName.startsWith("com.jidesoft.")))
		{
			return;
		}

		String nameOfInstaller = "com/jidesoft/plaf/LookAndFeelFactory.class";
		try {
			URL resource = loader.getResource(nameOfInstaller);
			if(resource == null) return;

			// determine location of the JIDE classes
			String rootAbsolutePath;
			String protocol = resource.getProtocol();
			if("jar".equals(protocol)) {
				String file = resource.getFile();
				// A jar URL's file part reads like
				// file:/x.jar!/com/jidesoft/plaf/LookAndFeelFactory.class; dropping the resource
				// name plus the two characters "!/" leaves the jar's own URL.
				int end = file.length() - nameOfInstaller.length() - 2;
				rootAbsolutePath = file.substring(0, end);
			}
			else if("file".equals(protocol)) {
				String ex = resource.toExternalForm();
				String format = nameOfInstaller;
				rootAbsolutePath = ex.substring(0, ex.length() - format.length());
			}
			else return;

			// Set before the classpath and reflection steps, so a failure below is reported but
			// not retried.
			jideInstalled = true; // no further attempts

			// convert URL to file path
			String absolutePath;
			try {
				absolutePath = new File(new URL(rootAbsolutePath).toURI()).toString();
			}
			catch(Throwable ex) {
				// If the URL cannot become a file path, a file: prefix is simply stripped; other
				// forms fail and are reported.
				if(rootAbsolutePath.startsWith("file:"))
					absolutePath = rootAbsolutePath.substring("file:".length());
				else throw ex;
			}
			ProjectClassLoaders.addClasspath(absolutePath);

			// invoke: LookAndFeelFactory.setProductsUsed(65535);
			final String lookandfel = "com.jidesoft.plaf.LookAndFeelFactory";
			Class<?> lnfClass = thisclazzlocker.loadClass(lookandfel);
			final String setProduct = "setProductsUsed";
			final String instAllJide = "installJideExtension";
			Method installMethod = lnfClass.getMethod(instAllJide);
			try {
				Method spmethod = lnfClass.getMethod(setProduct, int.class);
				spmethod.invoke(null, 65535);
			}
			catch(Throwable label) {
				// ignore
			}
			jideInstalling = true;
			try {
				installMethod.invoke(null);
			}
			finally {
				jideInstalling = false;
			}

			// reinstall extensions on UIManager property changes
			UIManager.addPropertyChangeListener(new JidePropertyListener(installMethod));
		}
		catch(Throwable ex) {
			reportJideFailure(ex);
		}
	}

	static void reportJideFailure(final Throwable ex) {
		FormFileUtils.reportError("Failed to initialize JIDE extensions.", ex);
		// Each failure is logged, but the dialog is queued only for the first one.
		if(failureReported) return;
		failureReported = true;
		EventQueue.invokeLater(new JideFailureRunnable());
	}

	public static boolean isJideInstalling() {
		return jideInstalling;
	}
}
