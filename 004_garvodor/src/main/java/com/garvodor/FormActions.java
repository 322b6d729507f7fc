/*
 * Registers the plugin's actions with the IDE action manager and places some of them in built-in
 * menus and the main toolbar. Each action is described by a five-slot string array, and the arrays
 * are grouped into lists. registerActions walks each list, wraps every array in the action class
 * assigned to that list and registers it under the array's id. Four more actions are built one by
 * one: three are filled in by configureAction and then added to the NewGroup, ProjectViewPopupMenu
 * and MainToolBar groups, while the test-form action gets its array directly.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.util.IconLoader;

import javax.swing.KeyStroke;

/**
 * IntelliJ IDEA actions.
 */
public class FormActions
{
	/**
	 * Each id is the key passed to registerAction and also slot 0 of the matching info array, so
	 * the same string finds the action in the ActionManager.
	 */
	public static final String NEW_FORM_ACTION = "JFormDesigner.NewFormAction";
	public static final String CONVERT_FORMS_ACTION = "JFormDesigner.ConvertFormsAction";
	public static final String GOTO_JFD_OR_JAVA_ACTION = "JFormDesigner.GotoJfdOrJavaAction";

	public static final String PALETTE_MANAGER_ACTION = "JFormDesigner.PaletteManagerAction";
	public static final String RUN_ACTION = "JFormDesigner.RunAction";
	public static final String RUN_CLOSE_ALL_ACTION = "JFormDesigner.RunCloseAllAction";
	public static final String RUN_AUTO_CLOSE_ACTION = "JFormDesigner.RunAutoCloseAction";
	public static final String REFRESH_ACTION = "JFormDesigner.RefreshAction";
	public static final String LOCALIZE_ACTION = "JFormDesigner.LocalizeAction";
	public static final String NEW_LOCALE_ACTION = "JFormDesigner.NewLocaleAction";
	public static final String DELETE_LOCALE_ACTION = "JFormDesigner.DeleteLocaleAction";
	public static final String EXTERNALIZE_ACTION = "JFormDesigner.ExternalizeAction";
	public static final String INTERNALIZE_ACTION = "JFormDesigner.InternalizeAction";
	public static final String GENERATE_ACTION = "JFormDesigner.GenerateAction";
	public static final String SELECTION_MODE_ACTION = "JFormDesigner.SelectionModeAction";
	public static final String MARQUEE_SELECTION_ACTION = "JFormDesigner.MarqueeSelectionAction";
	public static final String CHOOSE_BEAN_ACTION = "JFormDesigner.ChooseBeanAction";
	public static final String EXPAND_ALL_ACTION = "JFormDesigner.ExpandAllAction";
	public static final String COLLAPSE_ALL_ACTION = "JFormDesigner.CollapseAllAction";
	public static final String GROUP_BY_CATEGORY_ACTION = "JFormDesigner.GroupByCategoryAction";
	public static final String GROUP_BY_DEFINING_TYPE_ACTION = "JFormDesigner.GroupByDefiningTypeAction";
	public static final String GROUP_BY_ALPHABET_ACTION = "JFormDesigner.GroupByAlphabetAction";
	public static final String SHOW_FILTER_ACTION = "JFormDesigner.ShowFilterAction";
	public static final String RESTORE_DEFAULT_VALUE_ACTION = "JFormDesigner.RestoreDefaultValueAction";
	public static final String SHOW_STRUCTURE_IN_EDITOR_ACTION = "JFormDesigner.ShowStructureInEditorAction";


	/**
	 * Slot layout of every info array: [0] action id, [1] text, [2] description or null, [3]
	 * keystroke text for KeyStroke.getKeyStroke or null, [4] classpath icon path or null.
	 * configureAction reads all five slots, and the wrapper classes receive the whole array.
	 */
	private static final String[] newFormInfo = {
		NEW_FORM_ACTION,
		"New JFormDesigner Form",
		"Create new JFormDesigner form",
		null,
		"/com/garvodor/common/resources/objects/form.png",
	};

	private static final String[] convertFormsInfo = {
		CONVERT_FORMS_ACTION,
		"Convert to JFormDesigner Form...",
		"Convert IntelliJ IDEA or NetBeans forms to JFormDesigner forms",
		null,
		"/com/garvodor/common/resources/actions/convert_form.png",
	};

	/**
	 * The only info array with a shortcut, so configureAction adds "control shift D" to the
	 * default keymap under GOTO_JFD_OR_JAVA_ACTION.
	 */
	private static final String[] gotoFormInfo = {
		GOTO_JFD_OR_JAVA_ACTION,
		"Go to JFormDesigner form / Java code",
		null,
		"control shift D",
		"/com/garvodor/idea/resources/goto_jfd.png",
	};

	private static final String[] paletteManagerInfo = {
		FormActions.PALETTE_MANAGER_ACTION,
		"Palette Manager...",
		null,
		null,
		"/com/garvodor/designer/resources/palette.png",
	};

