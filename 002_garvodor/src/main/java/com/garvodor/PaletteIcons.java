/*
 * Holds classpath paths of the SVG icons for designer palette entries as string constants, for
 * lookup through the toolkit's @Images annotation. Each path carries a ";16x16" suffix. Each file
 * name equals its constant name minus the Icon suffix, e.g. checkBoxIcon → checkBox.svg, so a new
 * entry should follow the same pattern.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface PaletteIcons
{
	/**
	 * The constants below repeat this prefix literally rather than build on it, so editing it
	 * changes no other path.
	 */
	String paletteIconBase = "com/garvodor/designer/resources/palette/";

	/**
	 * Button-like entries, including the button group.
	 */
	String labelIcon = "com/garvodor/designer/resources/palette/label.svg;16x16";
	String buttonIcon = "com/garvodor/designer/resources/palette/button.svg;16x16";
	String checkBoxIcon = "com/garvodor/designer/resources/palette/checkBox.svg;16x16";
	String radioButtonIcon = "com/garvodor/designer/resources/palette/radioButton.svg;16x16";
	String toggleButtonIcon = "com/garvodor/designer/resources/palette/toggleButton.svg;16x16";
	String buttonGroupIcon = "com/garvodor/designer/resources/palette/buttonGroup.svg;16x16";

	/**
	 * Text input, list, value-selection and spacer entries, plus the action entry.
	 */
	String textFieldIcon = "com/garvodor/designer/resources/palette/textField.svg;16x16";
	String formattedTextFieldIcon = "com/garvodor/designer/resources/palette/formattedTextField.svg;16x16";
	String passwordFieldIcon = "com/garvodor/designer/resources/palette/passwordField.svg;16x16";
	String textAreaIcon = "com/garvodor/designer/resources/palette/textArea.svg;16x16";
	String comboBoxIcon = "com/garvodor/designer/resources/palette/comboBox.svg;16x16";
	String listIcon = "com/garvodor/designer/resources/palette/list.svg;16x16";
	String spinnerIcon = "com/garvodor/designer/resources/palette/spinner.svg;16x16";
	String sliderIcon = "com/garvodor/designer/resources/palette/slider.svg;16x16";
	String editorPaneIcon = "com/garvodor/designer/resources/palette/editorPane.svg;16x16";
	String textPaneIcon = "com/garvodor/designer/resources/palette/textPane.svg;16x16";
	String progressbarIcon = "com/garvodor/designer/resources/palette/progressbar.svg;16x16";
	String hspacerIcon = "com/garvodor/designer/resources/palette/hspacer.svg;16x16";
	String vspacerIcon = "com/garvodor/designer/resources/palette/vspacer.svg;16x16";
	String actionIcon = "com/garvodor/designer/resources/palette/action.svg;16x16";

	/**
	 * Table, tree and scrollbar entries.
	 */
	String tableIcon = "com/garvodor/designer/resources/palette/table.svg;16x16";
	String treeIcon = "com/garvodor/designer/resources/palette/tree.svg;16x16";
	String scrollbarIcon = "com/garvodor/designer/resources/palette/scrollbar.svg;16x16";

	/**
	 * Container, toolbar and separator entries. Note that separatorIcon and menuSeparatorIcon
	 * point to different files.
	 */
	String panelIcon = "com/garvodor/designer/resources/palette/panel.svg;16x16";
	String scrollPaneIcon = "com/garvodor/designer/resources/palette/scrollPane.svg;16x16";
	String tabbedPaneIcon = "com/garvodor/designer/resources/palette/tabbedPane.svg;16x16";
	String splitPaneIcon = "com/garvodor/designer/resources/palette/splitPane.svg;16x16";
	String toolbarIcon = "com/garvodor/designer/resources/palette/toolbar.svg;16x16";
	String toolbarSeparatorIcon = "com/garvodor/designer/resources/palette/toolbarSeparator.svg;16x16";
	String separatorIcon = "com/garvodor/designer/resources/palette/separator.svg;16x16";

	/**
	 * Desktop, internal frame and layered pane entries.
	 */
	String desktopPaneIcon = "com/garvodor/designer/resources/palette/desktopPane.svg;16x16";
	String internalFrameIcon = "com/garvodor/designer/resources/palette/internalFrame.svg;16x16";
	String layeredPaneIcon = "com/garvodor/designer/resources/palette/layeredPane.svg;16x16";

	/**
	 * Top-level window entries.
	 */
	String dialogIcon = "com/garvodor/designer/resources/palette/dialog.svg;16x16";
	String frameIcon = "com/garvodor/designer/resources/palette/frame.svg;16x16";
	String windowIcon = "com/garvodor/designer/resources/palette/window.svg;16x16";

	/**
	 * Menu-related entries, from menu bar to menu separator.
	 */
	String menuIcon = "com/garvodor/designer/resources/palette/menu.svg;16x16";
	String checkMenuItemIcon = "com/garvodor/designer/resources/palette/checkMenuItem.svg;16x16";
	String radioMenuItemIcon = "com/garvodor/designer/resources/palette/radioMenuItem.svg;16x16";
	String menuItemIcon = "com/garvodor/designer/resources/palette/menuItem.svg;16x16";
	String menuBarIcon = "com/garvodor/designer/resources/palette/menuBar.svg;16x16";
	String popupMenuIcon = "com/garvodor/designer/resources/palette/popupMenu.svg;16x16";
	String menuSeparatorIcon = "com/garvodor/designer/resources/palette/menuSeparator.svg;16x16";

	/**
	 * The non-visual entry, and unknownIcon, which has its own file.
	 */
	String nonVisualIcon = "com/garvodor/designer/resources/palette/nonVisual.svg;16x16";
	String unknownIcon = "com/garvodor/designer/resources/palette/unknown.svg;16x16";
}
