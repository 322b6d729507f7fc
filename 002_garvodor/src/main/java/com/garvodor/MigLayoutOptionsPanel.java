/*
 * Edits MigLayout settings for a new form: column and row counts, plus the alignment, fill, hide
 * mode, gaps and insets of one layout constraint. Starting values come from the LC that
 * LayoutSettings2 creates, overridden by any saved preferences. The button row's remember action
 * writes the current values to preferences, and its reset action restores the LC defaults and
 * deletes those preferences. Each value field is bound to a constraint-property editor targeting
 * the same LC. applyLayout therefore first pushes field values into that LC through the editors,
 * then writes layout, column and row constraint strings to the form's layout manager.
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
 * UI component for editing miglayout layout properties.
 *
 */
class MigLayoutOptionsPanel
	extends JPanel
	implements FormLayoutListener
{
	/**
	 * Each key contains "miglayout", which prefKey replaces with prefixName so that another prefix
	 * keeps its own saved settings.
	 */
	private static final String COLUMN_COUNT_KEY = "newform.miglayout.columncount";
	private static final String ROW_COUNT_KEY = "newform.miglayout.rowcount";
	private static final String HALIGN_KEY = "newform.miglayout.halign";
	private static final String VALIGN_KEY = "newform.miglayout.valign";
	private static final String FILL_KEY = "newform.miglayout.fill";
	private static final String HIDEMODE_KEY = "newform.miglayout.hidemode";
	private static final String GAPS_KEY = "newform.miglayout.gaps";
	private static final String INSETS_KEY = "newform.miglayout.insets";

	/**
	 * Fallbacks for missing count preferences. They are also the values reset restores and the
	 * values remember compares against.
	 */
	private static final int DEFAULT_COLUMNS	= 2;
	private static final int DEFAULT_ROWS		= 3;

	private final LayoutSettings2	layoutModel;
	private final String			prefixName;
	/**
	 * Shared target of all six constraint-property editors. It is created once in the constructor
	 * and mutated later by applyLayout.
	 */
	private final LC				layoutConstraints;

	private final AlignmentProperty		alignXEditor	= new AlignmentProperty( true, FormLayoutConstraintUtils.HORIZONTAL_ALIGN_ITEMS, FormLayoutConstraintUtils.HORIZONTAL_POS_ICONS );
	private final AlignmentProperty		alignYEditor	= new AlignmentProperty( false, FormLayoutConstraintUtils.VERTICAL_ALIGN_ITEMS, FormLayoutConstraintUtils.VERTICAL_POS_ICONS );
	private final FillEditor			fillEditor		= new FillEditor();
	private final HideModeEditor		hideModeEditor	= new HideModeEditor();
	private final GapEditor				gapEditor	= new GapEditor();
	private final LayoutInsetsProperty	insetsEditor	= new LayoutInsetsProperty();

	MigLayoutOptionsPanel( LayoutSettings2 layoutModel, String prefixName )
	{
		this.layoutModel = layoutModel;
		this.prefixName = prefixName;

		// The fields must exist before the editors are bound below, and layoutConstraints must
		// exist before bindEditor, which targets it.
		initComponents();

		// get layout properties
		layoutConstraints = layoutModel.createLayoutConstraint();
		// These LC values act as defaults: they are used when a preference is missing, restored by
		// reset, and compared against when remembering.
		UnitValue alignX = layoutConstraints.getAlignX();
		UnitValue alignY = layoutConstraints.getAlignY();
		// Fill is packed as 1 for X plus 2 for Y. Fill in X only gives 1, and fill in both
		// directions gives 3.
		int fill = (layoutConstraints.isFillX() ? 1 : 0) + (layoutConstraints.isFillY() ? 2 : 0);
		int hideMode = layoutConstraints.getHideMode();
		BoundSize[] gaps = gridGapsOf( layoutConstraints );
		UnitValue[] insets = layoutConstraints.getInsets();

		// connect editors with corresponding layout properties
		bindEditor( horizontalAlignField, alignXEditor );
		bindEditor( verticalAlignField, alignYEditor );
		bindEditor( fillField, fillEditor );
		bindEditor( hideModeField, hideModeEditor );
		bindEditor( gapField, gapEditor );
		bindEditor( insetsField, insetsEditor );

		// initialize fields with preferences
		Preferences prefs = AppContext.getPreferences();
		// Overwrites the values bindEditor just put in the fields. Each missing key falls back to
		// the LC value or to DEFAULT_COLUMNS/DEFAULT_ROWS.
		setValues( prefs.getInt( prefKey( COLUMN_COUNT_KEY ), DEFAULT_COLUMNS ),
				   prefs.getInt( prefKey( ROW_COUNT_KEY ), DEFAULT_ROWS ),
				   parseAlignment( prefs, prefKey( HALIGN_KEY ), true, alignX ),
				   parseAlignment( prefs, prefKey( VALIGN_KEY ), false, alignY ),
				   prefs.getInt( prefKey( FILL_KEY ), fill ),
				   prefs.getInt( prefKey( HIDEMODE_KEY ), hideMode ),
				   readGaps( prefs, prefKey( GAPS_KEY ), gaps ),
				   readInsets( prefs, prefKey( INSETS_KEY ), insets ) );
		
		// Captures prefs and the defaults read above. Every value is handed to a put...OrRemove
		// helper together with its matching default.
		buttonRow.setRememberAction( () -> {
			PreferencesUtils.putIntOrRemove( prefs, prefKey( COLUMN_COUNT_KEY ), columnCountField.getIntValue(), DEFAULT_COLUMNS );
			PreferencesUtils.putIntOrRemove( prefs, prefKey( ROW_COUNT_KEY ), rowCountField.getIntValue(), DEFAULT_ROWS );

			putAlignment( prefs, prefKey( HALIGN_KEY ), (UnitValue) horizontalAlignField.getValue(), alignX );
			putAlignment( prefs, prefKey( VALIGN_KEY ), (UnitValue) verticalAlignField.getValue(), alignY );

			Object fillValue = fillField.getValue();
			Object hideModeValue = hideModeField.getValue();
			// A fill or hide-mode field that does not hold an Integer is saved as 0.
			PreferencesUtils.putIntOrRemove( prefs, prefKey( FILL_KEY ), fillValue instanceof Integer ? (Integer) fillValue : 0, fill );
			PreferencesUtils.putIntOrRemove( prefs, prefKey( HIDEMODE_KEY ), hideModeValue instanceof Integer ? (Integer) hideModeValue : 0, hideMode );
			putGaps( prefs, prefKey( GAPS_KEY ), (BoundSize[]) gapField.getValue(), gaps );
			putInsets( prefs, prefKey( INSETS_KEY ), (UnitValue[]) insetsField.getValue(), insets );
		} );
		
		// Resets only the fields and the stored keys. layoutConstraints changes only when
		// applyLayout runs.
		buttonRow.setResetAction( () -> {
			// set default values
			setValues( DEFAULT_COLUMNS, DEFAULT_ROWS, alignX, alignY, fill, hideMode, gaps, insets );

			// remove preferences
			prefs.remove( prefKey( COLUMN_COUNT_KEY ) );
			prefs.remove( prefKey( ROW_COUNT_KEY ) );
			prefs.remove( prefKey( HALIGN_KEY ) );
			prefs.remove( prefKey( VALIGN_KEY ) );
			prefs.remove( prefKey( FILL_KEY ) );
			prefs.remove( prefKey( HIDEMODE_KEY ) );
			prefs.remove( prefKey( GAPS_KEY ) );
			prefs.remove( prefKey( INSETS_KEY ) );
		} );
	}
	
	/**
	 * Example: with prefixName "x", "newform.miglayout.gaps" becomes "newform.x.gaps". A null
	 * prefix leaves the key unchanged.
	 */
	private String prefKey( String key ) {
		return prefixName != null ? key.replace( "miglayout", prefixName ) : key;
	}

	private void setValues( int columnCount, int rowCount, UnitValue alignX, UnitValue alignY,
			int fill, int hideMode, BoundSize[] gaps, UnitValue[] insets ) {
		columnCountField.setIntValue( columnCount );
		rowCountField.setIntValue( rowCount );
		horizontalAlignField.setValue( alignX );
		verticalAlignField.setValue( alignY );
		fillField.setValue( fill );
		hideModeField.setValue( hideMode );
		gapField.setValue( gaps );
		insetsField.setValue( insets );
	}

	/**
	 * Three cases. A missing key gives defaultValue, and the stored string "null" gives null,
	 * meaning the alignment was explicitly cleared. Any other text is parsed by ConstraintParser
	 * as a unit value or alignment.
	 */
	private UnitValue parseAlignment( Preferences prefs, String key, boolean isX, UnitValue defaultValue ) {
		String value = prefs.get( key, null );
		if( value == null )
			return defaultValue;
		if( "null".equals( value ) )
			return null;
		return ConstraintParser.parseUnitValueOrAlign( value, isX, defaultValue );
	}

	/**
	 * Uses the same missing/"null"/parse scheme. The stored text is a layout constraint string as
	 * written by gapsToString, and only its grid gaps are kept.
	 */
	private BoundSize[] readGaps( Preferences prefs, String key, BoundSize[] defaultValue ) {
		String value = prefs.get( key, null );
		if( value == null )
			return defaultValue;
		if( "null".equals( value ) )
			return null;
		return gridGapsOf( ConstraintParser.parseLayoutConstraint( value ) );
	}

	/**
	 * Returns null when neither gap is set. Otherwise it returns a two-element array {x, y} in
	 * which one entry may still be null; gapsToString relies on that length.
	 */
	private BoundSize[] gridGapsOf( LC layoutConstraints ) {
		BoundSize gridGapX = layoutConstraints.getGridGapX();
		BoundSize gridGapY = layoutConstraints.getGridGapY();
		return (gridGapX == null && gridGapY == null)
			? null
			: new BoundSize[] { gridGapX, gridGapY };
	}

	/**
	 * Uses the same scheme as readGaps but keeps only the insets of the parsed constraint.
	 */
	private UnitValue[] readInsets( Preferences prefs, String key, UnitValue[] defaultValue ) {
		String value = prefs.get( key, null );
		if( value == null )
			return defaultValue;
		if( "null".equals( value ) )
			return null;
		return ConstraintParser.parseLayoutConstraint( value ).getInsets();
	}

	/**
	 * Null is written as the string "null" so it round-trips through parseAlignment. The default
	 * is encoded the same way, so value and default are compared as equal-form strings.
	 */
	private void putAlignment( Preferences prefs, String key, UnitValue value, UnitValue defaultValue ) {
		PreferencesUtils.putStringOrRemove( prefs, key,
			(value != null) ? value.getConstraintString() : "null",
			(defaultValue != null) ? defaultValue.getConstraintString() : "null" );
	}

	private void putGaps( Preferences prefs, String key, BoundSize[] gaps, BoundSize[] defaultValue ) {
		PreferencesUtils.putStringOrRemove( prefs, key, gapsToString( gaps ), gapsToString( defaultValue ) );
	}

	private void putInsets( Preferences prefs, String key, UnitValue[] insets, UnitValue[] defaultValue ) {
		PreferencesUtils.putStringOrRemove( prefs, key, insetsToString( insets ), insetsToString( defaultValue ) );
	}

	/**
	 * Serializes through a throwaway LC holding only the two gaps, so IDEUtil emits just the gap
	 * part and readGaps can parse it back. It reads gaps[0] and gaps[1].
	 */
	private String gapsToString( BoundSize[] gaps ) {
		if( gaps == null )
			return "null";

		LC glc = new LC();
		glc.setGridGapX( gaps[0] );
		glc.setGridGapY( gaps[1] );
		return IDEUtil.getConstraintString( glc, false );
	}

	/**
	 * Same throwaway-LC approach as gapsToString, applied to insets.
	 */
	private String insetsToString( UnitValue[] insets ) {
		if( insets == null )
			return "null";

		LC glc = new LC();
		glc.setInsets( insets );
		return IDEUtil.getConstraintString( glc, false );
	}

	/**
	 * Field values reach layoutConstraints only here, through the editors bound in the
	 * constructor; until then edits stay in the fields.
	 */
	@Override
	public void applyLayout( FormLayoutManager owner, boolean applyDefault )
	{
		// fill editors with their current values
		loadEditorValue( horizontalAlignField, alignXEditor );
		loadEditorValue( verticalAlignField, alignYEditor );
		loadEditorValue( fillField, fillEditor );
		loadEditorValue( hideModeField, hideModeEditor );
		loadEditorValue( gapField, gapEditor );
		loadEditorValue( insetsField, insetsEditor );

		int columnCount = columnCountField.getIntValue();
		int rowCount = rowCountField.getIntValue();

		setLayoutProperties( owner, layoutConstraints, columnCount, rowCount, layoutModel );
	}

	/**
	 * Builds one DimConstraint per column and per row, each from its own call to layoutModel, and
	 * stores the LC, column and row constraint strings as properties of owner. A count of 0 yields
	 * an empty array. Being static, it needs no panel instance.
	 */
	static void setLayoutProperties( FormLayoutManager owner, LC layoutConstraints, int columnCount, int rowCount, LayoutSettings2 layoutModel )
	{
		// create column and row constraints according to the row and column counts using the default dim constraint
		DimConstraint[] columnConstraints = new DimConstraint[columnCount];
		for( int i = 0; i < columnCount; i++ )
			columnConstraints[i] = layoutModel.getColumnDimConstraint();
		DimConstraint[] rowConstraints = new DimConstraint[rowCount];
		for( int i = 0; i < rowCount; i++ )
			rowConstraints[i] = layoutModel.getRowDimConstraint();

		// store layout properties
		owner.setPropertyString( "$layoutConstraints", IDEUtil.getConstraintString( layoutConstraints, false ) );
		owner.setPropertyString( "$columnConstraints", ConstraintUtils.toConstraintString( columnConstraints, true ) );
		owner.setPropertyString( "$rowConstraints", ConstraintUtils.toConstraintString( rowConstraints, false ) );
	}

	/**
	 * Order matters: the editor must target layoutConstraints before the field reads its initial
	 * value through it.
	 */
	private void bindEditor( NullableValueField field, ConstraintProperty<LC,?,?> editor )
	{
		editor.setTarget( layoutConstraints );
		field.setConstraintProperty( editor );
		field.setValue( editor.getValue() );
	}

	private void loadEditorValue( NullableValueField field, ConstraintProperty<LC,?,?> editor )
	{
		// The editor writes the field's value into its target, layoutConstraints.
		editor.setValue( field.getValue() );
	}



	/**
	 * The layout has seven columns, starting with an indent column, and three rows of value fields
	 * below the counts. Every initial value set here is replaced by setValues in the constructor.
	 */
	private void initComponents()
	{
		TitleLabel titleLabel = new TitleLabel();
		StyledLabel label2 = new StyledLabel();
		columnCountField = new IntSpinner();
		StyledLabel label3 = new StyledLabel();
		rowCountField = new IntSpinner();
		StyledLabel label10 = new StyledLabel();
		insetsField = new NullableValueField();
		StyledLabel label8 = new StyledLabel();
		gapField = new NullableValueField();
		StyledLabel label4 = new StyledLabel();
		horizontalAlignField = new NullableValueField();
		StyledLabel label5 = new StyledLabel();
		fillField = new NullableValueField();
		StyledLabel label6 = new StyledLabel();
		verticalAlignField = new NullableValueField();
		StyledLabel label9 = new StyledLabel();
		hideModeField = new NullableValueField();
		buttonRow = new LayoutDefaultsButtons();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 fw fw",
			// columns
			"[indent!,fill]0[100:n,shrink 0][50:n,fill]0" +
			"[50,fill]" +
			"para" +
			"[][fill][grow]",
			// rows
			"[][][]para" +
			"[][][]" +
			"[grow,fill]"));

		//---- titleLabel ----
		titleLabel.setText("MigLayout options");
		add(titleLabel, "cell 0 0 7 1");

		//---- columnsLabel ----
		label2.setTextWithMnemonic("Number of &columns:");
		label2.setLabelFor(columnCountField);
		add(label2, "cell 1 1");

		//---- columnCountField ----
		columnCountField.setMinimum( 0 );
		columnCountField.setIntValue(2);
		add(columnCountField, "cell 2 1");

		//---- label3 ----
		label3.setTextWithMnemonic("Number of &rows:");
		label3.setLabelFor(rowCountField);
		add(label3, "cell 1 2");

		//---- rowCountField ----
		rowCountField.setMinimum( 0 );
		rowCountField.setIntValue(3);
		add(rowCountField, "cell 2 2");

		//---- label10 ----
		label10.setTextWithMnemonic("I&nsets:");
		label10.setLabelFor(insetsField);
		add(label10, "cell 1 3");
		add(insetsField, "cell 2 3 2 1");

		//---- label8 ----
		label8.setTextWithMnemonic("&Gaps:");
		label8.setLabelFor(gapField);
		add(label8, "cell 4 3");
		add(gapField, "cell 5 3");

		//---- label4 ----
		label4.setTextWithMnemonic("&Horizontal alignment:");
		label4.setLabelFor(horizontalAlignField);
		add(label4, "cell 1 4");
		add(horizontalAlignField, "cell 2 4 2 1");

		//---- label5 ----
		label5.setTextWithMnemonic("&Fill:");
		label5.setLabelFor(fillField);
		add(label5, "cell 4 4");
		add(fillField, "cell 5 4");

		//---- label6 ----
		label6.setTextWithMnemonic("&Vertical alignment:");
		label6.setLabelFor(verticalAlignField);
		add(label6, "cell 1 5");
		add(verticalAlignField, "cell 2 5 2 1");

		//---- label9 ----
		label9.setTextWithMnemonic("Hide mode:");
		label9.setLabelFor(fillField);
		add(label9, "cell 4 5");
		add(hideModeField, "cell 5 5");

		//---- buttonRow ----
		add(buttonRow, "cell 1 6 6 1,growx");
	}

	private IntSpinner columnCountField;
	private IntSpinner rowCountField;
	private NullableValueField insetsField;
	private NullableValueField gapField;
	private NullableValueField horizontalAlignField;
	private NullableValueField verticalAlignField;
	private NullableValueField fillField;
	private NullableValueField hideModeField;
	private LayoutDefaultsButtons buttonRow;
}
