/*
 * Keeps MigLayout default constraints and custom unit values in a Preferences node, caching them
 * in fields and writing each change back in its setter. Instances come from the static getSettings
 * factory through PreferenceStore, which also handles the enabled flag and the listeners keyed by
 * CLASS_KEY. Column and row strings are parsed lazily into DimConstraint objects, which stay
 * cached until the matching setter clears them. When parsing fails, an empty constraint object is
 * returned instead of an exception. Custom unit changes are the only ones that fire a change event
 * from this class.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;

/**
 * MiGLayout settings stored in preferences.
 */
class MigLayoutSettings
		extends PreferenceStore
{
    /**
     * Identifies this settings type when the base class registers stores, flags and listeners.
     */
    public static final Object CLASS_KEY = MigLayoutSettings.class;

    // setting keys
    private static final String PREFS_NODE = "designer/miglayout";
    private static final String ENABLED_KEY = "_settingsEnabled";
    private static final String DEFAULT_LAYOUT_KEY = "defaultlayoutconstraints";
    private static final String DEFAULT_COLUMN_KEY = "defaultcolumnconstraints";
    private static final String DEFAULT_ROW_KEY = "defaultrowconstraints";
    static final String CUSTOM_UNIT_KEY = "customunitvalues";

    // default values
    static final String DEFAULT_LAYOUT_VALUE = "hidemode 3";
    static final String DEFAULT_COLUMN_VALUE = "fill";
    static final String DEFAULT_ROW_VALUE = "";

    /**
     * Keeps MigLayout's logical pixel base when the IDE scales for HiDPI (see IdeaPluginBase).
     */
    static boolean hiDpiDisabled;

    private String layoutConstraints;
    private String columnConstraints;
    private String rowConstraints;
    /**
     * Parsed forms of the column and row strings; null means not yet parsed, or cleared by a
     * setter.
     */
    private DimConstraint columnDimConstraint;
    private DimConstraint rowDimConstraint;
    private CustomUnitValue[] customUnits;

    // factory method
    static MigLayoutSettings getSettings(DataSource dataSource )
    {
       // Delegates creation and lookup to PreferenceStore.getStore, passing this class's node path
       // and enabled-flag key.
       return getStore(
             MigLayoutSettings.class, CLASS_KEY, PREFS_NODE, ENABLED_KEY, dataSource );
    }

    static boolean isSettingsEnabled(DataSource dataSource )
    {
       return hasStore( CLASS_KEY, dataSource );
    }

    static void setSettingsEnabled( boolean enabled, DataSource dataSource )
    {
       setFlag( enabled, CLASS_KEY, PREFS_NODE, ENABLED_KEY, dataSource );
    }

    public static void addListener( ValueListener l )
    {
       addListener( CLASS_KEY, l );
    }

    public static void removeListener( ValueListener l )
    {
       removeListener( CLASS_KEY, l );
    }

    /**
     * Each key is read with its default, so a missing layout key yields "hidemode 3" and a missing
     * column key yields "fill".
     */
    private MigLayoutSettings(Preferences preferences )
    {
       super(preferences);
       // remember field values
       layoutConstraints = this.preferences.get( DEFAULT_LAYOUT_KEY, DEFAULT_LAYOUT_VALUE );
       columnConstraints = this.preferences.get( DEFAULT_COLUMN_KEY, DEFAULT_COLUMN_VALUE );
       rowConstraints = this.preferences.get( DEFAULT_ROW_KEY, DEFAULT_ROW_VALUE );

       // parse custom units
       String[] units = PreferencesUtils.getStringList( this.preferences, CUSTOM_UNIT_KEY );
       // One CustomUnitValue is created per stored string, in stored order. With no stored list, the
       // array depends on what getStringList returns.
       customUnits = new CustomUnitValue[units.length];
       for( int i = 0; i < customUnits.length; i++ )
          customUnits[i] = new CustomUnitValue( units[i] );
    }

    @Override
    protected void remove()
    {
       // remove keys
       PreferencesUtils.removeKeys(preferences,
             new String[] { DEFAULT_LAYOUT_KEY, DEFAULT_COLUMN_KEY, DEFAULT_ROW_KEY });
       // The custom unit key is overwritten with an empty list rather than removed with the other
       // three keys.
       PreferencesUtils.putStringList(preferences, CUSTOM_UNIT_KEY, new String[0] );
    }

   String getLayoutConstraints()
   {
      return layoutConstraints;
   }

   void setLayoutConstraints( String layoutConstraints )
   {
      this.layoutConstraints = layoutConstraints;

      // save default layout constraints
      PreferencesUtils.putStringOrRemove(preferences, DEFAULT_LAYOUT_KEY, layoutConstraints, DEFAULT_LAYOUT_VALUE );
   }

    String getColumnConstraints() {
        return columnConstraints;
    }

    void setColumnConstraints(String columnConstraints) {
        this.columnConstraints = columnConstraints;
        // Clearing the cache makes the next getColumnDimConstraint call reparse the new string.
        this.columnDimConstraint = null;

        // save default column constraints
        PreferencesUtils.putStringOrRemove(preferences, DEFAULT_COLUMN_KEY, columnConstraints, DEFAULT_COLUMN_VALUE );
    }

    String getRowConstraints() {
        return rowConstraints;
    }

    void setRowConstraints(String rowConstraints) {
        this.rowConstraints = rowConstraints;
        // Same invalidation as for columns, so getRowDimConstraint reparses on its next call.
        this.rowDimConstraint = null;

        // save default row constraints
        PreferencesUtils.putStringOrRemove(preferences, DEFAULT_ROW_KEY, rowConstraints, DEFAULT_ROW_VALUE );
    }

    /**
     * Parsed on every call, not cached; an unparsable string yields a default LC instead of an
     * exception.
     */
    net.miginfocom.layout.LC getParsedLayoutConstraints() {
        try {
            return ConstraintParser.parseLayoutConstraint(
                    ConstraintParser.prepare(layoutConstraints));
        } catch (IllegalArgumentException ex) {
            return new net.miginfocom.layout.LC();
        }
    }

    DimConstraint getColumnDimConstraint() {
        if (columnDimConstraint == null)
            columnDimConstraint = parseDimConstraint(columnConstraints, true);
        return columnDimConstraint;
    }

    DimConstraint getRowDimConstraint() {
        if (rowDimConstraint == null)
            rowDimConstraint = parseDimConstraint(rowConstraints, false);
        return rowDimConstraint;
    }

    /**
     * Trims first, so a whitespace-only string such as "  " gives an empty DimConstraint without
     * calling the parser. isCol is passed on unchanged.
     */
    private DimConstraint parseDimConstraint(String str, boolean isCol) {
        str = str.trim();
        if (str.isEmpty())
            return new DimConstraint();

        try {
            return ConstraintUtils.parseSingleConstraint(str, isCol);
        } catch (IllegalArgumentException ex) {
            return new DimConstraint();
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    CustomUnitValue[] getCustomUnits()
    {
       return customUnits;
    }

    void setCustomUnits(CustomUnitValue[] units)
    {
       // The old array is kept so it can be compared after saving. The units are always written,
       // but the event fires only when Arrays.equals finds a difference, which relies on
       // CustomUnitValue.equals.
       CustomUnitValue[] oldUnits = customUnits;

       this.customUnits = units;
       String[] unitStrings = new String[units.length];
       for( int i = 0; i < units.length; i++ )
           unitStrings[i] = units[i].toString();

       // save units
       PreferencesUtils.putStringList( preferences, CUSTOM_UNIT_KEY, unitStrings );

       // fire event if changed
       if( !Arrays.equals( oldUnits, customUnits ) )
          fireChanged( CLASS_KEY, CUSTOM_UNIT_KEY );
    }
}
