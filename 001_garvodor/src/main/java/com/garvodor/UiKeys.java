/*
 * Collects the string keys that name views, dialogs, property editors and layout line-property
 * panels, grouped by dotted prefixes such as ui. and layouts.; every member is a public static
 * final String, so the class holds no state and no behaviour.
 */
package com.garvodor;

/**
 * Key values used to identify UI elements.
 * 
 */
public class UiKeys {
	/**
	 * The main view keys share the ui. prefix followed by a view name ending in _view.
	 */
	public static final String DESIGN_VIEW = "ui.design_view";
	public static final String STRUCTURE_VIEW = "ui.structure_view";
	public static final String PROPERTIES_VIEW = "ui.properties_view";
	public static final String BINDINGS_VIEW = "ui.bindings_view";
	public static final String ERROR_LOG_VIEW = "ui.error_log_view";

	public static final String LAYOUTS_INDEX = "layouts.index";
	public static final String LAYOUTS_INDEX_ALT = "layouts.index";

	// Add event handlers dialog
	public static final String ADD_EVENT_HANDLERS = "ui.designer.events.add_event_handlers";
	
	// Property Editors
	public static final String ACTIONMAP_EDITOR = "ui.property_editors.actionmap";
	/**
	 * Property editor keys are ui.property_editors. followed by the edited type in lower case, as
	 * with ui.property_editors.color for the color editor.
	 */
	public static final String BORDER_EDITOR = "ui.property_editors.border";
	public static final String COLOR_EDITOR = "ui.property_editors.color";
	public static final String COMBOBOXMODEL_EDITOR = "ui.property_editors.comboboxmodel";
	public static final String DIMENSION_EDITOR = "ui.property_editors.dimension";
	public static final String FONT_EDITOR = "ui.property_editors.font";
	public static final String ICON_EDITOR = "ui.property_editors.icon";
	public static final String INPUTMAP_EDITOR = "ui.property_editors.inputmap";
	public static final String INSETS_EDITOR = "ui.property_editors.insets";
	public static final String KEYSTROKE_EDITOR = "ui.property_editors.keystroke";
	public static final String LISTMODEL_EDITOR = "ui.property_editors.listmodel";
	public static final String PAINT_EDITOR = "ui.property_editors.paint";
	public static final String POINT_EDITOR = "ui.property_editors.point";
	public static final String RECTANGLE_EDITOR = "ui.property_editors.rectangle";
	public static final String SPINNERMODEL_EDITOR = "ui.property_editors.spinnermodel";
	public static final String STRING_EDITOR = "ui.property_editors.string";
	public static final String STRINGARRAY_EDITOR = "ui.property_editors.stringarray";
	public static final String TABLEMODEL_EDITOR = "ui.property_editors.tablemodel";
	public static final String TREEMODEL_EDITOR = "ui.property_editors.treemodel";
	
	// Layout line properties
	public static final String FORMLAYOUT_LINE_PROPS = "layouts.formlayout.line_props";
	/**
	 * Line-property keys live under layouts., not ui., with the layout manager's name between that
	 * prefix and the line_props suffix.
	 */
	public static final String GRIDBAGLAYOUT_LINE_PROPS = "layouts.gridbaglayout.line_props";
	public static final String MIGLAYOUT_LINE_PROPS = "layouts.miglayout.line_props";
	public static final String TABLELAYOUT_LINE_PROPS = "layouts.tablelayout.line_props";
	
	// Localization dialogs
	public static final String CHOOSE_LOCALIZATION_KEY = "ui.localization.choose_key";
	/**
	 * Localization dialog keys all use the ui.localization. prefix followed by the dialog's
	 * action.
	 */
	public static final String DELETE_LOCALE = "ui.localization.delete_locale";
	public static final String EXTERNALIZE_STRINGS = "ui.localization.externalize_strings";
	public static final String INTERNALIZE_STRINGS = "ui.localization.internalize_strings";
	public static final String LOCALIZE = "ui.localization.localize";
	public static final String NEW_LOCALE = "ui.localization.new_locale";
	
	// Palette dialogs
	public static final String CHOOSE_BEAN = "ui.palette.choose_bean";
	/**
	 * Palette dialog keys use the ui.palette. prefix, here for the palette manager.
	 */
	public static final String PALETTE_MANAGER= "ui.palette.palette_manager";
	
	// Bindings dialogs
	public static final String BINDING_GROUP = "ui.binding.binding_group";
	/**
	 * Binding dialog keys share the ui.binding. prefix, including the table column and add columns
	 * keys that have no binding_ part in their last segment.
	 */
	public static final String BINDING_GENERAL = "ui.binding.binding_general";
	public static final String BINDING_ADVANCED = "ui.binding.binding_advanced";
	public static final String BINDING_TABLE_BINDING = "ui.binding.binding_table_binding";
	public static final String TABLE_COLUMN = "ui.binding.table_column";
	public static final String ADD_COLUMNS = "ui.binding.add_columns";
}
