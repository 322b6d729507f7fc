package com.garvodor;

import com.garvodor.runtime.MultiException;

import java.awt.EventQueue;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public
class SafeRunner2
{
	/**
	 * Runs given runnable on AWT event dispatch thread (asynchronous),
	 * unless the workbench is closing.
	 * The first call is routed through the SWT display thread.
	 */
	public static void runOnEventQueue(Runnable runnable) {
		// The closing check runs when the task runs, not when it is queued, so work queued before
		// shutdown begins is still dropped if the workbench is closing by then.
		Runnable helperRunnable = () -> {
			if (isWorkbenchClosing())
				return;

			runnable.run();
		};
		// Once the first call has gone through the SWT thread, later calls post straight to the
		// AWT event queue. The flag is read and written only while holding this lock.
		synchronized (lock) {
			if (edtReady) {
				EventQueue.invokeLater(helperRunnable);
				return;
			}
		}

		// Until edtReady is set, each call posts its own asyncExec, so none is lost. While the
		// first of these is still pending, a call from another thread may reach the AWT queue
		// ahead of calls made earlier.
		Display.getDefault().asyncExec(() -> {
			synchronized (lock) {
				edtReady = true;
				EventQueue.invokeLater(helperRunnable);
			}
		});
	}

	private static boolean edtReady;
	private static Object lock = new Object();

	/**
	 * Returns whether the workbench is closing; false if this cannot be determined.
	 */
	public static boolean isWorkbenchClosing() {
		// Any of these failures counts as "not closing", so callers go on as if the workbench were
		// open.
		try {
			return PlatformUI.getWorkbench().isClosing();
		} catch(IllegalStateException ex) {
			return false;
		} catch(NullPointerException ex) {
			return false;
		} catch(NoClassDefFoundError ex) {
			return false;
		}
	}

	public static Preferences getDesignerPreferences() {
		return AppContext.getInstance().getPreferences().node("designer");
	}

	public static IStatus toStatus(com.garvodor.Status vr) {
		return new Status(vr.getSeverity(), "com.garvodor", vr.getCode(), vr.getMessage(), vr.getException());
	}

	/**
	 * Creates one ERROR child per exception, using its toString() as the message. An empty
	 * exception array gives a MultiStatus with no children.
	 */
	public static MultiStatus toMultiStatus(String message, MultiException ex) {
		Exception[] exs = ex.getExceptions();
		IStatus[] children = new IStatus[exs.length];
		for (int i = 0; i < exs.length; i++)
			children[i] = new Status(IStatus.ERROR, "com.garvodor", 0, exs[i].toString(), exs[i]);
		return new MultiStatus("com.garvodor", 0, children, message, null);
	}

	/**
	 * Each stack trace line becomes its own child status. A blank child separates the traces of a
	 * MultiException's exceptions, and a blank line plus a copy hint always come last.
	 */
	public static IStatus toErrorStatus(Throwable ex) {
		// The capacity of 30 only sizes the list up front. Longer traces still fit.
		ArrayList<IStatus> children = new ArrayList<>(30);
		if (ex instanceof MultiException) {
			Exception[] exs = ((MultiException)ex).getExceptions();
			for (int i = 0; i < exs.length; i++) {
				if (i > 0)
					children.add(new Status(IStatus.ERROR, "com.garvodor", 0, "", null));
				addStackTraceLines(exs[i], children);
			}
		} else
			addStackTraceLines(ex, children);

		children.add(new Status(IStatus.ERROR, "com.garvodor", 0, "", null));
		children.add(new Status(IStatus.ERROR, "com.garvodor", 0, "(right-click to copy details to clipboard)", null));

		return new MultiStatus("com.garvodor", 0, children.toArray(new IStatus[children.size()]), ex.getMessage(), null);
	}

	private static void addStackTraceLines(Throwable ex, ArrayList<IStatus> children) {
		StringWriter buf = new StringWriter(200);
		ex.printStackTrace(new PrintWriter(buf));
		StackTraceLines stl = new StackTraceLines(buf.toString());
		while (stl.hasNext()) {
			// Tabs become four spaces so that indented "at ..." lines stay aligned in the status
			// list.
			String line = StringUtils2.replace(stl.nextLine(), "\t", "    ");
			children.add(new Status(IStatus.ERROR, "com.garvodor", 0, line, null));
		}
	}

	public static IFile getJfdFile(IFile javaFile) {
		IPath jfdPath = toJfdPath(javaFile.getFullPath());
		return javaFile.getWorkspace().getRoot().getFile(jfdPath);
	}

	/**
	 * Replaces only the last extension, e.g. /p/src/Form.java becomes /p/src/Form.jfd. A path with
	 * no extension just gets .jfd appended.
	 */
	public static IPath toJfdPath(IPath javaPath) {
		return javaPath.removeFileExtension().addFileExtension("jfd");
	}

	public static String javaToJfdName(String javaName) {
		// Cuts the last four characters whatever they are, e.g. "Form.java" becomes "Form.jfd".
		// Names shorter than four characters throw StringIndexOutOfBoundsException.
		return javaName.substring(0, javaName.length() - "java".length()) + "jfd";
	}

