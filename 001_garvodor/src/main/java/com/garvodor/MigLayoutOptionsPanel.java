/*
 * Edits the default MigLayout settings for new forms: column and row counts plus alignment, fill,
 * hide mode, gaps and insets. The constructor takes the layout model's LC as base values and binds
 * each ValueModel field to an editor over that LC. It then overwrites the fields with any values
 * stored in Preferences. The button bar's save action writes the field values to preferences, and
 * its reset action restores the base values and removes the keys. saveToManager pushes the fields
 * back into the LC and writes layout, column and row constraint strings into a FormLayoutManager.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.util.prefs.Preferences;

import javax.swing.JPanel;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Panel for configuring MigLayout options of new forms.
 */
class MigLayoutOptionsPanel
	extends JPanel
	implements LayoutPropertyOwner
{
	/**
	 * Key templates: keyFor swaps the "miglayout" part for keyPrefix, e.g. prefix "foo" turns
	 * "newform.miglayout.gaps" into "newform.foo.gaps", so each prefix keeps its own stored
	 * values.
	 */
	private static final String columnCountKey = "newform.miglayout.columncount";
	private static final String rowCountKey = "newform.miglayout.rowcount";
	private static final String halignKey = "newform.miglayout.halign";
	private static final String valignKey= "newform.miglayout.valign";
	private static final String fillKey = "newform.miglayout.fill";
	private static final String hideModeKey = "newform.miglayout.hidemode";
	private static final String gapsKey = "newform.miglayout.gaps";
	private static final String insetsKey = "newform.miglayout.insets";

	/**
	 * Used as the fallback when no count is stored, as the comparison value when saving, and as
	 * the reset target.
	 */
	private static final int defaultColumnCount = 2;
	private static final int defaultRowCount = 3;

	private final LayoutModel2 layoutModel;
	private final String keyPrefix;

	/**
	 * Shared by all six editors through bindAndLoad. saveToManager writes field values into it
	 * before it is serialized.
	 */
	private final LC layoutConstraints;
	private final AlignmentEditor halignEditor = new AlignmentEditor( true,
		AlignmentConstants.H_ALIGN_VALUES, AlignmentConstants.H_ALIGN_NAMES );
	private final AlignmentEditor valignEditor = new AlignmentEditor( false,
		AlignmentConstants.V_ALIGN_VALUES, AlignmentConstants.V_ALIGN_NAMES );
	private final FillEditor fillEditor = new FillEditor();
	private final HideModeEditor hideModeEditor = new HideModeEditor();
	private final GapsEditor gapsEditor = new GapsEditor();
	private final InsetsEditor insetsEditor = new InsetsEditor();

	MigLayoutOptionsPanel( LayoutModel2 layoutModel, String keyPrefix ) {
		this.layoutModel = layoutModel;
		this.keyPrefix = keyPrefix;

		// Must run first: it creates the fields, spinners and button bar that the binding and
		// applyValues below use.
		initComponents();

		// constraints that are modified by this panel
		this.layoutConstraints = layoutModel.getLayoutConstraints();

		// get values from layout constraints
		UnitValue halignValue = layoutConstraints.getAlignX();
		UnitValue valignValue = layoutConstraints.getAlignY();
		// Both fill flags are packed into one int, 1 for x and 2 for y, so filling in both
		// directions gives 3.
		int fillValue = (layoutConstraints.isFillX() ? 1 : 0) + (layoutConstraints.isFillY() ? 2 : 0);
		int hideModeValue = layoutConstraints.getHideMode();
		// These locals are the base values: preference fallbacks, save comparisons and reset
		// targets, all captured once here.
		BoundSize[] gapsValue = gapsFromConstraints( layoutConstraints );
		UnitValue[] insetsValue = layoutConstraints.getInsets();

		// bind fields
		bindAndLoad( halignField, halignEditor );
		bindAndLoad( valignField, valignEditor );
		bindAndLoad( fillField, fillEditor );
		bindAndLoad( hideModeField, hideModeEditor );
		bindAndLoad( gapsField, gapsEditor );
		bindAndLoad( insetsField, insetsEditor );


		// get values from preferences
		Preferences prefs = PreferencesProvider.getPreferences();

		// Stored preferences win over the LC. A missing key falls back to the value read above, so
		// the fields show either the saved choice or the model's current constraints.
		applyValues(
			prefs.getInt( keyFor( columnCountKey ), defaultColumnCount ),
			prefs.getInt( keyFor( rowCountKey ), defaultRowCount ),

			readAlignment( prefs, keyFor( halignKey ), true, halignValue ),
			readAlignment( prefs, keyFor( valignKey ), false, valignValue ),
			prefs.getInt( keyFor( fillKey ), fillValue ),
			prefs.getInt( keyFor( hideModeKey ), hideModeValue ),
			readGaps( prefs, keyFor( gapsKey ), gapsValue ),
			readInsets( prefs, keyFor( insetsKey ), insetsValue ) );

		// set save/reset actions
		buttonBar.setSaveAction( () -> {
			PreferenceWriter.write( prefs, keyFor( columnCountKey ), columnsSpinner.getIntValue(), defaultColumnCount );
			PreferenceWriter.write( prefs, keyFor( rowCountKey ), rowsSpinner.getIntValue(), defaultRowCount );

			// Alignment, gaps and insets are stored as constraint strings, with the literal text
			// "null" for an empty value, so reading can tell a stored null from an absent key.
			writeAlignment( prefs, keyFor( halignKey ), (UnitValue)halignField.getValue(), halignValue );
			writeAlignment( prefs, keyFor( valignKey ), (UnitValue)valignField.getValue(), valignValue );

			Object fillObject = fillField.getValue();
			Object hideModeObject = hideModeField.getValue();
			// A field value that is not an Integer, such as null, is saved as 0.
			int fillIntValue = fillObject instanceof Integer ? (Integer) fillObject : 0;
			int hideModeIntValue = hideModeObject instanceof Integer ? (Integer) hideModeObject : 0;
			PreferenceWriter.write( prefs, keyFor( fillKey ), fillIntValue, fillValue );
			PreferenceWriter.write( prefs, keyFor( hideModeKey ), hideModeIntValue, hideModeValue );

			writeGaps( prefs, keyFor( gapsKey ), (BoundSize[]) gapsField.getValue(), gapsValue );
			writeInsets( prefs, keyFor( insetsKey ), (UnitValue[]) insetsField.getValue(), insetsValue );
		} );
		// Reset goes back to the values captured at construction, not to the LC's current state.
		// It then deletes every stored key, so a later panel falls back to the same values.
		buttonBar.setResetAction( () -> {
			applyValues(
				defaultColumnCount,
				defaultRowCount,

				halignValue,
				valignValue,
				fillValue,
				hideModeValue,
				gapsValue,
				insetsValue );

			prefs.remove( keyFor( columnCountKey ) );
			prefs.remove( keyFor( rowCountKey ) );

			prefs.remove( keyFor( halignKey ) );
			prefs.remove( keyFor( valignKey ) );
			prefs.remove( keyFor( fillKey ) );
			prefs.remove( keyFor( hideModeKey ) );
			prefs.remove( keyFor( gapsKey ) );
			prefs.remove( keyFor( insetsKey ) );
		} );
	}

	private String keyFor( String key ) {
		return (keyPrefix != null) ? key.replace( "miglayout", keyPrefix ) : key;
	}

	private void applyValues(
			int columnCount,
			int rowCount,

			UnitValue halignValue,
			UnitValue valignValue,
			int fillValue,
			int hideModeValue,
			BoundSize[] gapsValue,
			UnitValue[] insetsValue)
	{
		columnsSpinner.setIntValue( columnCount );
		rowsSpinner.setIntValue( rowCount );

		halignField.setValue( halignValue );
		valignField.setValue( valignValue );
		fillField.setValue( fillValue );
		hideModeField.setValue( hideModeValue );
		gapsField.setValue( gapsValue );
		insetsField.setValue( insetsValue );
	}

	private UnitValue readAlignment( Preferences prefs, String key, boolean isLeftRight, UnitValue defaultValue ) {
		// Three cases: an absent key returns defaultValue, the stored text "null" returns null,
		// and anything else is parsed as an alignment or unit value, with defaultValue handed to
		// the parser as well.
		String prop = prefs.get( key, null );
		if( prop == null )
			return defaultValue;
		if( "null".equals( prop ) )
			return null;
		return ConstraintParser.parseUnitValueOrAlign( prop, isLeftRight, defaultValue );
	}

	private BoundSize[] readGaps( Preferences prefs, String key, BoundSize[] defaultValue ) {
		String prop = prefs.get( key, null );
		if( prop == null )
			return defaultValue;
		if( "null".equals( prop ) )
			return null;
		// Gaps are stored as a layout-constraint string, so they are parsed into a full LC and
		// read back out of it.
		LC lc = ConstraintParser.parseLayoutConstraint( prop );
		return gapsFromConstraints( lc );
	}

	private BoundSize[] gapsFromConstraints( LC lc ) {
		BoundSize hgap = lc.getGridGapX();
		BoundSize vgap = lc.getGridGapY();
		// Index 0 is the horizontal gap and 1 the vertical; either may be null. Only when both are
		// null is null returned instead of an array.
		return ((hgap == null) && (vgap == null)) ? null : new BoundSize[] { hgap, vgap };
	}

	private UnitValue[] readInsets( Preferences prefs, String key, UnitValue[] defaultValue ) {
		String prop = prefs.get( key, null );
		if( prop == null )
			return defaultValue;
		if( "null".equals( prop ) )
			return null;
		// Same storage as gaps: a layout-constraint string parsed into an LC whose insets are then
		// read.
		LC lc = ConstraintParser.parseLayoutConstraint( prop );
		return lc.getInsets();
	}

	private void writeAlignment( Preferences prefs, String key, UnitValue value, UnitValue defaultValue ) {
		// Both value and default are turned into strings first, so a null on either side compares
		// as "null".
		PreferenceWriter.write( prefs, key,
			(value != null) ? value.getConstraintString() : "null",
			(defaultValue != null) ? defaultValue.getConstraintString() : "null" );
	}

	private void writeGaps( Preferences prefs, String key, BoundSize[] value, BoundSize[] defaultValue ) {
		PreferenceWriter.write( prefs, key, gapsToString( value ), gapsToString( defaultValue ) );
	}

	private void writeInsets( Preferences prefs, String key, UnitValue[] value, UnitValue[] defaultValue ) {
		PreferenceWriter.write( prefs, key, insetsToString( value ), insetsToString( defaultValue ) );
	}

	private String gapsToString( BoundSize[] gaps ) {
		// Counterpart of readGaps: null maps to "null", otherwise the gaps are set on a fresh LC
		// and serialized in the form readGaps parses. A non-null array needs at least two
		// elements.
		if( gaps == null )
			return "null";

		LC lc = new LC();
		lc.setGridGapX( gaps[0] );
		lc.setGridGapY( gaps[1] );
		return IDEUtil.getConstraintString( lc, false );
	}

	private String insetsToString( UnitValue[] insets ) {
		// Counterpart of readInsets, using the same fresh-LC serialization.
		if( insets == null )
			return "null";

		LC lc = new LC();
		lc.setInsets( insets );
		return IDEUtil.getConstraintString( lc, false );
	}

	@Override
	public void saveToManager( FormLayoutManager layoutManager, boolean selected ) {
		// apply values from fields to constraints
		pushValue( halignField, halignEditor );
		pushValue( valignField, valignEditor );
		pushValue( fillField, fillEditor );
		pushValue( hideModeField, hideModeEditor );
		pushValue( gapsField, gapsEditor );
		pushValue( insetsField, insetsEditor );

		// get values from fields
		int columnCount = columnsSpinner.getIntValue();
		int rowCount = rowsSpinner.getIntValue();

		// write constraints
		writeConstraints( layoutManager, layoutConstraints, columnCount, rowCount, layoutModel );
	}

	/**
	 * Each column and row gets its own DimConstraint from the layout model; a count of 0 gives an
	 * empty array and so an empty list. The boolean passed to ConstraintUtils is true for columns
	 * and false for rows.
	 */
	static void writeConstraints( FormLayoutManager layoutManager, LC layoutConstraints, int columnCount, int rowCount, LayoutModel2 layoutModel ) {
		// create new column and row constraints
		DimConstraint[] newColumnConstraints = new DimConstraint[columnCount];
		for( int i = 0; i < columnCount; i++ )
			newColumnConstraints[i] = layoutModel.getColumnConstraint();
		DimConstraint[] newRowConstraints = new DimConstraint[rowCount];
		for( int i = 0; i < rowCount; i++ )
			newRowConstraints[i] = layoutModel.getRowConstraint();

		// write constraints
		layoutManager.setPropertyString( "$layoutConstraints",
				IDEUtil.getConstraintString( layoutConstraints, false ) );
		layoutManager.setPropertyString( "$columnConstraints", ConstraintUtils.toConstraintString( newColumnConstraints, true ) );
		layoutManager.setPropertyString( "$rowConstraints", ConstraintUtils.toConstraintString( newRowConstraints, false ) );
	}

	private void bindAndLoad(  ValueModel field, ComponentBinding<LC,?,?> editor ) {
		// The order matters: the editor needs its source LC before the field binds to it. The
		// field is then loaded with the value the editor reads from that LC.
		editor.setSource( layoutConstraints );
		field.bind( editor );
		field.setValue( editor.getValue() );
	}

	private void pushValue(  ValueModel field, ComponentBinding<LC,?,?> editor ) {
		// Copies the field value into the editor, which applies it to layoutConstraints.
		editor.setValue( field.getValue() );
	}



	/**
	 * Grid: the heading spans all seven columns of row 0. The first label column is 1, with
	 * editors in column 2, some spanning into column 3. The second label column is 4, with editors
	 * in column 5. The button bar spans columns 1 to 6 in the last, growing row.
	 */
	private void initComponents() {
		FormCheckBoxLabel migLabel1 = new FormCheckBoxLabel();
		FormLabel label1 = new FormLabel();
		columnsSpinner = new IntSpinner();
		FormLabel label2 = new FormLabel();
		rowsSpinner = new IntSpinner();
		FormLabel label3 = new FormLabel();
		insetsField = new ValueModel();
		FormLabel label7 = new FormLabel();
		gapsField = new ValueModel();
		FormLabel label5 = new FormLabel();
		halignField = new ValueModel();
		FormLabel label8 = new FormLabel();
		fillField = new ValueModel();
		FormLabel label6 = new FormLabel();
		valignField = new ValueModel();
		FormLabel label9 = new FormLabel();
		hideModeField = new ValueModel();
		buttonBar = new ButtonBar();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 fw fw",
			// columns
			"[indent!,fill]" +
			"0[100:n,shrink 0]" +
			"[50:n,fill]" +
			"0[50,fill]para" +
			"[]" +
			"[fill]" +
			"[grow]",
			// rows
			"[]" +
			"[]" +
			"[]para" +
			"[]" +
			"[]" +
			"[]" +
			"[grow,fill]"));

		//---- migLabel1 ----
		migLabel1.setText("MigLayout options");
		add(migLabel1, "cell 0 0 7 1");

		//---- label1 ----
		label1.setTextWithMnemonic("Number of &columns:");
		label1.setLabelFor(columnsSpinner);
		add(label1, "cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setMinimum(0);
		// Initial values match the defaults but are replaced by the constructor's applyValues
		// call.
		columnsSpinner.setIntValue(2);
		add(columnsSpinner, "cell 2 1");

		//---- label2 ----
		label2.setTextWithMnemonic("Number of &rows:");
		label2.setLabelFor(rowsSpinner);
		add(label2, "cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setMinimum(0);
		rowsSpinner.setIntValue(3);
		add(rowsSpinner, "cell 2 2");

		//---- label3 ----
		label3.setTextWithMnemonic("I&nsets:");
		label3.setLabelFor(insetsField);
		add(label3, "cell 1 3");
		add(insetsField, "cell 2 3 2 1");

		//---- label7 ----
		label7.setTextWithMnemonic("&Gaps:");
		label7.setLabelFor(gapsField);
		add(label7, "cell 4 3");
		add(gapsField, "cell 5 3");

		//---- label5 ----
		label5.setTextWithMnemonic("&Horizontal alignment:");
		label5.setLabelFor(halignField);
		add(label5, "cell 1 4");
		add(halignField, "cell 2 4 2 1");

		//---- label8 ----
		label8.setTextWithMnemonic("&Fill:");
		label8.setLabelFor(fillField);
		add(label8, "cell 4 4");
		add(fillField, "cell 5 4");

		//---- label6 ----
		label6.setTextWithMnemonic("&Vertical alignment:");
		label6.setLabelFor(valignField);
		add(label6, "cell 1 5");
		add(valignField, "cell 2 5 2 1");

		//---- label9 ----
		label9.setTextWithMnemonic("Hide mode:");
		label9.setLabelFor(fillField);
		add(label9, "cell 4 5");
		add(hideModeField, "cell 5 5");
		add(buttonBar, "cell 1 6 6 1,growx");
	}

	private IntSpinner columnsSpinner;
	private IntSpinner rowsSpinner;
	private ValueModel insetsField;
	private ValueModel gapsField;
	private ValueModel halignField;
	private ValueModel fillField;
	private ValueModel valignField;
	private ValueModel hideModeField;
	private ButtonBar buttonBar;
}
