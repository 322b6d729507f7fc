/*
 * Swing panel for choosing GridLayout column and row counts and gaps for a new form. The
 * constructor builds the controls, loads stored values from preferences, and wires the equal-gaps
 * check box and the horizontal gap spinner so the vertical gap follows the horizontal one while
 * the box is checked. The defaults buttons either store the current values or reset them.
 * applyLayout writes the values as properties of the layout manager.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for setting GridLayout options.
 */
class GridLayoutPanel
	extends JPanel
	implements FormLayoutListener, ActionListener, ChangeListener
{
	private static final String COLUMN_COUNT_KEY = "newform.gridlayout.columncount";
	private static final String ROW_COUNT_KEY = "newform.gridlayout.rowcount";
	private static final String HORIZONTAL_GAP_KEY = "newform.gridlayout.hgap";
	private static final String VERTICAL_GAP_KEY = "newform.gridlayout.vgap";

	/**
	 * These defaults are used when reading preferences, in putIntOrRemove and in setPropertyInt,
	 * so the three stay consistent.
	 */
	private static final int DEFAULT_COLUMN_COUNT = 0;
	private static final int DEFAULT_ROW_COUNT = 1;

	GridLayoutPanel() {
		initComponents();

		Preferences prefs = AppContext.getPreferences();

		// Gaps fall back to 0 when no preference is stored.
		setValues( prefs.getInt( COLUMN_COUNT_KEY, DEFAULT_COLUMN_COUNT ),
			prefs.getInt( ROW_COUNT_KEY, DEFAULT_ROW_COUNT ),
			prefs.getInt( HORIZONTAL_GAP_KEY, 0 ),
			prefs.getInt( VERTICAL_GAP_KEY, 0 ) );

		// Listeners are added after setValues, so loading the stored values does not fire them.
		horizontalGapField.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Called with null to sync the vertical field with the check box once; the event argument
		// is not read.
		actionPerformed( null );

		defaultsPanel.setRememberAction( () -> {
			PreferencesUtils.putIntOrRemove( prefs, COLUMN_COUNT_KEY, columnCountField.getIntValue(), DEFAULT_COLUMN_COUNT );
			PreferencesUtils.putIntOrRemove( prefs, ROW_COUNT_KEY, rowCountField.getIntValue(), DEFAULT_ROW_COUNT );
			PreferencesUtils.putIntOrRemove( prefs, HORIZONTAL_GAP_KEY, horizontalGapField.getIntValue(), 0 );
			PreferencesUtils.putIntOrRemove( prefs, VERTICAL_GAP_KEY, verticalGapField.getIntValue(), 0 );
		} );

		defaultsPanel.setResetAction( () -> {
			// Reset puts the defaults back in the fields and deletes all four keys.
			setValues( DEFAULT_COLUMN_COUNT, DEFAULT_ROW_COUNT, 0, 0 );

			prefs.remove( COLUMN_COUNT_KEY );
			prefs.remove( ROW_COUNT_KEY );
			prefs.remove( HORIZONTAL_GAP_KEY );
			prefs.remove( VERTICAL_GAP_KEY );
		} );
	}

	private void setValues( int columnCount, int rowCount, int hgap, int vgap ) {
		columnCountField.setIntValue( columnCount );
		rowCountField.setIntValue( rowCount );
		horizontalGapField.setIntValue( hgap );
		verticalGapField.setIntValue( vgap );

		// The box is checked only when the gaps match, and the vertical field is editable only
		// when they differ; for example, stored gaps 5 and 8 leave the box cleared and the field
		// enabled.
		verticalGapField.setEnabled( hgap != vgap );
		equalGapsCheckBox.setSelected( hgap == vgap );
	}

	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean firstTime ) {
		int columnCount = columnCountField.getIntValue();
		int rowCount = rowCountField.getIntValue();
		int hgap = horizontalGapField.getIntValue();
		int vgap = verticalGapField.getIntValue();

		// Zero for both counts is replaced by one row, so 0 columns and 0 rows are applied as
		// columns 0, rows 1.
		if( columnCount == 0 && rowCount == 0 )
			rowCount = DEFAULT_ROW_COUNT;

		// Each property is set together with its default value, the same default used for the
		// preferences.
		layoutManager.setPropertyInt( "columns", columnCount, DEFAULT_COLUMN_COUNT );
		layoutManager.setPropertyInt( "rows", rowCount, DEFAULT_ROW_COUNT );
		layoutManager.setPropertyInt( "hgap", hgap, 0 );
		layoutManager.setPropertyInt( "vgap", vgap, 0 );
	}

	@Override // equal gaps
	public void actionPerformed( ActionEvent e ) {
		boolean equalGap = equalGapsCheckBox.isSelected();
		verticalGapField.setEnabled( !equalGap );
		// Checking the box copies the horizontal gap into the vertical field; unchecking keeps the
		// vertical value but makes it editable.
		if( equalGap )
			verticalGapField.setValue( (Integer) horizontalGapField.getValue() );
	}

	@Override // equal gaps
	public void stateChanged( ChangeEvent e ) {
		// While the box is checked, every change to the horizontal gap is mirrored into the
		// vertical field.
		if( equalGapsCheckBox.isSelected() )
			verticalGapField.setValue( (Integer) horizontalGapField.getValue() );
	}

	private void initComponents() {
		TitleLabel titleLabel = new TitleLabel();
		StyledLabel columnsLabel = new StyledLabel();
		columnCountField = new IntSpinner();
		noteLabel = new WrappingLabel();
		StyledLabel rowsLabel = new StyledLabel();
		rowCountField = new IntSpinner();
		StyledLabel horizontalGapLabel = new StyledLabel();
		horizontalGapField = new IntSpinner();
		var warning5 = new JLabel();
		StyledLabel verticalGapLabel = new StyledLabel();
		verticalGapField = new IntSpinner();
		var warning6 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();
		defaultsPanel = new LayoutDefaultsButtons();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50:n,fill]" +
			"[]unrel" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[top]" +
			"[grow,fill]" ) );

		//---- titleLabel ----
		titleLabel.setText( "GridLayout options" );
		// MigLayout cells are given as column, row, then an optional span; the title spans five
		// columns of row 0.
		add( titleLabel, "cell 0 0 5 1" );

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic( "Number of &columns:" );
		columnsLabel.setLabelFor( columnCountField );
		add( columnsLabel, "cell 1 1" );

		//---- columnCountField ----
		columnCountField.setMinimum( 0 );
		add( columnCountField, "cell 2 1" );

		//---- noteLabel ----
		noteLabel.setText( "Note: If the number of rows is non-zero, the number of columns specified is ignored. Instead, the number of columns is determined from the specified number of rows and the total number of components in the layout." );
		// The note spans rows 1 to 5 of the last column and grows vertically, with a minimum width
		// of 150.
		add( noteLabel, "cell 4 1 1 5,growy,wmin 150" );

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic( "Number of &rows:" );
		rowsLabel.setLabelFor( rowCountField );
		add( rowsLabel, "cell 1 2" );

		//---- rowCountField ----
		rowCountField.setMinimum( 0 );
		// The row field starts at 1, matching DEFAULT_ROW_COUNT, but setValues overwrites it right
		// after construction.
		rowCountField.setIntValue( 1 );
		add( rowCountField, "cell 2 2" );

		//---- horizontalGapLabel ----
		horizontalGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		horizontalGapLabel.setLabelFor( horizontalGapField );
		add( horizontalGapLabel, "cell 1 3" );

		//---- horizontalGapField ----
		horizontalGapField.setMinimum( 0 );
		add( horizontalGapField, "cell 2 3" );

		//---- warning5 ----
		warning5.setText( "pixel" );
		add( warning5, "cell 3 3" );

		//---- verticalGapLabel ----
		verticalGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		verticalGapLabel.setLabelFor( verticalGapField );
		add( verticalGapLabel, "cell 1 4" );

		//---- verticalGapField ----
		verticalGapField.setMinimum( 0 );
		add( verticalGapField, "cell 2 4" );

		//---- warning6 ----
		warning6.setText( "pixel" );
		add( warning6, "cell 3 4" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		// Starts checked; the constructor's setValues call then sets it from the loaded gaps.
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 5" );
		add( defaultsPanel, "cell 1 6 4 1,growx" );
	}

	private IntSpinner columnCountField;
	private WrappingLabel noteLabel;
	private IntSpinner rowCountField;
	private IntSpinner horizontalGapField;
	private IntSpinner verticalGapField;
	private MnemonicCheckBox equalGapsCheckBox;
	private LayoutDefaultsButtons defaultsPanel;
}
