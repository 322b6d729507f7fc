package com.garvodor;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import net.miginfocom.layout.PlatformDefaults;

/**
 * Static launcher of the standalone designer that, on the AWT event thread:
 * <ul>
 * <li> Verifies the Java version, showing an error dialog if unsupported
 * <li> Installs the designer platform
 * <li> Redirects stderr and stdout to a log file
 * <li> Sets system properties and UI defaults
 * <li> Starts the {@link DesignerFrame} initializing it with launch args
 * <li> Runs the startup task
 * </ul>
 */
public class Launcher {
	static DesignerFrame mainWindow;

	/**
	 * The primary entry point for main command-line launcher requests.
	 * @param args The command line arguments, passed to the main window.
	 */
	public static void launch(String[] args) {
		// All startup runs on the AWT event thread, so Swing objects are created there.
		EventQueue.invokeLater(() -> startApplication(args));
	}

	private static void startApplication(String[] args) {
		// Stops before any setup; the error dialog and the exit are already queued.
		if (!isJavaVersionSupported())
			return;

		String os = System.getProperty("os.name");

		// run components in design-time mode
		Beans.setDesignTime(true);

		// the MigLayout unit "fw" of the designer's panels ("insets fw")
		FocusWidthUnitConverter.ensureLoaded();

		// disable Vista animations
		if (StringUtils.reducedEffects)
			System.setProperty("swing.disablevistaanimation", "true");

		// use real pixels as logical pixel base when -Dswing.useSystemFontSettings=false
		if (!Boolean.parseBoolean(System.getProperty("swing.useSystemFontSettings", "true")))
			PlatformDefaults.setLogicalPixelBase(102);

		// The platform must be installed before redirectLogging, which reads the log directory
		// from it.
		DesignerPlatform platform = new DesignerPlatform();
		AppContext.setPlatform(platform);
		platform.updateKeys();

		// redirect stdout and stderr to file
		redirectLogging();

		// setup exception handler
		System.setProperty("sun.awt.exception.handler", ExceptionHandler.class.getName());

		// use system proxies for network connections
		System.setProperty("java.net.useSystemProxies", "true");

		// increase tooltip dismiss delay
		ToolTipManager.sharedInstance().setDismissDelay(10000);

		// enable DynamicLayout
		Toolkit.getDefaultToolkit().setDynamicLayout(true);

		// initialize the look and feel preferences of the designed forms
		DesignerLookAndFeels.initialize();

		// set caret blink rate and disable tooltips
		if (StringUtils.reducedEffects) {
			// One 1000 ms blink rate is applied to all three text field types.
			Integer blinkRate = 1000;
			UIManager.put("FormattedTextField.caretBlinkRate", blinkRate);
			UIManager.put("TextField.caretBlinkRate", blinkRate);
			UIManager.put("TextArea.caretBlinkRate", blinkRate);
			ToolTipManager.sharedInstance().setEnabled(false);
		}

		ResourceLocale.init(Strings.get(0));

		// Setup JFD callbacks
		DesktopLinkOpener.setUrlHandler(url -> AppContext.getPlatform().getDialogFactory().openURL(url));

		// install the help of the standalone designer (topic map in folder "jformdesigner/")
		HelpIndex.reload(null);

		// initialize component library
		ComponentLibrary.initialize();
		ComponentLibrary.load();

		registerPreferencePages();
		ProjectSettingsPanel.setLinkHandler(new ScopeOptions());

		// create and show main window
		mainWindow = new DesignerFrame();
		// Arguments are processed before the window becomes visible.
		mainWindow.processArgs(args);
		mainWindow.setVisible(true);

		// run startup task
		HintPreferenceHandler.schedule(new HintPreferenceHandler(mainWindow.getFileOpener()), 0);

		// Windows-only setup, done only when the native launcher class is present.
		if ((os.startsWith("Windows")) && isRunningInExe4j())
			WindowsLauncher.init();
	}


