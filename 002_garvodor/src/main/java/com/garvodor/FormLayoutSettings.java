/*
 * Keeps the FormLayout designer defaults in a Preferences node through PreferenceStore. These are
 * the default and minimum column and row sizes, the default content and gap column and row specs,
 * an intelligap flag, a Forms version and a list of custom types. The constructor reads every key
 * once into fields, falling back to built-in values when a key is absent. Each setter updates its
 * field, then writes the preference and passes the built-in value as the helper's default
 * argument. Custom types are loaded first because they build the FormSpecRegistry whose spec index
 * configures the SpecCoder, which then parses and encodes all four spec strings.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Settings for FormLayout.
 *
 */
public class FormLayoutSettings
	extends PreferenceStore
{
	/**
	 * The class object serves as the key under which the PreferenceStore helpers find this store's
	 * instances, enabled flag and listeners.
	 */
	public static final Object SETTINGS_KEY = FormLayoutSettings.class;

	private static final String SETTINGS_NODE_PATH = "designer/formlayout";
	private static final String ENABLED_KEY = "_settingsEnabled";

	private static final String FORMS_VERSION_KEY = "formsversion";
	private static final String DEFAULT_COLUMN_MIN_SIZE_KEY = "defaultcolumnminsize";
	private static final String DEFAULT_COLUMN_MAX_SIZE_KEY = "defaultcolumnmaxsize";
	private static final String DEFAULT_ROW_MIN_SIZE_KEY = "defaultrowminsize";
	private static final String DEFAULT_ROW_MAX_SIZE_KEY = "defaultrowmaxsize";
	private static final String MINIMUM_COLUMN_SIZE_KEY = "minimumcolumnsize";
	private static final String MINIMUM_ROW_SIZE_KEY = "minimumrowsize";
	private static final String INTELLIGAP_ENABLED_KEY = "intelligapenabled";
	private static final String DEFAULT_COLUMN_SPEC_KEY = "defaultcolumnspec";
	private static final String DEFAULT_GAP_COLUMN_SPEC_KEY = "defaultgapcolumnspec";
	private static final String DEFAULT_ROW_SPEC_KEY = "defaultrowspec";
	private static final String DEFAULT_GAP_ROW_SPEC_KEY = "defaultgaprowspec";
	private static final String CUSTOM_TYPES_KEY = "customtypes";

	/**
	 * NO_VERSION and UNKNOWN_VERSION share Integer.MAX_VALUE. A version that was never stored is
	 * therefore exactly the case in which detectFormsVersion probes the classpath.
	 */
	static final int NO_VERSION = Integer.MAX_VALUE;
  static final int UNKNOWN_VERSION = Integer.MAX_VALUE;
	/**
	 * Version codes ascend, and detectFormsVersion tests for them from the highest to the lowest
	 * according to which classes it finds.
	 */
	static final int FORMS_VERSION_FORMLAYOUT = 10000;
	static final int FORMS_VERSION_I15D_PANEL_BUILDER = 10003;
	static final int FORMS_VERSION_LAYOUT_MAP = 10200;
	static final int FORMS_VERSION_CC = 10300;
	static final int FORMS_VERSION_ABSTRACT_BUILDER = 10400;
	static final int FORMS_VERSION_BUTTON_BAR_BUILDER2 = 10500;
	public static final int FORMS_VERSION_FORM_SPECS = 10600;
	static final int FORMS_VERSION_FORM_SPECS_NO_BBB2 = 10700;
	static final int FORMS_VERSION_FORMS_SETUP = 10800;
  public static final int FORMS_VERSION_JGOODIES_LAYOUT = 11400;
  /**
   * Returned by detectFormsVersion when none of its probed classes is present.
   */
  static final int FORMS_VERSION_DEFAULT = FORMS_VERSION_FORMS_SETUP;

	/**
	 * These strings serve as the preference defaults and as the parse fallback in loadColumnSpec
	 * and loadRowSpec. The setters also pass them to putStringOrRemove.
	 */
	private static final String DEFAULT_COLUMN_SPEC_VALUE = "default";
	private static final String DEFAULT_GAP_COLUMN_SPEC_VALUE = "labelcompgap";
	private static final String DEFAULT_ROW_SPEC_VALUE = "default";
	private static final String DEFAULT_GAP_ROW_SPEC_VALUE = "linegap";

	/**
	 * Spec constants from the Forms library, exposed for use elsewhere in the package.
	 */
	static final ColumnSpec DEFAULT_COLSPEC = FormSpecs.DEFAULT_COLSPEC;
	static final ColumnSpec LABEL_COMPONENT_GAP_COLSPEC =	FormSpecs.LABEL_COMPONENT_GAP_COLSPEC;
	static final RowSpec DEFAULT_ROWSPEC = FormSpecs.DEFAULT_ROWSPEC;
	static final RowSpec LINE_GAP_ROWSPEC = FormSpecs.LINE_GAP_ROWSPEC;

	static final boolean ENABLED_BY_DEFAULT = true;

  public static FormLayoutSettings getInstance(DataSource dataSource) {
    return getStore(FormLayoutSettings.class, SETTINGS_KEY,
      SETTINGS_NODE_PATH, ENABLED_KEY, dataSource);
  }

  /**
   * The enabled state is answered by whether a store exists for SETTINGS_KEY in the data source.
   * setEnabled writes the flag under ENABLED_KEY in the same node path.
   */
  static boolean isEnabled(DataSource dataSource) {
    return hasStore(SETTINGS_KEY, dataSource);
  }

  static void setEnabled(boolean enabled, DataSource dataSource) {
    setFlag(enabled, SETTINGS_KEY, SETTINGS_NODE_PATH, ENABLED_KEY, dataSource);
  }

  /**
   * Listeners are added and removed by SETTINGS_KEY, not by instance.
   */
  static void removeFor(ValueListener formEventListener) {
    removeListener(SETTINGS_KEY, formEventListener);
  }
  static void putFor(ValueListener formEventListener) {
    addListener(SETTINGS_KEY, formEventListener);
  }

	private final FormSpecRegistry customTypeRegistry;
	private final SpecCoder specCodec;

	private int formsVersion;
	private final ConstantSize defaultColumnMinSize;
	private final ConstantSize defaultColumnMaxSize;
	private final ConstantSize defaultRowMinSize;
	private final ConstantSize defaultRowMaxSize;
	private final ConstantSize minimumColumnSize;
	private final ConstantSize minimumRowSize;
	private boolean intelligapEnabled;
	private ColumnSpec defaultColumnSpec;
	private ColumnSpec defaultGapColumnSpec;
	private RowSpec defaultRowSpec;
	private RowSpec defaultGapRowSpec;
	/**
	 * Held by reference: setCustomTypes replaces this array with the caller's own array and makes
	 * no copy.
	 */
	private ComponentLayoutEntry[] customTypes;

	private FormLayoutSettings(Preferences preferences) {
		super(preferences);
		// An absent key yields NO_VERSION, which makes detectFormsVersion guess the version from
		// the classpath.
		formsVersion = preferences.getInt(FORMS_VERSION_KEY, NO_VERSION);

		// The horizontal flag selects horizontal dialog units for columns and vertical dialog
		// units for rows. It applies both to the built-in defaults and to the parsing of a stored
		// string.
		defaultColumnMinSize = loadConstantSize(preferences, DEFAULT_COLUMN_MIN_SIZE_KEY, Sizes.dluX(50), true);
		defaultColumnMaxSize = loadConstantSize(preferences, DEFAULT_COLUMN_MAX_SIZE_KEY, Sizes.dluX(200), true);
		defaultRowMinSize = loadConstantSize(preferences, DEFAULT_ROW_MIN_SIZE_KEY, Sizes.dluY(12), false);
		defaultRowMaxSize = loadConstantSize(preferences, DEFAULT_ROW_MAX_SIZE_KEY, Sizes.dluY(100), false);
		minimumColumnSize = loadConstantSize(preferences, MINIMUM_COLUMN_SIZE_KEY, Sizes.dluX(13), true);
		minimumRowSize = loadConstantSize(preferences, MINIMUM_ROW_SIZE_KEY, Sizes.dluY(13), false);

		intelligapEnabled = preferences.getBoolean(INTELLIGAP_ENABLED_KEY, true);

		// Each stored name is turned back into an entry. setCustomTypes stores names produced by
		// toString, so the constructor and toString must round-trip.
		String[] customTypeNames = PreferencesUtils.getStringList(preferences, CUSTOM_TYPES_KEY);
		customTypes = new ComponentLayoutEntry[customTypeNames.length];
		for (int i = 0; i < customTypeNames.length; i++)
			customTypes[i] = new ComponentLayoutEntry(customTypeNames[i]);

		// Must come before the spec loading below. specCodec is built from this registry's spec
		// index, and loadColumnSpec and loadRowSpec both dereference specCodec.
		customTypeRegistry = new FormSpecRegistry(customTypes);
		specCodec = new SpecCoder(customTypeRegistry.getSpecIndex());

		defaultColumnSpec = loadColumnSpec(DEFAULT_COLUMN_SPEC_KEY, DEFAULT_COLUMN_SPEC_VALUE);
		defaultGapColumnSpec = loadColumnSpec(DEFAULT_GAP_COLUMN_SPEC_KEY, DEFAULT_GAP_COLUMN_SPEC_VALUE);
		defaultRowSpec = loadRowSpec(DEFAULT_ROW_SPEC_KEY, DEFAULT_ROW_SPEC_VALUE);
		defaultGapRowSpec = loadRowSpec(DEFAULT_GAP_ROW_SPEC_KEY, DEFAULT_GAP_ROW_SPEC_VALUE);
	}

	/**
	 * A stored string is parsed by Sizes.constant in the given orientation. A missing key returns
	 * defaultValue as is.
	 */
	private static ConstantSize loadConstantSize(Preferences preferences, String propertyName, ConstantSize defaultValue, boolean horizontal) {
		String value = preferences.get(propertyName, null);
		return (value != null)
			? Sizes.constant(value, horizontal)
			: defaultValue;
	}

	/**
	 * Parses the stored spec string, or the default string when none is stored. If the stored
	 * string throws IllegalArgumentException, the default string is parsed instead.
	 */
	private ColumnSpec loadColumnSpec(String propertyName, String defaultValue) {
    try {
    	return specCodec.parseColumnSpec(preferences.get(propertyName, defaultValue));
    } catch (IllegalArgumentException ex) {
    	// fallback to default value
    	return specCodec.parseColumnSpec(defaultValue);
    }
	}

	/**
	 * Uses the same fallback as loadColumnSpec, applied to row specs.
	 */
	private RowSpec loadRowSpec(String propertyName, String defaultValue) {
    try {
    	return specCodec.parseRowSpec(preferences.get(propertyName, defaultValue));
    } catch (IllegalArgumentException ex) {
    	// fallback to default value
    	return specCodec.parseRowSpec(defaultValue);
    }
	}

  /**
   * Clears the stored keys and writes an empty custom type list instead of removing that key. The
   * fields of this instance keep their current values.
   */
  @Override
  protected void remove() {
	  PreferencesUtils.removeKeys(preferences,
      FORMS_VERSION_KEY,
		  DEFAULT_COLUMN_MIN_SIZE_KEY,
      DEFAULT_COLUMN_MAX_SIZE_KEY,
		  DEFAULT_ROW_MIN_SIZE_KEY,
      DEFAULT_ROW_MAX_SIZE_KEY,
		  MINIMUM_COLUMN_SIZE_KEY,
      MINIMUM_ROW_SIZE_KEY,
		  INTELLIGAP_ENABLED_KEY,
      DEFAULT_COLUMN_SPEC_KEY,
      DEFAULT_GAP_COLUMN_SPEC_KEY,
		  DEFAULT_ROW_SPEC_KEY,
      DEFAULT_GAP_ROW_SPEC_KEY);
    PreferencesUtils.putStringList(
		  preferences, CUSTOM_TYPES_KEY, new String[0]);
  }

  int getFormsVersion() {
		return formsVersion;
	}

	/**
	 * NO_VERSION is passed as the default argument. Setting NO_VERSION also makes the next
	 * detectFormsVersion call probe the classpath again, because the field changes too.
	 */
	void setFormsVersion(int formsVersion) {
		this.formsVersion = formsVersion;
		PreferencesUtils.putIntOrRemove(preferences, FORMS_VERSION_KEY, formsVersion, NO_VERSION);
	}

  /**
   * Returns the stored version if there is one. Otherwise it probes from the newest marker class
   * to the oldest and returns the first match without storing it. For example, FormSpecs present
   * and ButtonBarBuilder2 absent gives 10700, both present gives 10600, and no match gives 10800.
   */
  public int detectFormsVersion(BeanInfoLookup beanInfoLookup) {
    if (formsVersion != UNKNOWN_VERSION)
      return formsVersion;
    // guess version by finding the newest class that exists
    if (beanInfoLookup.hasClass("com/jgoodies/layout/FormsSetup.class"))
      return FORMS_VERSION_JGOODIES_LAYOUT;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/FormsSetup.class"))
      return FORMS_VERSION_FORMS_SETUP;
    // This combined check must precede the plain FormSpecs check below; otherwise the
    // FORM_SPECS_NO_BBB2 case could never be returned.
    if (beanInfoLookup.hasClass("com/jgoodies/forms/layout/FormSpecs.class") &&
            !beanInfoLookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder2.class"))
      return FORMS_VERSION_FORM_SPECS_NO_BBB2;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/layout/FormSpecs.class"))
      return FORMS_VERSION_FORM_SPECS;
    // ButtonBarBuilder2 without ButtonBarBuilder gives 10500. When both are present, the
    // AbstractBuilder check and the older checks decide.
    if (beanInfoLookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder2.class") &&
            !beanInfoLookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder.class"))
      return FORMS_VERSION_BUTTON_BAR_BUILDER2;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/builder/AbstractBuilder.class"))
      return FORMS_VERSION_ABSTRACT_BUILDER;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/factories/CC.class"))
      return FORMS_VERSION_CC;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/layout/LayoutMap.class"))
      return FORMS_VERSION_LAYOUT_MAP;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/builder/I15dPanelBuilder.class"))
      return FORMS_VERSION_I15D_PANEL_BUILDER;
    if (beanInfoLookup.hasClass("com/jgoodies/forms/layout/FormLayout.class"))
      return FORMS_VERSION_FORMLAYOUT;
    // take default version
    return FORMS_VERSION_DEFAULT;
  }

	ConstantSize getDefaultColumnMinSize() {
		return defaultColumnMinSize;
	}

  ConstantSize getDefaultColumnMaxSize() {
		return defaultColumnMaxSize;
	}

	ConstantSize getDefaultRowMinSize() {
		return defaultRowMinSize;
	}

	ConstantSize getDefaultRowMaxSize() {
		return defaultRowMaxSize;
	}

	ConstantSize getMinimumColumnSize() {
		return minimumColumnSize;
	}

	ConstantSize getMinimumRowSize() {
		return minimumRowSize;
	}

	boolean isIntelligapEnabled() {
		return intelligapEnabled;
	}

	void setIntelligapEnabled(boolean intelligapEnabled) {
		this.intelligapEnabled = intelligapEnabled;
		// The true passed here matches the constructor's fallback for a missing key.
		PreferencesUtils.putBooleanOrRemove(preferences, INTELLIGAP_ENABLED_KEY, intelligapEnabled, true);
	}

	ColumnSpec getDefaultColumnSpec() {
		return defaultColumnSpec;
	}

	void setDefaultColumnSpec(ColumnSpec defaultColumnSpec) {
		this.defaultColumnSpec = defaultColumnSpec;
		// The spec is stored in the string form produced by specCodec, the same coder the
		// constructor uses to read it back.
		PreferencesUtils.putStringOrRemove(preferences, DEFAULT_COLUMN_SPEC_KEY,
			specCodec.encodeColumnSpec(defaultColumnSpec), DEFAULT_COLUMN_SPEC_VALUE);
	}

	ColumnSpec getDefaultGapColumnSpec() {
		return defaultGapColumnSpec;
	}

	void setDefaultGapColumnSpec(ColumnSpec defaultGapColumnSpec) {
		this.defaultGapColumnSpec = defaultGapColumnSpec;
		PreferencesUtils.putStringOrRemove(preferences, DEFAULT_GAP_COLUMN_SPEC_KEY,
			specCodec.encodeColumnSpec(defaultGapColumnSpec), DEFAULT_GAP_COLUMN_SPEC_VALUE);
	}

	RowSpec getDefaultRowSpec() {
		return defaultRowSpec;
	}

	void setDefaultRowSpec(RowSpec defaultRowSpec) {
		this.defaultRowSpec = defaultRowSpec;
		PreferencesUtils.putStringOrRemove(preferences, DEFAULT_ROW_SPEC_KEY,
			specCodec.encodeRowSpec(defaultRowSpec), DEFAULT_ROW_SPEC_VALUE);
	}

	RowSpec getDefaultGapRowSpec() {
		return defaultGapRowSpec;
	}

	void setDefaultGapRowSpec(RowSpec defaultGapRowSpec) {
		this.defaultGapRowSpec = defaultGapRowSpec;
		PreferencesUtils.putStringOrRemove(preferences, DEFAULT_GAP_ROW_SPEC_KEY,
			specCodec.encodeRowSpec(defaultGapRowSpec), DEFAULT_GAP_ROW_SPEC_VALUE);
	}

	ComponentLayoutEntry[] getCustomTypes() {
		return customTypes;
	}

	/**
	 * Stores the caller's array without copying it, then writes the names. The registry is updated
	 * only when the new names differ from the stored names, compared element by element in order,
	 * so a reordering alone counts as a change.
	 */
	void setCustomTypes(ComponentLayoutEntry[] customTypes) {
		ComponentLayoutEntry[] oldCustomTypes = this.customTypes;
		this.customTypes = customTypes;

		String[] customTypeNames = new String[customTypes.length];
		for (int i = 0; i < customTypes.length; i++)
			customTypeNames[i] = customTypes[i].toString();
		// The old names are read before the put below overwrites them; otherwise the comparison
		// would always find the lists equal.
		String[] oldCustomTypeNames = PreferencesUtils.getStringList(preferences, CUSTOM_TYPES_KEY);
		PreferencesUtils.putStringList(
			preferences, CUSTOM_TYPES_KEY, customTypeNames);

		// update only if types have changed
		if (!Arrays.equals(oldCustomTypeNames, customTypeNames))
			customTypeRegistry.updateEntries(oldCustomTypes, customTypes);
	}

	FormSpecRegistry getCustomTypeRegistry() {
		return customTypeRegistry;
	}

	/**
	 * Exposes the coder built from the custom type registry, so spec strings are parsed elsewhere
	 * with the same custom types.
	 */
	SpecCoder getSpecParser() {
		return specCodec;
	}
}
