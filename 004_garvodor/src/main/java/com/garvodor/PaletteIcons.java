/*
 * Defines the resource paths of the palette icons as string constants, each made by appending a
 * file name to PALETTE_DIR. Since every value is built only from literals, each one is a
 * compile-time constant that Java inlines into the classes that use it.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of the palette icons.
 *
 */
@Images
public class PaletteIcons {
    /**
     * Must end with a slash, because each constant appends its file name directly.
     */
    public static final String PALETTE_DIR =
            "com/garvodor/designer/resources/palette/";

    /**
     * The values are inlined at compile time, so changing a path requires recompiling every class
     * that reads it.
     */
    public static final String ACTION = PALETTE_DIR + "action.png";
    public static final String BUTTON = PALETTE_DIR + "button.png";
    public static final String BUTTON_GROUP = PALETTE_DIR + "buttonGroup.png";
    public static final String CHECK_BOX = PALETTE_DIR + "checkBox.png";
    public static final String CHECK_MENU_ITEM = PALETTE_DIR + "checkMenuItem.png";
    public static final String COMBO_BOX = PALETTE_DIR + "comboBox.png";
    public static final String DESKTOP_PANE = PALETTE_DIR + "desktopPane.png";
    public static final String DIALOG = PALETTE_DIR + "dialog.png";
    public static final String EDITOR_PANE = PALETTE_DIR + "editorPane.png";
    public static final String FORMATTED_TEXT_FIELD = PALETTE_DIR + "formattedTextField.png";
    public static final String FRAME = PALETTE_DIR + "frame.png";
    public static final String HSPACER = PALETTE_DIR + "hspacer.png";
    public static final String INTERNAL_FRAME = PALETTE_DIR + "internalFrame.png";
    public static final String LABEL = PALETTE_DIR + "label.png";
    public static final String LAYERED_PANE = PALETTE_DIR + "layeredPane.png";
    public static final String LIST = PALETTE_DIR + "list.png";
    public static final String MENU = PALETTE_DIR + "menu.png";
    public static final String MENU_BAR = PALETTE_DIR + "menuBar.png";
    public static final String MENU_ITEM = PALETTE_DIR + "menuItem.png";
    public static final String MENU_SEPARATOR = PALETTE_DIR + "menuSeparator.png";
    public static final String NON_VISUAL = PALETTE_DIR + "nonVisual.png";
    public static final String PANEL = PALETTE_DIR + "panel.png";
    public static final String PASSWORD_FIELD = PALETTE_DIR + "passwordField.png";
    public static final String POPUP_MENU = PALETTE_DIR + "popupMenu.png";
    public static final String PROGRESS_BAR = PALETTE_DIR + "progressbar.png";
    public static final String RADIO_BUTTON = PALETTE_DIR + "radioButton.png";
    public static final String RADIO_MENU_ITEM = PALETTE_DIR + "radioMenuItem.png";
    public static final String SCROLLBAR = PALETTE_DIR + "scrollbar.png";
    public static final String SCROLL_PANE = PALETTE_DIR + "scrollPane.png";
    public static final String SEPARATOR = PALETTE_DIR + "separator.png";
    public static final String SLIDER = PALETTE_DIR + "slider.png";
    public static final String SPINNER = PALETTE_DIR + "spinner.png";
    public static final String SPLIT_PANE = PALETTE_DIR + "splitPane.png";
    public static final String TABBED_PANE = PALETTE_DIR + "tabbedPane.png";
    public static final String TABLE = PALETTE_DIR + "table.png";
    public static final String TEXT_AREA = PALETTE_DIR + "textArea.png";
    public static final String TEXT_FIELD = PALETTE_DIR + "textField.png";
    public static final String TEXT_PANE = PALETTE_DIR + "textPane.png";
    public static final String TOGGLE_BUTTON = PALETTE_DIR + "toggleButton.png";
    public static final String TOOLBAR = PALETTE_DIR + "toolbar.png";
    public static final String TOOLBAR_SEPARATOR = PALETTE_DIR + "toolbarSeparator.png";
    public static final String TREE = PALETTE_DIR + "tree.png";
    /**
     * UNKNOWN is a path like every other entry, built from PALETTE_DIR the same way.
     */
    public static final String UNKNOWN = PALETTE_DIR + "unknown.png";
    public static final String VSPACER = PALETTE_DIR + "vspacer.png";
    public static final String WINDOW = PALETTE_DIR + "window.png";
}
