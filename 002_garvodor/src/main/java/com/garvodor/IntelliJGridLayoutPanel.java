/*
 * A panel that sets the options for a new form using IntelliJ IDEA GridLayout: column count, row
 * count, and horizontal and vertical gaps. The constructor loads the values from preferences, and
 * applyLayout writes the current spinner values into layout manager properties. An "equal gaps"
 * check box ties the vertical gap to the horizontal one: while it is checked, the vertical spinner
 * is disabled and copies the horizontal value through actionPerformed and stateChanged. The prefs
 * buttons either store the current values or restore the defaults and remove the stored keys. A
 * gap of -1 means the gap is inherited from the parent container, as the hint label says.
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
 * Panel to edit options of IntelliJ GridLayout layout manager.
 */
class IntelliJGridLayoutPanel
	extends JPanel
	implements FormLayoutListener, ActionListener, ChangeListener
{
	// remember values in preferences
	private static final String PREF_COLUMN_COUNT_KEY = "newform.intellijgridlayout.columncount";
	/**
	 * Each option has its own preference key, so the values are remembered independently.
	 */
	private static final String PREF_ROW_COUNT_KEY    = "newform.intellijgridlayout.rowcount";
	private static final String PREF_HGAP_KEY         = "newform.intellijgridlayout.hgap";
	private static final String PREF_VGAP_KEY         = "newform.intellijgridlayout.vgap";

	/**
	 * These defaults match the initial spinner values in initComponents; the gaps default to -1.
	 */
	private static final int DEFAULT_COLUMN_COUNT = 2;
	private static final int DEFAULT_ROW_COUNT = 3;

	/**
	 * initComponents must run first because setValues and the listener setup use the spinner
	 * fields.
	 */
	IntelliJGridLayoutPanel() {
		initComponents();

		Preferences prefs = AppContext.getPreferences();
		// A stored hGap of 4 and vGap of 4, for example, load as equal gaps, so the check box ends
		// up checked and the vertical spinner disabled.
		setValues( prefs.getInt( PREF_COLUMN_COUNT_KEY, DEFAULT_COLUMN_COUNT ),
				   prefs.getInt( PREF_ROW_COUNT_KEY, DEFAULT_ROW_COUNT ),
				   prefs.getInt( PREF_HGAP_KEY, -1 ),
				   prefs.getInt( PREF_VGAP_KEY, -1 ) );

		// vgap follows hgap if checked
		hGapField.addValueChangeListener( this );
		// The listeners are added only after setValues, so loading the stored values cannot
		// trigger the copy of hGap into vGap.
		equalGapsCheckBox.addActionListener( this );
		// Called once directly to bring the vertical spinner's enabled state and value in line
		// with the loaded check box state; the event argument is not read, so null is acceptable.
		actionPerformed( null  );

		prefsButtons.setRememberAction( () -> {
			// Each field's default is passed here, the same default used when reading the value in
			// the constructor.
			PreferencesUtils.putIntOrRemove( prefs, PREF_COLUMN_COUNT_KEY, columnCountField.getIntValue(), DEFAULT_COLUMN_COUNT );
			PreferencesUtils.putIntOrRemove( prefs, PREF_ROW_COUNT_KEY, rowCountField.getIntValue(), DEFAULT_ROW_COUNT );
			PreferencesUtils.putIntOrRemove( prefs, PREF_HGAP_KEY, hGapField.getIntValue(), -1 );
			PreferencesUtils.putIntOrRemove( prefs, PREF_VGAP_KEY, vGapField.getIntValue(), -1 );
		} );
		// Reset sets both gaps to -1, which makes them equal, so the check box becomes checked and
		// the vertical spinner disabled.
		prefsButtons.setResetAction( () -> {
			setValues( DEFAULT_COLUMN_COUNT, DEFAULT_ROW_COUNT, -1, -1 );
			prefs.remove( PREF_COLUMN_COUNT_KEY );
			prefs.remove( PREF_ROW_COUNT_KEY );
			prefs.remove( PREF_HGAP_KEY );
			prefs.remove( PREF_VGAP_KEY );
		} );
	}

	private void setValues( int columnCount, int rowCount, int hGap, int vGap ) {
		columnCountField.setIntValue( columnCount );
		rowCountField.setIntValue( rowCount );
		hGapField.setIntValue( hGap );
		vGapField.setIntValue( vGap );
		// Equal gaps are detected from the values themselves: with hGap 5 and vGap 3 the check box
		// is cleared and vGap stays editable, while with -1 and -1 it is checked.
		vGapField.setEnabled( hGap != vGap );
		equalGapsCheckBox.setSelected( hGap == vGap );
	}

	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean create ) {
		// The values are read when the layout is applied; with equal gaps checked, vGap already
		// holds a copy of hGap, so both properties get the same number.
		int columnCount = columnCountField.getIntValue();
		int rowCount = rowCountField.getIntValue();
		int hGap = hGapField.getIntValue();
		int vGap = vGapField.getIntValue();

		// set layout properties
		layoutManager.setPropertyInt( "$columnCount", columnCount, 0 );
		layoutManager.setPropertyInt( "$rowCount", rowCount, 0 );
		layoutManager.setPropertyInt( "hGap", hGap, -1 );
		layoutManager.setPropertyInt( "vGap", vGap, -1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vGapField.setEnabled( !equalGaps );
		// Checking the box overwrites the vertical gap right away: with a horizontal gap of 10 and
		// a vertical gap of 5, the vertical gap becomes 10.
		if( equalGaps )
			vGapField.setNumber( (Integer) hGapField.getNumber() );
	}

	/**
	 * This listener is registered only on hGapField, so each change to the horizontal gap is
	 * copied to the vertical gap while the box is checked.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		// for hGapField
		if( equalGapsCheckBox.isSelected() )
			vGapField.setNumber( (Integer) hGapField.getNumber() );
	}

	/**
	 * Five columns: an indent column, labels at least 100 wide, spinners at least 50 wide, the
	 * pixel unit labels and a growing hint column. A paragraph gap separates the count rows from
	 * the gap rows.
	 */
	private void initComponents() {
		TitleLabel titleLabel = new TitleLabel();
		StyledLabel columnCountLabel = new StyledLabel();
		columnCountField = new IntSpinner();
		StyledLabel rowCountLabel = new StyledLabel();
		rowCountField = new IntSpinner();
		StyledLabel hGapLabel = new StyledLabel();
		hGapField = new IntSpinner();
		JLabel hGapPixelLabel = new JLabel();
		gapHintLabel = new WrappingLabel();
		StyledLabel vGapLabel = new StyledLabel();
		vGapField = new IntSpinner();
		JLabel vGapPixelLabel = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();
		prefsButtons = new LayoutDefaultsButtons();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50:n,fill]" +
			"[]" +
			"unrel" +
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
		titleLabel.setText( "IntelliJ IDEA GridLayout options" );
		add( titleLabel, "cell 0 0 5 1" );

		//---- columnCountLabel ----
		columnCountLabel.setTextWithMnemonic( "Number of &columns:" );
		columnCountLabel.setLabelFor( columnCountField );
		add( columnCountLabel, "cell 1 1" );

		//---- columnCountField ----
		columnCountField.setMinimum( 1 );
		columnCountField.setIntValue( 2 );
		add( columnCountField, "cell 2 1" );

		//---- rowCountLabel ----
		rowCountLabel.setTextWithMnemonic( "Number of &rows:" );
		rowCountLabel.setLabelFor( rowCountField );
		add( rowCountLabel, "cell 1 2" );

		//---- rowCountField ----
		rowCountField.setMinimum( 1 );
		rowCountField.setIntValue( 3 );
		add( rowCountField, "cell 2 2" );

		//---- hGapLabel ----
		hGapLabel.setTextWithMnemonic( "&Horizontal gap:" );
		hGapLabel.setLabelFor( hGapField );
		add( hGapLabel, "cell 1 3" );

		//---- hGapField ----
		hGapField.setMinimum( -1 );
		// A minimum of -1 allows the inherit value; the count spinners above use a minimum of 1
		// instead.
		hGapField.setIntValue( -1 );
		add( hGapField, "cell 2 3" );

		//---- hGapPixelLabel ----
		hGapPixelLabel.setText( "pixel" );
		add( hGapPixelLabel, "cell 3 3" );

		//---- gapHintLabel ----
		gapHintLabel.setText( "If -1 then inherits gap from parent container that also uses IntelliJ IDEA GridLayout. Default gaps: 10 pixel horizontal and 5 pixel vertical." );
		// The hint spans rows 3 to 5 beside the gap controls and wraps within a minimum width of
		// 150.
		add( gapHintLabel, "cell 4 3 1 3,growy,wmin 150" );

		//---- vGapLabel ----
		vGapLabel.setTextWithMnemonic( "&Vertical gap:" );
		vGapLabel.setLabelFor( vGapField );
		add( vGapLabel, "cell 1 4" );

		//---- vGapField ----
		vGapField.setMinimum( -1 );
		vGapField.setIntValue( -1 );
		add( vGapField, "cell 2 4" );

		//---- vGapPixelLabel ----
		vGapPixelLabel.setText( "pixel" );
		add( vGapPixelLabel, "cell 3 4" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		// This initial check is replaced by setValues, which sets the box from whether the loaded
		// gaps are equal.
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 5" );
		add( prefsButtons, "cell 1 6 4 1,growx" );
	}

	private IntSpinner columnCountField;
	private IntSpinner rowCountField;
	private IntSpinner hGapField;
	private WrappingLabel gapHintLabel;
	private IntSpinner vGapField;
	private MnemonicCheckBox equalGapsCheckBox;
	private LayoutDefaultsButtons prefsButtons;
}