	/**
	 * Not in any list; registerActions hands this array to TitleUpdatingAction on its own.
	 */
	private static final String[] testFormInfo = {
		RUN_ACTION,
		"&Test Form",
		null,
		null,
		"/com/garvodor/common/resources/actions/test_form.png",
	};

	/**
	 * No description, shortcut or icon, so only the id and text slots carry data.
	 */
	private static final String[] closeAllTestFormsInfo = {
		RUN_CLOSE_ALL_ACTION,
		"Close All Test Forms",
		null,
		null,
		null,
	};

	private static final String[] autoCloseTestFormsInfo = {
		RUN_AUTO_CLOSE_ACTION,
		"Auto-close Test Forms",
		null,
		null,
		null,
	};

	private static final String[] refreshInfo = {
		REFRESH_ACTION,
		"&Refresh",
		"Refresh designer",
		null,
		"/com/formdev/toolkit/resources/actions/refresh.png",
	};

	private static final String[] localizeInfo = {
		LOCALIZE_ACTION,
		"&Localize...",
		null,
		null,
		"/com/garvodor/common/resources/actions/localize.png",
	};

	private static final String[] newLocaleInfo = {
		NEW_LOCALE_ACTION,
		"&New Locale...",
		null,
		null,
		"/com/garvodor/common/resources/actions/new_locale.png",
	};

	private static final String[] deleteLocaleInfo = {
		DELETE_LOCALE_ACTION,
		"&Delete Locale...",
		null,
		null,
		"/com/garvodor/common/resources/actions/delete_locale.png",
	};

	private static final String[] externalizeInfo = {
		EXTERNALIZE_ACTION,
		"&Externalize Strings...",
		null,
		null,
		"/com/garvodor/designer/resources/actions/externalize.png",
	};

	private static final String[] internalizeInfo = {
		INTERNALIZE_ACTION,
		"&Internalize Strings...",
		null,
		null,
		"/com/garvodor/designer/resources/actions/internalize.png",
	};

	private static final String[] generateCodeInfo = {
		GENERATE_ACTION,
		"&Generate Java Code",
		null,
		null,
		"/com/garvodor/common/resources/actions/java_code_gen.png",
	};

	private static final String[] expandAllInfo = {
		EXPAND_ALL_ACTION,
		"Expand All",
		null,
		null,
		"/com/formdev/toolkit/resources/actions/expand_all.png",
	};

	private static final String[] collapseAllInfo = {
		COLLAPSE_ALL_ACTION,
		"Collapse All",
		null,
		null,
		"/com/formdev/toolkit/resources/actions/collapse_all.png",
	};

	private static final String[] showStructureInfo = {
		SHOW_STRUCTURE_IN_EDITOR_ACTION,
		"Show Structure in Editor",
		"Show structure view in editor.",
		null,
		"/com/garvodor/designer/resources/component_tree.png",
	};

	private static final String[] groupByCategoryInfo = {
		GROUP_BY_CATEGORY_ACTION,
		"Group by Category",
		null,
		null,
		"/com/garvodor/designer/resources/actions/category_sort.png",
	};

	private static final String[] groupByDefiningTypeInfo = {
		GROUP_BY_DEFINING_TYPE_ACTION,
		"Group by Defining Type",
		null,
		null,
		"/com/garvodor/designer/resources/actions/defining_type_sort.png",
	};

	private static final String[] groupByAlphabetInfo = {
		GROUP_BY_ALPHABET_ACTION,
		"Alphabetical",
		null,
		null,
		"/com/garvodor/designer/resources/actions/alphabet_sort.png",
	};

	private static final String[] showFilterInfo = {
		SHOW_FILTER_ACTION,
		"Show Filter",
		null,
		null,
		"/com/garvodor/designer/resources/actions/search.png",
	};

	private static final String[] restoreDefaultValueInfo = {
		RESTORE_DEFAULT_VALUE_ACTION,
		"&Restore Default Value",
		null,
		null,
		"/com/garvodor/designer/resources/actions/restore_defaults.png",
	};

	/**
	 * Empty for now, so the first loop in registerActions registers nothing. Info arrays added
	 * here are registered as DelegatingAction.
	 */
	private static final String[][] noActionInfos = {
	};

	/**
	 * Each array here becomes a ToggleActionProxy.
	 */
	private static final String[][] structureActionInfos = {
		showStructureInfo,
	};

	/**
	 * Each array here becomes an ActionWrapper, registered in list order.
	 */
	private static final String[][] mainActionInfos = {
		paletteManagerInfo,
		closeAllTestFormsInfo,
		refreshInfo,
		localizeInfo,
		newLocaleInfo,
		deleteLocaleInfo,
		externalizeInfo,
		internalizeInfo,
		generateCodeInfo,
		expandAllInfo,
		collapseAllInfo,
		restoreDefaultValueInfo,
	};

	/**
	 * Entries here are registered as NamedToggleAction instances rather than ActionWrapper.
	 */
	private static final String[][] filterActionInfos = {
		autoCloseTestFormsInfo,
		groupByCategoryInfo,
		groupByDefiningTypeInfo,
		groupByAlphabetInfo,
		showFilterInfo,
	};

//---- static methods -----------------------------------------------------------

