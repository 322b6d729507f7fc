/*
 * Holds resource paths for palette images under the palette folder, one per component kind plus
 * nonVisualIcon and unknownIcon. Most file names copy the constant's name in camelCase, so a
 * constant and its file are easy to pair. Resource lookups in a JAR are case-sensitive, so a file
 * name must match its string here letter for letter.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class PaletteIcons {

	public static final String basePath = "com/garvodor/designer/resources/palette/";

	public static final String actionIcon = basePath+"action.png";

	public static final String buttonIcon = basePath+"button.png";

	/**
	 * The file name is buttonGroup.png with a capital G, as written in the constant.
	 */
	public static final String buttonGroupIcon = basePath+"buttonGroup.png";

	public static final String checkBoxIcon = basePath+"checkBox.png";

	public static final String checkMenuItemIcon = basePath+"checkMenuItem.png";

	public static final String comboBoxIcon = basePath+"comboBox.png";

	public static final String desktopPaneIcon = basePath+"desktopPane.png";

	public static final String dialogIcon = basePath+"dialog.png";

	public static final String editorPaneIcon = basePath+"editorPane.png";

	public static final String formattedTextFieldIcon = basePath+"formattedTextField.png";

	public static final String frameIcon = basePath+"frame.png";

	public static final String hspacerIcon = basePath+"hspacer.png";

	public static final String internalFrameIcon = basePath+"internalFrame.png";

	public static final String labelIcon = basePath+"label.png";

	public static final String layeredPaneIcon = basePath+"layeredPane.png";

	public static final String listIcon = basePath+"list.png";

	public static final String menuIcon = basePath+"menu.png";

	public static final String menuBarIcon = basePath+"menuBar.png";

	public static final String menuItemIcon = basePath+"menuItem.png";

	public static final String menuSeparatorIcon = basePath+"menuSeparator.png";

	/**
	 * A separate image, not a variant of any component image.
	 */
	public static final String nonVisualIcon = basePath+"nonVisual.png";

	public static final String panelIcon = basePath+"panel.png";

	public static final String passwordFieldIcon = basePath+"passwordField.png";

	public static final String popupMenuIcon = basePath+"popupMenu.png";

	/**
	 * The file is progressbar.png in lower case, unlike the constant's name; renaming the string
	 * to match the constant would point at a file that is not shown here.
	 */
	public static final String progressBarIcon = basePath+"progressbar.png";

	public static final String radioButtonIcon = basePath+"radioButton.png";

	public static final String radioMenuItemIcon = basePath+"radioMenuItem.png";

	/**
	 * The file is scrollbar.png in lower case, the same pattern as progressbar.png.
	 */
	public static final String scrollBarIcon = basePath+"scrollbar.png";

	public static final String scrollPaneIcon = basePath+"scrollPane.png";

	public static final String separatorIcon = basePath+"separator.png";

	public static final String sliderIcon = basePath+"slider.png";

	public static final String spinnerIcon = basePath+"spinner.png";

	public static final String splitPaneIcon = basePath+"splitPane.png";

	public static final String tabbedPaneIcon = basePath+"tabbedPane.png";

	public static final String tableIcon = basePath+"table.png";

	public static final String textAreaIcon = basePath+"textArea.png";

	public static final String textFieldIcon = basePath+"textField.png";

	public static final String textPaneIcon = basePath+"textPane.png";

	public static final String toggleButtonIcon = basePath+"toggleButton.png";

	/**
	 * Lower-case toolbar here and in toolbarSeparator.png below, matching the file names rather
	 * than any Swing class name.
	 */
	public static final String toolbarIcon = basePath+"toolbar.png";

	public static final String toolbarSeparatorIcon = basePath+"toolbarSeparator.png";

	public static final String treeIcon = basePath+"tree.png";

	/**
	 * A file of its own, not built from any other constant.
	 */
	public static final String unknownIcon = basePath+"unknown.png";

	public static final String vspacerIcon = basePath+"vspacer.png";

	public static final String windowIcon = basePath+"window.png";

}
