package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Static, application-wide hooks for native Mac application menu events, plus Aqua-specific
 * component styling. Setting any listener installs the native application the first time; later
 * setters reuse it. A later call to a setter replaces the previous listener, so only one listener
 * of each kind is active at a time.
 */
public class MacSupport {
	public static boolean textured; // use textured segmented button style

	/**
	 * Gradient segmented buttons get no margin; textured ones get 5 pixels on each side.
	 */
	private static final Insets noMargin = new Insets(0, 0, 0, 0);
	private static final Insets defaultMargin = new Insets(5, 5, 5, 5);

	private static MacApplication macApp;
	/**
	 * Source of every ActionEvent built by MacApplicationAdapter; may be null.
	 */
	private static Object appTarget;

	private static ActionListener aboutListener;
	private static ActionListener preferencesListener;
	private static CanQuitHandler quitHandler;
	private static ActionListener openFileListener;

	/**
	 * Get the listener for native about menu item.
	 * @return listener or <code>null</code>
	 */
	public static ActionListener getAboutListener() {
		return aboutListener;
	}

	/**
	 * Get the source object of the events passed to the listeners.
	 * @return target or <code>null</code>
	 */
	public static Object getAppTarget() {
		return appTarget;
	}

	/**
	 * Set the source object of the events passed to the listeners.
	 * @param appTarget target or <code>null</code>
	 */
	public static void setAppTarget(Object appTarget) {
		MacSupport.appTarget = appTarget;
	}

	/**
	 * Set the listener for native about menu item.
	 * @param aboutListener new listener or <code>null</code>
	 */
	public static void setAboutListener(ActionListener aboutListener) {
		MacSupport.aboutListener = aboutListener;
		// A null listener still installs the native application, which then leaves about events
		// unhandled.
		ensureInstalled();
	}

	/**
	 * Get the listener for native preferences menu item.
	 * @return listener or <code>null</code>
	 */
	public static ActionListener getPreferencesListener() {
		return preferencesListener;
	}

	/**
	 * Set the listener for native preferences menu item.
	 * @param preferencesListener new listener or <code>null</code>
	 */
	public static void setPreferencesListener(ActionListener preferencesListener) {
		MacSupport.preferencesListener = preferencesListener;
		ensureInstalled();
		// Enables the native Preferences menu item even when the listener is null. macApp is
		// non-null here because ensureInstalled has just run.
		macApp.enablePreferences();
	}

	/**
	 * Get the quit handler called, before quit/terminate application.
	 * @return quit handler or <code>null</code>
	 */
	public static CanQuitHandler getQuitHandler() {
		return quitHandler;
	}

	/**
	 * Set the handler called, before quit/terminate application.
	 * @param quitHandler new handler or <code>null</code>
	 */
	public static void setQuitHandler(CanQuitHandler quitHandler) {
		MacSupport.quitHandler = quitHandler;
		ensureInstalled();
	}

	/**
	 * Get the listener for native 'open file' events.
	 * @return listener or <code>null</code>
	 */
	public static ActionListener getOpenFileListener() {
		return openFileListener;
	}

	/**
	 * Set the listener for native 'open file' events.
	 * @param openFileListener new listener or <code>null</code>
	 */
	public static void setOpenFileListener(ActionListener openFileListener) {
		MacSupport.openFileListener = openFileListener;
		ensureInstalled();
	}


	/**
	 * Creates the native application at most once; every later call returns immediately.
	 */
	private static void ensureInstalled() {
		if (macApp != null)
			return;

		// Design-time mode is off only while the application is constructed, and the previous
		// value is restored right after.
		boolean oldDesignTime = Beans.isDesignTime();
		Beans.setDesignTime(false);

		macApp = new MacApplication();

		Beans.setDesignTime(oldDesignTime);
	}

	/**
	 * Apply Mac Look&amp;Feel specific button style and hover border handling.
	 *
	 * @param button Button to style
	 */
	public static void applyMacButtonStyle(AbstractButton button) {
		// The border starts hidden, unless this is a selected toggle button. The handler then
		// shows it on hover.
		MacButtonHoverHandler.updateBorder(button, false);
		MacButtonHoverHandler mouseListener = new MacButtonHoverHandler();
		button.addMouseListener(mouseListener);

		// Client properties and margins apply only when this check passes. Hover border handling
		// is added in either case.
		if (PlatformInfo.IS_MAC_JAVA_FIX_OK) {
			button.putClientProperty("JButton.buttonType",
					textured ? "segmentedTextured" : "segmentedGradient");
			button.putClientProperty("JButton.segmentPosition", "only");

			button.setMargin(textured ? defaultMargin : noMargin);

			// keep border state in sync with the selection of toggle buttons
			if (button instanceof JToggleButton)
				button.addItemListener(mouseListener);
		}
	}

	/**
	 * Get the font for trees.
	 *
	 * @param c Component that provides fallback font
	 * @return font for trees
	 */
	public static Font getTreeFont(Component c) {
		// Falls back to the component's own font when the look and feel defines none.
		Font font = UIManager.getFont("Tree.font");
		if (font == null)
			font = c.getFont();
		return font;
	}

	/**
	 * Get the font for icon buttons.
	 *
	 * @param c Component that provides fallback font
	 * @return font for icons
	 */
	public static Font getIconButtonFont(Component c) {
		// Uses the same fallback as getTreeFont, for the IconButton.font key.
		Font font = UIManager.getFont("IconButton.font");
		if (font == null)
			font = c.getFont();
		return font;
	}

	/**
	 * Apply small size variant to a component and all its children.
	 *
	 * @param comp Component that should be styled with small size variant
	 */
	public static void applySmallSizeVariant(Component comp) {
		// Only these types get the small variant. Other components are left unchanged, but their
		// children are still visited.
		if (comp instanceof JLabel || comp instanceof JButton ||
			comp instanceof JToggleButton || comp instanceof JCheckBox ||
			comp instanceof JRadioButton || comp instanceof JComboBox ||
			comp instanceof JProgressBar || comp instanceof JSlider ||
			comp instanceof JTextComponent || comp instanceof JSpinner)
			((JComponent)comp).putClientProperty("JComponent.sizeVariant", "small");

		// Recurses through the whole tree, so nested panels are styled too.
		if (comp instanceof Container) {
			for (Component child : ((Container)comp).getComponents())
				applySmallSizeVariant(child);
		}
	}

	/**
	 * On Mac OS X with Aqua, replace the shared panel background color
	 * of sub components with an equal color.
	 *
	 * @param comp Panel that should be styled
	 */
	public static void applyPanelColors(Component comp) {
		// Does nothing on other platforms or with other look and feels.
		if (PlatformInfo.IS_MAC_OS_X && SwingHelper.isAqua())
			new PanelColorizer().visit(comp);
	}
}
