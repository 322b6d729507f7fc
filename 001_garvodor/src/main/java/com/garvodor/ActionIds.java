/*
 * String keys for the designer's toolbar actions, grouped by the toolbar they belong to.
 * FormEditor uses them both as keys in its per-editor action map, which getStoredAction reads, and
 * as ids for the KeyedAction and CheckedAction toolbar wrappers, so a key and the action stored
 * under it stay paired.
 */
package com.garvodor;

public class ActionIds {

	// general
	public static final String NEW_FORM = "JFormDesigner.NewFormAction";
	public static final String CONVERT_FORMS = "JFormDesigner.ConvertFormsAction";
	public static final String GOTO_JFD_OR_JAVA = "JFormDesigner.GotoJfdOrJavaAction";

	// form toolbar
	public static final String PALETTE_MANAGER = "JFormDesigner.PaletteManagerAction";
	/**
	 * RUN maps to the editor's single RunAction, and the two variants map to actions taken from
	 * that same instance.
	 */
	public static final String RUN = "JFormDesigner.RunAction";
	public static final String RUN_CLOSE_ALL = "JFormDesigner.RunCloseAllAction";
	public static final String RUN_AUTO_CLOSE = "JFormDesigner.RunAutoCloseAction";
	public static final String REFRESH = "JFormDesigner.RefreshAction";

	/**
	 * These five are put into the action map even when the form is not localizable; only their
	 * toolbar buttons depend on that.
	 */
	public static final String LOCALIZE = "JFormDesigner.LocalizeAction";
	public static final String NEW_LOCALE = "JFormDesigner.NewLocaleAction";
	public static final String DELETE_LOCALE = "JFormDesigner.DeleteLocaleAction";
	public static final String EXTERNALIZE = "JFormDesigner.ExternalizeAction";
	public static final String INTERNALIZE = "JFormDesigner.InternalizeAction";

	public static final String GENERATE = "JFormDesigner.GenerateAction";

	public static final String SELECTION_MODE = "JFormDesigner.SelectionModeAction";
	public static final String MARQUEE_SELECTION = "JFormDesigner.MarqueeSelectionAction";
	public static final String CHOOSE_BEAN = "JFormDesigner.ChooseBeanAction";

	// structure toolbar
	public static final String EXPAND_ALL = "JFormDesigner.ExpandAllAction";
	public static final String COLLAPSE_ALL = "JFormDesigner.CollapseAllAction";

	// properties toolbar
	public static final String GROUP_BY_CATEGORY = "JFormDesigner.GroupByCategoryAction";
	public static final String GROUP_BY_DEFINING_TYPE = "JFormDesigner.GroupByDefiningTypeAction";
	public static final String GROUP_BY_ALPHABET = "JFormDesigner.GroupByAlphabetAction";
	public static final String SHOW_FILTER = "JFormDesigner.ShowFilterAction";
	public static final String RESTORE_DEFAULT_VALUE = "JFormDesigner.RestoreDefaultValueAction";

	public static final String SHOW_STRUCTURE_IN_EDITOR = "JFormDesigner.ShowStructureInEditorAction";

}