	public static void registerActions( ActionManager actionManager, PluginId pluginId )
	{
		// Every loop keys the registration on info[0], while the action object receives the whole
		// array.
		for( String[] info : noActionInfos ) {
			DelegatingAction simpleInfo = new DelegatingAction( info );
			actionManager.registerAction( info[0], simpleInfo, pluginId );
		}

		for( String[] info : structureActionInfos ) {
			ToggleActionProxy structureInfo = new ToggleActionProxy( info );
			actionManager.registerAction( info[0], structureInfo, pluginId );
		}

		for( String[] info : mainActionInfos ) {
			ActionWrapper mainInfo = new ActionWrapper( info );
			actionManager.registerAction( info[0], mainInfo, pluginId );
		}

		for( String[] info : filterActionInfos ) {
			NamedToggleAction wrapper = new NamedToggleAction( info );
			actionManager.registerAction( info[0], wrapper, pluginId );
		}

		// create and register action for "Go to JFormDesigner form/Java Code" and add it to toolbar
		GoToCounterpartAction gotoAction = new GoToCounterpartAction();
		// Fills text, icon and the keymap entry from gotoFormInfo before the action is registered
		// under the same id that the shortcut was bound to.
		configureAction( gotoAction, gotoFormInfo );
		actionManager.registerAction( GOTO_JFD_OR_JAVA_ACTION, gotoAction, pluginId );

		// create and register action for "Test Form"
		actionManager.registerAction( RUN_ACTION, new TitleUpdatingAction( testFormInfo ), pluginId );

		// create and register action for "New JFormDesigner Form"
		NewFormAction newFormAction = new NewFormAction();
		// newFormInfo has a description and icon but no shortcut, so no keymap entry is added.
		configureAction( newFormAction, newFormInfo );
		actionManager.registerAction( NEW_FORM_ACTION, newFormAction, pluginId );

		// create and register action for "Convert to JFormDesigner Form"
		ConvertFormAction convertAction = new ConvertFormAction();
		// convertFormsInfo likewise has a description and icon but no shortcut.
		configureAction( convertAction, convertFormsInfo );
		actionManager.registerAction( CONVERT_FORMS_ACTION, convertAction, pluginId );

		// add "New JFormDesigner Form" action to group ("New -> JFormDesigner Form" in project tree popup menu)
		DefaultActionGroup newGroup = (DefaultActionGroup) actionManager.getAction( "NewGroup" );
		// The same instance that was registered is placed in the New group directly after the
		// NewDir entry; the cast lets items be added to the group fetched by id.
		newGroup.add( newFormAction, new Constraints( Anchor.AFTER, "NewDir" ) );

		// add "Convert to JFD Form" action to group (project tree popup menu)
		DefaultActionGroup projectViewPopupMenuGroup = (DefaultActionGroup) actionManager.getAction( "ProjectViewPopupMenu" );
		// Places the convert action just before the $Delete entry of the project view popup.
		projectViewPopupMenuGroup.add( convertAction, new Constraints( Anchor.BEFORE, "$Delete" ) );

		// add "Go to JFD form/java code" action to toolbar
		DefaultActionGroup mainToolbarGroup = (DefaultActionGroup) actionManager.getAction( "MainToolBar" );
		// The goto action and a separator are both anchored before ShowSettings in the main
		// toolbar.
		mainToolbarGroup.add( gotoAction, new Constraints( Anchor.BEFORE, "ShowSettings" ) );
		mainToolbarGroup.add( Separator.getInstance(), new Constraints( Anchor.BEFORE, "ShowSettings" ) );
	}

	/**
	 * Copies an info array into the action's template presentation: text in every case,
	 * description and icon only when their slots are non-null. For example, gotoFormInfo sets text
	 * and icon, leaves the description unchanged and binds control+shift+D.
	 */
	static void configureAction( AnAction action, String[] data ) {
		// configure
		Presentation templatePresentation = action.getTemplatePresentation();
		templatePresentation.setText( data[1] );
		// Most arrays leave this slot null, and then the template description is left as it was.
		if( data[2] != null )
			templatePresentation.setDescription( data[2] );

		// keyboard shortcut
		if( data[3] != null ) {
			KeyStroke shortcutStroke = KeyStroke.getKeyStroke( data[3] );
			// KeyStroke.getKeyStroke returns null for text it cannot parse, so a misspelled
			// keystroke leaves the action without a shortcut and raises no error.
			if( shortcutStroke != null ) {
				KeymapManager keymapManager = KeymapManager.getInstance();
				// The shortcut goes into the keymap named "$default" and is bound by action id,
				// not on the action object.
				Keymap activeKeymap = keymapManager.getKeymap( "$default" );
				activeKeymap.addShortcut( data[0], new KeyboardShortcut( shortcutStroke, null ) );
			}
		}

		// icon
		if( data[4] != null )
			templatePresentation.setIcon( IconLoader.getIcon( data[4] ) );
	}
}
