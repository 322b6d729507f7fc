/*
 * Stores default layout, column and row constraint strings and a list of custom unit values under
 * the MigLayout designer preferences path, shared with ApiConstraintSettings. The constructor
 * reads every value once; each setter updates its field and writes the preference, and only
 * setCustomUnits fires a change event. Column and row constraints are also kept as parsed
 * DimConstraint objects, built lazily by the getters and cleared by the setters, so text is parsed
 * again only after a change. Parse failures fall back to empty MigLayout constraint objects
 * instead of throwing.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;

class LayoutSettings
	extends PreferencesBase
{
	/** settings key - used to define listeners for this type of settings */
	public static final Object settingsKey = LayoutSettings.class;

	private static final String prefsPath = "designer/miglayout";
	private static final String enabledKey = "_settingsEnabled";
	private static final String layoutKey = "defaultlayoutconstraints";
	private static final String columnKey = "defaultcolumnconstraints";
	private static final String rowKey = "defaultrowconstraints";
	static final String customUnitKey = "customunitvalues";

	static final String defaultLayoutValue = "hidemode 3";
	static final String defaultColumnValue = "fill";
	static final String defaultRowValue = "";

	static LayoutSettings get( DesignerContext2 context ) {
		return load( LayoutSettings.class, settingsKey, prefsPath, enabledKey, context );
	}

	static boolean isEnabled( DesignerContext2 context ) {
		return readEnabled( settingsKey, context );
	}

	static void setEnabled( boolean enabled, DesignerContext2 context ) {
		writeEnabled( enabled, settingsKey, prefsPath, enabledKey, context );
	}

	/** add a listener for layout settings */
	public static void addChangeListener( PropertyListener listener ) {
		addListener( settingsKey, listener );
	}

	/** remove a listener for layout settings */
	public static void removeChangeListener( PropertyListener listener ) {
		removeListener( settingsKey, listener );
	}

	//---- fields -------------------------------------------------------------

	private String layoutConstraints;
	private String columnConstraints;
	private String rowConstraints;
	private DimConstraint columnDimConstraint;
	private DimConstraint rowDimConstraint;

	/**
	 * getCustomUnits returns this same array, in the order given to setCustomUnits or read from
	 * preferences.
	 */
	private CustomUnitValue[] customUnits;

	private LayoutSettings( Preferences preferences ) {
		super( preferences );

		// read settings
		layoutConstraints = preferences.get( layoutKey, defaultLayoutValue );
		columnConstraints = preferences.get( columnKey, defaultColumnValue );
		rowConstraints = preferences.get( rowKey, defaultRowValue );

		// read custom units
		String[] s = PreferencesUtils.getStringList( preferences, customUnitKey );
		// Each stored string becomes one CustomUnitValue; an empty list gives an empty array.
		customUnits = new CustomUnitValue[s.length];
		for( int i = 0; i < customUnits.length; i++ )
			customUnits[i] = new CustomUnitValue( s[i] );
	}

	@Override
	protected void writeDefaults() {
		PreferencesUtils.removeKeys( preferences, new String[] {
			layoutKey,
			columnKey,
			rowKey,
		} );

		// The custom unit list is written as an empty list instead of being removed with the other
		// keys.
		PreferencesUtils.putStringList( preferences, customUnitKey, new String[0] );
	}

	String getLayoutConstraints() {
		return layoutConstraints;
	}

	void setLayoutConstraints( String layoutConstraints ) {
		this.layoutConstraints = layoutConstraints;

		PreferencesUtils.putStringOrRemove( preferences, layoutKey, layoutConstraints, defaultLayoutValue );
	}

	String getColumnConstraints() {
		return columnConstraints;
	}

	void setColumnConstraints( String columnConstraints ) {
		this.columnConstraints = columnConstraints;
		// Clearing the cache makes the next getColumnDimConstraint parse the new text.
		columnDimConstraint = null;

		PreferencesUtils.putStringOrRemove( preferences, columnKey, columnConstraints, defaultColumnValue );
	}

	String getRowConstraints() {
		return rowConstraints;
	}

	void setRowConstraints( String rowConstraints ) {
		this.rowConstraints = rowConstraints;
		rowDimConstraint = null;

		PreferencesUtils.putStringOrRemove( preferences, rowKey, rowConstraints, defaultRowValue );
	}

	net.miginfocom.layout.LC createLayoutConstraints() {
		try {
			// prepare runs before parsing; an IllegalArgumentException yields a new default LC
			// instead of reaching the caller.
			String p = ConstraintParser.prepare( layoutConstraints );
			return ConstraintParser.parseLayoutConstraint( p );
		} catch( IllegalArgumentException ex ) {
			return new net.miginfocom.layout.LC(); // fallback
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

	private DimConstraint parseDimConstraint( String string, boolean isCol ) {
		// Blank text such as "  " gives a new DimConstraint without calling the converter; invalid
		// text gets the same through the catch.
		string = string.trim();
		if( string.isEmpty() )
			return new DimConstraint();

		try {
			return UnitValueConverter.convertDimConstraint( string, isCol );
		} catch( IllegalArgumentException ex ) {
			return new DimConstraint(); // fallback
		}
	}

	CustomUnitValue[] getCustomUnits() {
		return customUnits;
	}

	void setCustomUnits( CustomUnitValue[] customUnits ) {
		CustomUnitValue[] oldCustomUnits = this.customUnits;
		this.customUnits = customUnits;

		// write to preferences
		String[] s = new String[customUnits.length];
		for( int i = 0; i < customUnits.length; i++ )
			s[i] = customUnits[i].toString();
		// The preference is written even when the units are unchanged; listeners are notified only
		// if Arrays.equals finds a difference, comparing element by element with equals.
		PreferencesUtils.putStringList( preferences, customUnitKey, s );

		// fire change
		if( !Arrays.equals( oldCustomUnits, customUnits ) )
			fireChange( settingsKey, customUnitKey );
	}
}