	/**
	 * Check if the supported version of java is available
	 * @return False will show an error message dialog and call {@link System#exit(int)} asynchronously
	 * on the AWT event queue. <code>True</code> will cause launch code to continue.
	 */
	public static boolean isJavaVersionSupported() {
		int currentVersion = JavaVersions.current();
		// Accepted range is MIN inclusive to LIMIT exclusive; a version equal to LIMIT is
		// rejected.
		if (currentVersion >= JavaVersionRange.MIN && currentVersion < JavaVersionRange.LIMIT)
			return true;

		// Picks the too-old or too-new message. The six arguments fill format placeholders 0 to 5
		// in this order.
		String message = MessageFormat.format(Strings.get((currentVersion < JavaVersionRange.MIN)? 1 : 2),
			JavaVersions.format(JavaVersionRange.MIN),
			System.getProperty("java.version"),
			System.getProperty("java.vm.name"),
			System.getProperty("java.vm.version"),
			System.getProperty("java.vm.info"),
			JavaVersions.format(JavaVersionRange.LIMIT));

		// Queued rather than run inline, so this method returns false first; the process then
		// exits with status 0.
		EventQueue.invokeLater(() -> {
			JOptionPane.showMessageDialog(null, message, Strings.get(0), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		});
		return false;
	}

	/**
	 * Registers the pages of the Preferences dialog (name and help id = the page's key in
	 * {@link PreferenceKeys2}, title from {@link UiStrings}): the global pages, then the pages
	 * that the project properties show too.
	 */
	static void registerPreferencePages() {
		FilterModel pages = FilterModel.getInstance();
		pages.add(new PageInfo(PreferenceKeys2.PREFS_GENERAL, PreferenceKeys2.PREFS_GENERAL,
			UiStrings.getString(UiStrings.GENERAL), FormDesignerOptionsPanel.class));
		pages.add(new PageInfo(PreferenceKeys2.PREFS_LOOK_AND_FEELS, PreferenceKeys2.PREFS_LOOK_AND_FEELS,
			UiStrings.getString(UiStrings.LOOK_AND_FEEL), LookAndFeelsPanel.class));
		pages.add(new PageInfo(PreferenceKeys2.PREFS_SEARCH_PATHS, PreferenceKeys2.PREFS_SEARCH_PATHS,
			UiStrings.getString(UiStrings.BEANINFO_SEARCH_PATHS), SearchPathPanel.class));
		pages.add(new PageInfo(PreferenceKeys2.PREFS_NATIVE_LIBRARY_PATHS, PreferenceKeys2.PREFS_NATIVE_LIBRARY_PATHS,
			UiStrings.getString(UiStrings.NATIVE_LIBRARY_PATHS), NativeLibraryPathsPanel.class));
		ComponentLibrary.addComponentPages(pages);
	}

	private static boolean isRunningInExe4j() {
		try {
			// Only the presence of this class is tested; it is never instantiated.
			Launcher.class.getClassLoader().loadClass("com.exe4j.Controller");
			return true;
		} catch (ClassNotFoundException ex) {
			return false;
		}
	}

	private static void redirectLogging() {
		File logRoot = AppContext.getPlatform().getSettingsRoot().getFile();
		File logFile = new File(logRoot, "jformdesigner.log");
		LogFileOutputStream fileOutput = new LogFileOutputStream(logFile, VersionInfo.getFullVersion());
		BufferedOutputStream bufferedFileOutput = new BufferedOutputStream(fileOutput);

		// Both streams still write to the console and share one buffered log file, so their output
		// interleaves in one log. Autoflush pushes each println through the buffer.
		System.setOut(new PrintStream(new TeeOutputStream(System.out, bufferedFileOutput), true));
		System.setErr(new PrintStream(new TeeOutputStream(System.err, bufferedFileOutput), true));
	}

	/**
	 * @return The main window, or null if it has not been created yet.
	 */
	public static JFrame getMainWindow() {
		return mainWindow;
	}

	public static void reloadMainWindow() {
		// Throws NullPointerException if called before startup has created the window.
		mainWindow.reload();
	}
}
