/*
 * Stores the default MigLayout layout, column and row constraints for new forms, plus the custom
 * unit values, in the "designer/miglayout" preferences node. Static methods load, test, switch and
 * observe the settings through PreferencesSettings, using this class as the key. Constraint
 * strings are read by field initializers and written through on every set. Column and row strings
 * are parsed lazily into cached DimConstraint objects that their setters discard. Only custom unit
 * changes fire a change event.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;

class LayoutSettings2
	extends PreferencesSettings
{
	/** key for model property change listeners */
	public static final Object SETTINGS_KEY = LayoutSettings2.class;

	private static final String NODE_PATH = "designer/miglayout";
	/**
	 * Differs from ApiConstraintSettings' enabled key in the same node, so the two groups are
	 * switched independently.
	 */
	private static final String ENABLED_KEY = "_settingsEnabled";

	static LayoutSettings2 load( ProjectContext context ) {
		return getSettings( LayoutSettings2.class, SETTINGS_KEY, NODE_PATH, ENABLED_KEY, context );
	}

	static boolean hasStoredValue( ProjectContext context ) {
		return isSettingsEnabled( SETTINGS_KEY, context );
	}

	static void store( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, SETTINGS_KEY, NODE_PATH, ENABLED_KEY, context );
	}

	public static void addListener( ValueListener listener ) {
		addSettingsListener( SETTINGS_KEY, listener );
	}

	public static void removeListener( ValueListener listener ) {
		removeSettingsListener( SETTINGS_KEY, listener );
	}


	private static final String LAYOUT_KEY = "defaultlayoutconstraints";
	private static final String COLUMN_KEY = "defaultcolumnconstraints";
	private static final String ROW_KEY = "defaultrowconstraints";
	static final String CUSTOM_UNITS_KEY = "customunitvalues";

	/**
	 * These serve as preference fallbacks and as the texts LayoutSettingsPanel resets its fields
	 * to.
	 */
	static final String DEFAULT_LAYOUT = "hidemode 3";
	static final String DEFAULT_COLUMN = "fill";
	static final String DEFAULT_ROW = "";

	/**
	 * Field initializers run after super(preferences), so preferences is available here.
	 */
	private String layoutConstraints = preferences.get( LAYOUT_KEY, DEFAULT_LAYOUT );
	private String columnConstraints = preferences.get( COLUMN_KEY, DEFAULT_COLUMN );
	private String rowConstraints = preferences.get( ROW_KEY, DEFAULT_ROW );

	private DimConstraint columnDimConstraint;
	private DimConstraint rowDimConstraint;
	private CustomUnitValue[] customUnits;


	private LayoutSettings2( Preferences preferences ) {
		super( preferences );

		// read custom unit values
		String[] units = PreferencesUtils.getStringList( this.preferences, CUSTOM_UNITS_KEY );
		// Each stored string becomes a unit through CustomUnitValue's String constructor;
		// setCustomUnits writes them back with toString.
		customUnits = new CustomUnitValue[units.length];
		for( int i = 0; i < customUnits.length; i++ )
			customUnits[i] = new CustomUnitValue( units[i] );
	}

	@Override
	protected void clearSettings() {
		PreferencesUtils.removeKeys( preferences, new String[] {
			LAYOUT_KEY, COLUMN_KEY, ROW_KEY
		} );

		// remove custom units
		PreferencesUtils.putStringList( preferences, CUSTOM_UNITS_KEY, new String[0] );
	}

	String getLayoutConstraints() {
		return layoutConstraints;
	}

	void setLayoutConstraints( String layoutConstraints ) {
		this.layoutConstraints = layoutConstraints;
		PreferencesUtils.putStringOrRemove( preferences, LAYOUT_KEY, layoutConstraints, DEFAULT_LAYOUT );
	}

	String getColumnConstraints() {
		return columnConstraints;
	}

	void setColumnConstraints( String columnConstraints ) {
		this.columnConstraints = columnConstraints;
		// Dropping the cache makes the next getColumnDimConstraint reparse the new text.
		columnDimConstraint = null;
		PreferencesUtils.putStringOrRemove( preferences, COLUMN_KEY, columnConstraints, DEFAULT_COLUMN );
	}

	String getRowConstraints() {
		return rowConstraints;
	}

	void setRowConstraints( String rowConstraints ) {
		this.rowConstraints = rowConstraints;
		rowDimConstraint = null;
		PreferencesUtils.putStringOrRemove( preferences, ROW_KEY, rowConstraints, DEFAULT_ROW );
	}

	net.miginfocom.layout.LC createLayoutConstraint() {
		try {
			// Unparsable layout text falls back to a default LC, so callers always get an object.
			return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layoutConstraints ) );
		} catch( IllegalArgumentException ex ) {
			return new net.miginfocom.layout.LC();
		}
	}

	DimConstraint getColumnDimConstraint() {
		if( columnDimConstraint == null )
			columnDimConstraint = parseDimConstraint( columnConstraints, true );
		return columnDimConstraint;
	}

	DimConstraint getRowDimConstraint() {
		if( rowDimConstraint == null )
			rowDimConstraint = parseDimConstraint( rowConstraints, false );
		return rowDimConstraint;
	}

	/**
	 * Blank text or a parse error gives an empty DimConstraint. Otherwise the text is parsed as a
	 * single column or row, e.g. "fill" as "[fill]", and its first and only DimConstraint is
	 * returned.
	 */
	private DimConstraint parseDimConstraint( String constraints, boolean isHor ) {
		constraints = constraints.trim();
		if( constraints.isEmpty() )
			return new DimConstraint();

		try {
			// the text of one column or row: parsed as a one-column (row) MigLayout axis constraint
			String axis = "[" + constraints + "]";
			return (isHor ? ConstraintParser.parseColumnConstraints( axis ) : ConstraintParser.parseRowConstraints( axis ))
				.getConstraints()[0];
		} catch( IllegalArgumentException ex ) {
			return new DimConstraint();
		}
	}

	CustomUnitValue[] getCustomUnits() {
		// Returns the held array itself, not a copy.
		return customUnits;
	}

	void setCustomUnits( CustomUnitValue[] customUnits ) {
		CustomUnitValue[] oldUnits = this.customUnits;

		this.customUnits = customUnits;

		String[] units = new String[customUnits.length];
		for( int i = 0; i < customUnits.length; i++ )
			units[i] = customUnits[i].toString();
		PreferencesUtils.putStringList( preferences, CUSTOM_UNITS_KEY, units );

		// Preferences are written either way; listeners hear only of changes that Arrays.equals
		// detects between old and new arrays.
		if( !Arrays.equals( oldUnits, customUnits ) )
			fireSettingChanged( SETTINGS_KEY, CUSTOM_UNITS_KEY );
	}
}
