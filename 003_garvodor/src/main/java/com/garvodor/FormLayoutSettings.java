/*
 * Loads FormLayout designer settings from a Preferences node into fields, and each setter writes
 * its change straight back through PreferencesUtils. Instances come from getInstance, which hands
 * the class, key and node path to the PreferencesSettings base; the static enable and listener
 * methods forward the same key. The constructor reads the custom template strings first, builds
 * the two SpecCoder instances from them, and only then decodes the stored default specs, because
 * decoding goes through specParser. detectFormsVersion returns the stored version, or infers one
 * from the library classes a BeanInfoLookup can find when that version is UNKNOWN_VERSION.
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
 * Preferences for form layout (FormLayout) settings.
 *
 */
public class FormLayoutSettings
	extends PreferencesSettings
{
	/**
	 * The class object is the single key shared by getInstance, the project enable flag and the
	 * listener registry.
	 */
	public static final Object settingsKey = FormLayoutSettings.class;

	private static final String settingsNodePath = "designer/formlayout";
	private static final String settingsEnabledKey = "_settingsEnabled";

	// FormLayout versions
	static final int UNKNOWN_VERSION = Integer.MAX_VALUE;
	/**
	 * Versions are encoded as major*10000 + minor*100 + patch, so 1.0.3 becomes 10003 and 1.8
	 * becomes 10800. UNKNOWN_VERSION, Integer.MAX_VALUE, is greater than every real version.
	 */
	static final int VERSION_1_0       = 10000;
	static final int VERSION_1_0_3     = 10003;
	static final int VERSION_1_2       = 10200;
	static final int VERSION_1_3       = 10300;
	static final int VERSION_1_4       = 10400;
	static final int VERSION_1_5       = 10500;
	public static final int VERSION_1_6       = 10600;
	static final int VERSION_1_7       = 10700;
	static final int VERSION_1_8       = 10800;
	static final int VERSION_LATEST  = VERSION_1_8;

	/**
	 * Preference keys under the node path; the matching default for each key is set in the
	 * constructor and passed again by its setter.
	 */
	private static final String KEY_FORMS_VERSION       = "formsversion";
	private static final String KEY_DEFAULT_COLUMN_MIN_SIZE = "defaultcolumnminsize";
	private static final String KEY_DEFAULT_COLUMN_MAX_SIZE = "defaultcolumnmaxsize";
	private static final String KEY_DEFAULT_ROW_MIN_SIZE = "defaultrowminsize";
	private static final String KEY_DEFAULT_ROW_MAX_SIZE = "defaultrowmaxsize";
	private static final String KEY_MINIMUM_COLUMN_SIZE = "minimumcolumnsize";
	private static final String KEY_MINIMUM_ROW_SIZE    = "minimumrowsize";
	private static final String KEY_INTELLI_GAP_ENABLED = "intelligapenabled";
	private static final String KEY_DEFAULT_COLUMN_SPEC  = "defaultcolumnspec";
	private static final String KEY_DEFAULT_GAP_COLUMN_SPEC = "defaultgapcolumnspec";
	private static final String KEY_DEFAULT_ROW_SPEC     = "defaultrowspec";
	private static final String KEY_DEFAULT_GAP_ROW_SPEC = "defaultgaprowspec";
	private static final String KEY_CUSTOM_TYPES        = "customtypes";

	static final int OTHER_UNKNOWN_VERSION = Integer.MAX_VALUE;

	/**
	 * Holds UNKNOWN_VERSION when the version should be auto-detected.
	 */
	private int formsVersion;
	/**
	 * The six sizes have no setters; they are read once in the constructor and stay fixed for this
	 * instance.
	 */
	private final ConstantSize defaultColumnMinSize;
	private final ConstantSize defaultColumnMaxSize;
	private final ConstantSize defaultRowMinSize;
	private final ConstantSize defaultRowMaxSize;
	private final ConstantSize minimumColumnSize;
	private final ConstantSize minimumRowSize;
	private boolean intelliGapEnabled;
	private ColumnSpec defaultColumnSpec;
	private ColumnSpec defaultGapColumnSpec;
	private RowSpec defaultRowSpec;
	private RowSpec defaultGapRowSpec;
	private CustomType[] customTypes;

	/**
	 * Built from the loaded template array, and its fireTypesChanged notifies about template edits
	 * made through setCustomTypes.
	 */
	private final SpecCoder customTypeList;
	/**
	 * Built from customTypeList's spec map; every spec decode and encode in this class goes
	 * through it.
	 */
	private final SpecCoder specParser;


	public static FormLayoutSettings getInstance(ProjectContext context) {
		return getSettings(FormLayoutSettings.class,
			settingsKey, settingsNodePath, settingsEnabledKey,
			context);
	}

	static boolean isProjectSettingsEnabled(ProjectContext context) {
		return isSettingsEnabled(settingsKey, context);
	}
	static void setProjectSettingsEnabled(boolean enabled, ProjectContext context) {
		setSettingsEnabled(enabled, settingsKey, settingsNodePath, settingsEnabledKey, context);
	}

	static void addSettingsListener(ValueListener listener) {
		addSettingsListener(settingsKey, listener);
	}
	static void removeSettingsListener(ValueListener listener) {
		removeSettingsListener(settingsKey, listener);
	}

	private FormLayoutSettings(Preferences preferences) {
		super(preferences);

		// An absent key yields UNKNOWN_VERSION, i.e. auto-detect.
		formsVersion = preferences.getInt(KEY_FORMS_VERSION, UNKNOWN_VERSION);

		// Column sizes parse as horizontal units and row sizes as vertical ones, matching their
		// dluX and dluY defaults; an absent key gives, for example, 50 horizontal dialog units for
		// the column minimum.
		defaultColumnMinSize = getSizeOrDefault(preferences, KEY_DEFAULT_COLUMN_MIN_SIZE, Sizes.dluX(50), true);
		defaultColumnMaxSize = getSizeOrDefault(preferences, KEY_DEFAULT_COLUMN_MAX_SIZE, Sizes.dluX(200), true);
		defaultRowMinSize = getSizeOrDefault(preferences, KEY_DEFAULT_ROW_MIN_SIZE, Sizes.dluY(12), false);
		defaultRowMaxSize = getSizeOrDefault(preferences, KEY_DEFAULT_ROW_MAX_SIZE, Sizes.dluY(100), false);
		minimumColumnSize = getSizeOrDefault(preferences, KEY_MINIMUM_COLUMN_SIZE, Sizes.dluX(13), true);
		minimumRowSize = getSizeOrDefault(preferences, KEY_MINIMUM_ROW_SIZE, Sizes.dluY(13), false);

		// Gap insertion is on unless the key stores false.
		intelliGapEnabled = preferences.getBoolean(KEY_INTELLI_GAP_ENABLED, true);

		// Each stored string becomes one CustomType, in the stored order; an empty list gives an
		// empty array.
		String[] customTypeStrings = PreferencesUtils.getStringList(preferences, KEY_CUSTOM_TYPES);
		customTypes = new CustomType[customTypeStrings.length];
		for (int i = 0; i < customTypeStrings.length; i++)
			customTypes[i] = new CustomType(customTypeStrings[i]);

		// Order matters: both coders need customTypes, and the spec loads below need specParser.
		customTypeList = new SpecCoder(customTypes);
		specParser = new SpecCoder(customTypeList.getSpecMap());

		defaultColumnSpec = loadColumnSpec(KEY_DEFAULT_COLUMN_SPEC, DEFAULT_COLUMN_SPEC_VALUE);
		defaultGapColumnSpec = loadColumnSpec(KEY_DEFAULT_GAP_COLUMN_SPEC, LABEL_GAP_COLUMN_SPEC_VALUE);
		defaultRowSpec = loadRowSpec(KEY_DEFAULT_ROW_SPEC, DEFAULT_ROW_SPEC_VALUE);
		defaultGapRowSpec = loadRowSpec(KEY_DEFAULT_GAP_ROW_SPEC, LINE_GAP_ROW_SPEC_VALUE);
	}

	/**
	 * A null from get means the key is absent, and only then is the default size used.
	 */
	private static ConstantSize getSizeOrDefault(Preferences preferences, String key, ConstantSize defSize, boolean horizontal) {
		String str = preferences.get(key, null);
		return (str != null) ? Sizes.constant(str, horizontal) : defSize;
	}

	/**
	 * Decodes the stored text, or the default text when the key is absent. If the stored text
	 * throws IllegalArgumentException, the default text is decoded instead, so an undecodable
	 * value never reaches the field.
	 */
	private ColumnSpec loadColumnSpec(String key, String defValue) {
		try {
			return specParser.decodeColumnSpec(preferences.get(key, defValue));
		} catch (IllegalArgumentException ex) {
			// fall back to default
			return specParser.decodeColumnSpec(defValue);
		}
	}

	/**
	 * Row counterpart of loadColumnSpec with the same fallback on IllegalArgumentException.
	 */
	private RowSpec loadRowSpec(String key, String defValue) {
		try {
			return specParser.decodeRowSpec(preferences.get(key, defValue));
		} catch (IllegalArgumentException ex) {
			// fall back to default
			return specParser.decodeRowSpec(defValue);
		}
	}

	/**
	 * Removes every scalar key and writes an empty template list rather than removing that key;
	 * the fields of this instance are not reset here.
	 */
	@Override
	protected void clearSettings() {
		PreferencesUtils.removeKeys(
			  preferences,
			  KEY_FORMS_VERSION,
			  KEY_DEFAULT_COLUMN_MIN_SIZE,
			  KEY_DEFAULT_COLUMN_MAX_SIZE,
			  KEY_DEFAULT_ROW_MIN_SIZE,
			  KEY_DEFAULT_ROW_MAX_SIZE,
			  KEY_MINIMUM_COLUMN_SIZE,
			  KEY_MINIMUM_ROW_SIZE,
			  KEY_INTELLI_GAP_ENABLED,
			  KEY_DEFAULT_COLUMN_SPEC,
			  KEY_DEFAULT_GAP_COLUMN_SPEC,
			  KEY_DEFAULT_ROW_SPEC,
			  KEY_DEFAULT_GAP_ROW_SPEC);
		PreferencesUtils.putStringList(
			  preferences,
			  KEY_CUSTOM_TYPES,
			  new String[0]);
	}

	/**
	 * Returns the configured FormLayout version,
	 * or {@link #UNKNOWN_VERSION} if the version should be auto-detected.
	 */
	int getFormsVersion() {
		return formsVersion;
	}

	void setFormsVersion(int version) {
		formsVersion = version;
		// The last argument is the key's default, the same UNKNOWN_VERSION the constructor falls
		// back to.
		PreferencesUtils.putIntOrRemove(preferences, KEY_FORMS_VERSION, version, UNKNOWN_VERSION);
	}

	/**
	 * Returns the stored version unless it is UNKNOWN_VERSION, then probes class resources from
	 * newest to oldest and returns the first match.
	 */
	public int detectFormsVersion(BeanInfoLookup lookup) {
		if (formsVersion != UNKNOWN_VERSION)
			return formsVersion;

		// detect version by checking for classes that exist only in specific versions
		if (lookup.hasClass("com/jgoodies/forms/FormsSetup.class"))  //NOI18N
			return VERSION_1_8;

		// Order matters: with FormSpecs present, a missing ButtonBarBuilder2 gives 1.7, while a
		// present one falls through to the next test and gives 1.6.
		if (lookup.hasClass("com/jgoodies/forms/layout/FormSpecs.class") &&  //NOI18N
			!lookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder2.class"))  //NOI18N
			return VERSION_1_7;

		if (lookup.hasClass("com/jgoodies/forms/layout/FormSpecs.class"))  //NOI18N
			return VERSION_1_6;

		// ButtonBarBuilder2 without ButtonBarBuilder gives 1.5; with both present the check falls
		// through to the AbstractBuilder test.
		if (lookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder2.class") &&  //NOI18N
			!lookup.hasClass("com/jgoodies/forms/builder/ButtonBarBuilder.class"))  //NOI18N
			return VERSION_1_5;

		if (lookup.hasClass("com/jgoodies/forms/builder/AbstractBuilder.class"))  //NOI18N
			return VERSION_1_4;

		if (lookup.hasClass("com/jgoodies/forms/factories/CC.class"))  //NOI18N
			return VERSION_1_3;

		if (lookup.hasClass("com/jgoodies/forms/layout/LayoutMap.class"))  //NOI18N
			return VERSION_1_2;

		if (lookup.hasClass("com/jgoodies/forms/builder/I15dPanelBuilder.class"))  //NOI18N
			return VERSION_1_0_3;

		if (lookup.hasClass("com/jgoodies/forms/layout/FormLayout.class"))  //NOI18N
			return VERSION_1_0;

		// Also reached when not even FormLayout is found, so detection then yields the newest
		// version.
		return VERSION_1_8;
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

	boolean isIntelliGapEnabled() {
		return intelliGapEnabled;
	}

	void setIntelliGapEnabled(boolean b) {
		intelliGapEnabled = b;
		// True is this key's default, as in the constructor.
		PreferencesUtils.putBooleanOrRemove(preferences, KEY_INTELLI_GAP_ENABLED, b, true);
	}

	ColumnSpec getDefaultColumnSpec() {
		return defaultColumnSpec;
	}

	void setDefaultColumnSpec(ColumnSpec spec) {
		defaultColumnSpec = spec;
		// The spec is stored as text encoded by specParser; the last argument is the default text
		// the constructor loads when the key is absent.
		PreferencesUtils.putStringOrRemove(preferences, KEY_DEFAULT_COLUMN_SPEC, specParser.encodeColumnSpec(spec), DEFAULT_COLUMN_SPEC_VALUE);
	}

	ColumnSpec getDefaultGapColumnSpec() {
		return defaultGapColumnSpec;
	}

	void setDefaultGapColumnSpec(ColumnSpec spec) {
		defaultGapColumnSpec = spec;
		PreferencesUtils.putStringOrRemove(preferences, KEY_DEFAULT_GAP_COLUMN_SPEC, specParser.encodeColumnSpec(spec), LABEL_GAP_COLUMN_SPEC_VALUE);
	}

	RowSpec getDefaultRowSpec() {
		return defaultRowSpec;
	}

	void setDefaultRowSpec(RowSpec spec) {
		defaultRowSpec = spec;
		PreferencesUtils.putStringOrRemove(preferences, KEY_DEFAULT_ROW_SPEC, specParser.encodeRowSpec(spec), DEFAULT_ROW_SPEC_VALUE);
	}

	RowSpec getDefaultGapRowSpec() {
		return defaultGapRowSpec;
	}

	void setDefaultGapRowSpec(RowSpec spec) {
		defaultGapRowSpec = spec;
		PreferencesUtils.putStringOrRemove(preferences, KEY_DEFAULT_GAP_ROW_SPEC, specParser.encodeRowSpec(spec), LINE_GAP_ROW_SPEC_VALUE);
	}

	/**
	 * Returns the field array itself, so callers share it with this object.
	 */
	CustomType[] getCustomTypes() {
		return customTypes;
	}

	/**
	 * Stores the array, persists each type's toString form, and fires a change event only when
	 * that string list differs from the one previously stored.
	 */
	void setCustomTypes(CustomType[] types) {
		CustomType[] oldTypes = customTypes;
		customTypes = types;

		String[] typeStrings = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			CustomType t = types[i];
			typeStrings[i] = t.toString();
		}

		// The old strings are read from preferences before they are overwritten, so the comparison
		// is against persisted state rather than the old field array.
		String[] oldTypeStrings = PreferencesUtils.getStringList(preferences, KEY_CUSTOM_TYPES);
		PreferencesUtils.putStringList(preferences, KEY_CUSTOM_TYPES, typeStrings);

		// notify listeners
		if (!Arrays.equals(oldTypeStrings, typeStrings))
			customTypeList.fireTypesChanged(oldTypes, types);
	}

	SpecCoder getCustomTypeList() {
		return customTypeList;
	}
	SpecCoder getSpecParser() {
		return specParser;
	}

	/**
	 * Each spec object is paired with the text stored as its preferences default; the panel uses
	 * these objects as its reset and fallback selections.
	 */
	static final ColumnSpec DEFAULT_COLUMN_SPEC = FormSpecs.DEFAULT_COLSPEC;
	private static final String DEFAULT_COLUMN_SPEC_VALUE = "default";
	static final ColumnSpec LABEL_GAP_COLUMN_SPEC = FormSpecs.LABEL_COMPONENT_GAP_COLSPEC;
	private static final String LABEL_GAP_COLUMN_SPEC_VALUE = "labelcompgap";
	static final RowSpec DEFAULT_ROW_SPEC = FormSpecs.DEFAULT_ROWSPEC;
	private static final String DEFAULT_ROW_SPEC_VALUE = "default";
	static final RowSpec LINE_GAP_ROW_SPEC = FormSpecs.LINE_GAP_ROWSPEC;
	private static final String LINE_GAP_ROW_SPEC_VALUE = "linegap";

	static final boolean ALWAYS_TRUE = true;
}