	public static IFile getJavaFile(IFile jfdFile) {
		IPath javaPath = toJavaPath(jfdFile.getFullPath());
		return jfdFile.getWorkspace().getRoot().getFile(javaPath);
	}

	public static IPath toJavaPath(IPath jfdPath) {
		return jfdPath.removeFileExtension().addFileExtension("java");
	}

	public static String jfdToJavaName(String jfdName) {
		// Cuts the last three characters, e.g. "Form.jfd" becomes "Form.java".
		return jfdName.substring(0, jfdName.length() - "jfd".length()) + "java";
	}

	/**
	 * Helper method to make sure all files are checked out before any files are modified.
	 *
	 * Returns <code>false</code> if one or more files are read-only without having
	 * been given the opportunity to make them writable.
	 */
	public static boolean validateEditFile(IWorkspace workspace, IFile file, Object context) {
		return validateEditFiles(workspace, new IFile[] { file }, context);
	}

	/**
	 * Only existing read-only files go to validateEdit. If there are none, or none exist, it
	 * returns true without prompting.
	 */
	public static boolean validateEditFiles(IWorkspace workspace, IFile[] files, Object context) {
		// Check for read-only files to handle.
		ArrayList<IFile> readOnlyFiles = new ArrayList<>(files.length);
		for (IFile file : files) {
			if (file.exists() && file.isReadOnly())
				readOnlyFiles.add(file);
		}
		if (readOnlyFiles.isEmpty())
			return true;

		// Give the chance to make the files editable.
		IStatus status = workspace.validateEdit(readOnlyFiles.toArray(new IFile[readOnlyFiles.size()]), context);
		return status.isOK();
	}

	/**
	 * Returns the line separator configured for the given project,
	 * or else the one configured for the workspace.
	 */
	public static String getLineSeparator(IProject project) {
		// The project scope is read with a null default so that a missing project setting falls
		// through to the workspace setting.
		if (project != null) {
			String sep = Platform.getPreferencesService().getString(
				Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null,
				new IScopeContext[] { new ProjectScope( project ) } );

			if (sep != null)
				return sep;
		}

		// The system line separator, or else "\n", is the last fallback.
		return Platform.getPreferencesService().getString(
				Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, System.getProperty( "line.separator", "\n" ),
				new IScopeContext[] { InstanceScope.INSTANCE } );
	}

	public static FontMetrics getFontMetricsOf(Font font) {
		// The GC holds a native resource, so it is disposed in finally even if getFontMetrics
		// throws.
		GC gc = new GC(font.getDevice());
		gc.setFont(font);
		try {
			return gc.getFontMetrics();
		} finally {
			gc.dispose();
		}
	}

	/**
	 * Returns the larger of 61 horizontal dialog units and the preferred button width.
	 */
	public static int getButtonMinWidth(Button button) {
		// -1 is SWT.DEFAULT for both hints. The larger of the two widths wins, so long labels
		// widen the button past 61 dialog units.
		return Math.max(
			Dialog.convertHorizontalDLUsToPixels( getFontMetricsOf( button.getFont() ), 61),
			button.computeSize( -1, -1, true ).x);
	}

	/**
	 * Returns the currently active shell, or else the shell of the active workbench window.
	 */
	public static Shell getActiveShell2() {
		Shell shell = Display.getDefault().getActiveShell();
		if (shell != null)
			return shell;

		// fallback
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/** @return true if current theme in dark */
	public static boolean isDarkTheme() {
		// check whether theme is enabled
		if (!isThemeEnabled())
			return false;

		// check shell color of the workbench windows
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		// The first window with a usable shell decides. An SWTException is logged and ends the
		// loop, which falls back to the stored theme id.
		for (IWorkbenchWindow window : windows) {
			Shell shell = window.getShell();
			if (shell != null && !shell.isDisposed() && !shell.getDisplay().isDisposed()) {
				try {
					return getBrightness(shell.getBackground()) < 128;
				} catch (SWTException ex) {
					Logging.DEFAULT.info2(ex);
					break;
				}
			}
		}

		// fall back to the theme id stored in the preferences
		return getThemePreferences().get("themeid", "").equals("org.eclipse.e4.ui.css.theme.e4_dark");
	}

	/**
	 * Lightness is (max + min) / 2 of the RGB channels, in 0..255. For example, (47, 47, 47) gives
	 * 47, which counts as dark, while (240, 240, 240) gives 240. The cutoff used is 128.
	 */
	private static int getBrightness(Color c) {
		int red = c.getRed();
		int green = c.getGreen();
		int blue = c.getBlue();
		int min = Math.min(red, Math.min(green, blue));
		int max = Math.max(red, Math.max(green, blue));
		return (max + min) / 2;
	}

	/**
	 * Add listener for changing Eclipse themes.
	 */
	public static void addThemeChangeListener(IPreferenceChangeListener listener) {
		getThemePreferences().addPreferenceChangeListener(listener);
	}

	private static boolean isThemeEnabled() {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.workbench.renderers.swt");
		// A missing node or key counts as themes enabled.
		return (prefs != null) ? prefs.getBoolean("themeEnabled", true) : true;
	}

	private static IEclipsePreferences getThemePreferences() {
		return InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme");
	}
}
