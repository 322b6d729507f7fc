package com.garvodor;

/**
 * The library of components (beans) that a host sets up before it shows forms
 * or their settings: {@link #initialize()} installs the bean introspection of the
 * designer (as the IDE hosts do before they load a form), {@link #load()} loads
 * the global palette of the Swing components.
 */
public class ComponentLibrary
{
	public static void initialize() {
		BeanInfoSetup.initialize();
	}

	public static void load() {
		PaletteManager.getInstance().getPalette( null, ToolkitRegistry.getSwingToolkit() );
	}

	/**
	 * Adds the pages of the designer's components whose settings can be global or project
	 * specific (a {@link ProjectSettingsPanel} each): the same pages, under the same names, in the
	 * Preferences and in the project properties, so that each links to the other.
	 */
	public static void addComponentPages( FilterModel pageList ) {
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_NULLLAYOUT, PreferenceKeys2.PREFS_NULLLAYOUT,
			UiStrings.getString( UiStrings.NULL_LAYOUT ), GridSettingsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_GRIDBAGLAYOUT, PreferenceKeys2.PREFS_GRIDBAGLAYOUT,
			UiStrings.getString( UiStrings.GRID_BAG_LAYOUT ), DefaultSpecsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_FORMLAYOUT, PreferenceKeys2.PREFS_FORMLAYOUT,
			UiStrings.getString( UiStrings.FORM_LAYOUT ), FormLayoutEditorPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_MIGLAYOUT, PreferenceKeys2.PREFS_MIGLAYOUT,
			UiStrings.getString( UiStrings.MIG_LAYOUT ), LayoutSettingsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA, PreferenceKeys2.PREFS_JAVA,
			UiStrings.getString( UiStrings.JAVA_CODE_GENERATOR ), CodeGenOptionsDialog.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA_TEMPLATES, PreferenceKeys2.PREFS_JAVA_TEMPLATES,
			UiStrings.getString( UiStrings.TEMPLATES ), TemplatesPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA_BINDING, PreferenceKeys2.PREFS_JAVA_BINDING,
			UiStrings.getString( UiStrings.BINDING ), BindingSettingsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA_LOCALIZATION, PreferenceKeys2.PREFS_JAVA_LOCALIZATION,
			UiStrings.getString( UiStrings.LOCALIZATION ), I18nSettingsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_LOCALIZATION, PreferenceKeys2.PREFS_LOCALIZATION,
			UiStrings.getString( UiStrings.LOCALIZATION ), LocalizationPreferences.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA_CODE_STYLE, PreferenceKeys2.PREFS_JAVA_CODE_STYLE,
			UiStrings.getString( UiStrings.CODE_STYLE ), CodeStylePanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_JAVA_LAYOUT, PreferenceKeys2.PREFS_JAVA_LAYOUT,
			UiStrings.getString( UiStrings.LAYOUT_MANAGERS ), LayoutOptionsPanel.class ) );
		pageList.add( new PageInfo( PreferenceKeys2.PREFS_PROPERTIES_VIEW, PreferenceKeys2.PREFS_PROPERTIES_VIEW,
			UiStrings.getString( UiStrings.CLIENT_PROPERTIES ), StringArrayPropertyPanel.class ) );
	}

	/**
	 * Adds the project pages that the plug-ins contribute. The standalone designer loads no
	 * plug-ins.
	 */
	public static void addPluginPages( FilterModel pageList ) {
	}
}
