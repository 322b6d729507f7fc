/*
 * Public resource path constants for palette images, one per file under basePath. Each file name
 * equals the constant's name without its Path suffix, plus .png: checkBoxPath is basePath +
 * checkBox.png and hspacerPath is basePath + hspacer.png. Every constant is a compile-time
 * constant built from basePath, so classes that use them get the inlined string, and changing
 * basePath requires recompiling those classes.
 */
package com.garvodor;

@TypeMarker
public class PaletteIcons {
	/**
	 * basePath is public too, so callers can build paths for files that have no constant; it ends
	 * with a slash so file names append directly.
	 */
	public static final String basePath = "com/garvodor/designer/resources/palette/";
	public static final String actionPath = basePath + "action.png";
	public static final String buttonPath = basePath + "button.png";
	public static final String buttonGroupPath = basePath + "buttonGroup.png";
	public static final String checkBoxPath = basePath + "checkBox.png";
	public static final String checkMenuItemPath = basePath + "checkMenuItem.png";
	public static final String comboBoxPath = basePath + "comboBox.png";
	public static final String desktopPanePath = basePath + "desktopPane.png";
	public static final String dialogPath = basePath + "dialog.png";
	public static final String editorPanePath = basePath + "editorPane.png";
	public static final String formattedTextFieldPath = basePath + "formattedTextField.png";
	public static final String framePath = basePath + "frame.png";
	public static final String hspacerPath = basePath + "hspacer.png";
	public static final String internalFramePath = basePath + "internalFrame.png";
	public static final String labelPath = basePath + "label.png";
	public static final String layeredPanePath = basePath + "layeredPane.png";
	public static final String listPath = basePath + "list.png";
	public static final String menuPath = basePath + "menu.png";
	public static final String menuBarPath = basePath + "menuBar.png";
	public static final String menuItemPath = basePath + "menuItem.png";
	public static final String menuSeparatorPath = basePath + "menuSeparator.png";
	/**
	 * The names keep their files' exact case, such as buttonGroup, menuBar or toolbarSeparator,
	 * which matters because resource paths inside JAR files are case-sensitive.
	 */
	public static final String nonVisualPath = basePath + "nonVisual.png";
	public static final String panelPath = basePath + "panel.png";
	public static final String passwordFieldPath = basePath + "passwordField.png";
	public static final String popupMenuPath = basePath + "popupMenu.png";
	public static final String progressbarPath = basePath + "progressbar.png";
	public static final String radioButtonPath = basePath + "radioButton.png";
	public static final String radioMenuItemPath = basePath + "radioMenuItem.png";
	public static final String scrollbarPath = basePath + "scrollbar.png";
	public static final String scrollPanePath = basePath + "scrollPane.png";
	public static final String separatorPath = basePath + "separator.png";
	public static final String sliderPath = basePath + "slider.png";
	public static final String spinnerPath = basePath + "spinner.png";
	public static final String splitPanePath = basePath + "splitPane.png";
	public static final String tabbedPanePath = basePath + "tabbedPane.png";
	public static final String tablePath = basePath + "table.png";
	public static final String textAreaPath = basePath + "textArea.png";
	public static final String textFieldPath = basePath + "textField.png";
	public static final String textPanePath = basePath + "textPane.png";
	public static final String toggleButtonPath = basePath + "toggleButton.png";
	public static final String toolbarPath = basePath + "toolbar.png";
	public static final String toolbarSeparatorPath = basePath + "toolbarSeparator.png";
	public static final String treePath = basePath + "tree.png";
	public static final String unknownPath = basePath + "unknown.png";
	public static final String vspacerPath = basePath + "vspacer.png";
	/**
	 * Constants are listed alphabetically ignoring case, so a new one can be placed by its name.
	 */
	public static final String windowPath = basePath + "window.png";
}
