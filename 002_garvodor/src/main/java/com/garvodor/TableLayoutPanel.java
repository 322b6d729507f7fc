/*
 * Collects column count, row count and horizontal and vertical gaps for a new TableLayout,
 * starting from stored preferences, and writes them to a layout manager in applyLayout. An
 * equal-gaps check box keeps the vertical gap equal to the horizontal gap and disables its field
 * while selected. The remember button stores the current values; reset restores the defaults and
 * deletes the stored keys.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.TableSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class TableLayoutPanel
	extends JPanel
	implements FormLayoutListener, ActionListener, ChangeListener
{
	/**
	 * Preference keys for the four values, read in the constructor, written by the remember action
	 * and removed by reset.
	 */
	private static final String COLUMNCOUNT_KEY = "newform.tablelayout.columncount";
	private static final String ROWCOUNT_KEY = "newform.tablelayout.rowcount";
	private static final String HGAP_KEY = "newform.tablelayout.hgap";
	private static final String VGAP_KEY = "newform.tablelayout.vgap";

	/**
	 * Used when no preference is stored and restored by reset; initComponents sets the same
	 * numbers, which the constructor then overwrites.
	 */
	private static final int DEFAULT_COLUMNCOUNT = 2;
	private static final int DEFAULT_ROWCOUNT = 3;
	private static final int DEFAULT_HGAP = 5;
	private static final int DEFAULT_VGAP = 5;

	private IntSpinner columnCountField;
	private IntSpinner rowCountField;
	private IntSpinner horizontalGapField;
	private IntSpinner verticalGapField;
	private MnemonicCheckBox equalGapsCheckBox;
	private LayoutDefaultsButtons previewPanel;

	TableLayoutPanel() {
		initComponents();

		Preferences prefs = AppContext.getPreferences();
		setGapValues(	prefs.getInt( COLUMNCOUNT_KEY, DEFAULT_COLUMNCOUNT ),
						prefs.getInt( ROWCOUNT_KEY, DEFAULT_ROWCOUNT ),
						prefs.getInt( HGAP_KEY, DEFAULT_HGAP ),
						prefs.getInt( VGAP_KEY, DEFAULT_VGAP ) );
		// Registered after setGapValues, so loading the stored values cannot trigger the gap
		// synchronisation.
		horizontalGapField.addValueChangeListener( this );

		equalGapsCheckBox.addActionListener( this );
		// Called with null to bring the vertical field's enabled state and value in line with the
		// check box; the event argument is not read.
		actionPerformed( null );

		previewPanel.setRememberAction(() -> {
			// Each current value is passed together with its default to putIntOrRemove.
			PreferencesUtils.putIntOrRemove( prefs, COLUMNCOUNT_KEY, columnCountField.getIntValue(), DEFAULT_COLUMNCOUNT );
			PreferencesUtils.putIntOrRemove( prefs, ROWCOUNT_KEY, rowCountField.getIntValue(), DEFAULT_ROWCOUNT );
			PreferencesUtils.putIntOrRemove( prefs, HGAP_KEY, horizontalGapField.getIntValue(), DEFAULT_HGAP );
			PreferencesUtils.putIntOrRemove( prefs, VGAP_KEY, verticalGapField.getIntValue(), DEFAULT_VGAP );
		});

		previewPanel.setResetAction(() -> {
			setGapValues( DEFAULT_COLUMNCOUNT, DEFAULT_ROWCOUNT, DEFAULT_HGAP, DEFAULT_VGAP );
			// With the keys gone, the next panel reads the defaults again.
			prefs.remove( COLUMNCOUNT_KEY );
			prefs.remove( ROWCOUNT_KEY );
			prefs.remove( HGAP_KEY );
			prefs.remove( VGAP_KEY );
		});
	}

	/**
	 * Set column/row counts, gap values and equalGaps checkbox.
	 */
	private void setGapValues( int columnCount, int rowCount, int hgap, int vgap ) {
		columnCountField.setIntValue( columnCount );
		rowCountField.setIntValue( rowCount );
		horizontalGapField.setIntValue( hgap );
		verticalGapField.setIntValue( vgap );
		verticalGapField.setEnabled( hgap != vgap );
		equalGapsCheckBox.setSelected( hgap == vgap );
	}

	// implement FormLayoutListener
	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean inLayoutDialog ) {
		int columnCount = columnCountField.getIntValue();
		int rowCount = rowCountField.getIntValue();
		int hgap = horizontalGapField.getIntValue();
		// vgap is read even when its field is disabled; with equal gaps selected the listeners
		// have kept it equal to hgap.
		int vgap = verticalGapField.getIntValue();

		// create column specs
		TableSpec[] columnSpecs = new TableSpec[columnCount];
		for( int i = 0; i < columnCount; i++ )
			columnSpecs[i] = new TableSpec();

		// create row specs
		TableSpec[] rowSpecs = new TableSpec[rowCount];
		for( int i = 0; i < rowCount; i++ )
			rowSpecs[i] = new TableSpec();

		// set property values
		layoutManager.setPropertyString( "$columnSpecs", TableSpec.encodeSpecs( columnSpecs ) );
		layoutManager.setPropertyString( "$rowSpecs", TableSpec.encodeSpecs( rowSpecs ) );
		layoutManager.setPropertyInt( "hGap", hgap, 0 );
		layoutManager.setPropertyInt( "vGap", vgap, 0 );
	}

	// implement ActionListener
	@Override
	public void actionPerformed( ActionEvent e ) {
		// Selecting the box copies the horizontal gap into the vertical field; clearing it only
		// re-enables the field and keeps the copied value.
		boolean equalGaps = equalGapsCheckBox.isSelected();
		verticalGapField.setEnabled( !equalGaps );
		if( equalGaps )
			verticalGapField.setNumber( (Integer) horizontalGapField.getNumber() );
	}

	// implement ChangeListener
	@Override
	public void stateChanged( ChangeEvent e ) {
		// Makes the vertical gap follow each horizontal gap change while equal gaps is selected;
		// the cast requires getNumber to return an Integer.
		if( equalGapsCheckBox.isSelected() )
			verticalGapField.setNumber( (Integer) horizontalGapField.getNumber() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel headerLabel = new TitleLabel();
		StyledLabel columnCountLabel = new StyledLabel();
		columnCountField = new IntSpinner();
		StyledLabel rowCountLabel = new StyledLabel();
		rowCountField = new IntSpinner();
		StyledLabel horizontalGapLabel = new StyledLabel();
		horizontalGapField = new IntSpinner();
		JLabel horiz_pixelLabel = new JLabel();
		StyledLabel verticalGapLabel = new StyledLabel();
		verticalGapField = new IntSpinner();
		JLabel vert_pixelLabel = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();
		previewPanel = new LayoutDefaultsButtons();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[100:n][50,fill][grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[grow,fill]"));

		//---- headerLabel ----
		headerLabel.setText("TableLayout options");
		add(headerLabel, "cell 0 0 4 1");

		//---- columnCountLabel ----
		columnCountLabel.setTextWithMnemonic("Number of &columns:");
		columnCountLabel.setLabelFor(columnCountField);
		add(columnCountLabel, "cell 1 1");

		//---- columnCountField ----
		columnCountField.setMinimum(0);
		columnCountField.setIntValue(2);
		add(columnCountField, "cell 2 1");

		//---- rowCountLabel ----
		rowCountLabel.setTextWithMnemonic("Number of &rows:");
		rowCountLabel.setLabelFor(rowCountField);
		add(rowCountLabel, "cell 1 2");

		//---- rowCountField ----
		rowCountField.setMinimum(0);
		rowCountField.setIntValue(3);
		add(rowCountField, "cell 2 2");

		//---- horizontalGapLabel ----
		horizontalGapLabel.setTextWithMnemonic("&Horizontal gap:");
		horizontalGapLabel.setLabelFor(horizontalGapField);
		add(horizontalGapLabel, "cell 1 3");

		//---- horizontalGapField ----
		horizontalGapField.setMinimum(0);
		horizontalGapField.setIntValue(5);
		add(horizontalGapField, "cell 2 3");

		//---- horiz_pixelLabel ----
		horiz_pixelLabel.setText("pixel");
		add(horiz_pixelLabel, "cell 3 3");

		//---- verticalGapLabel ----
		verticalGapLabel.setTextWithMnemonic("&Vertical gap:");
		verticalGapLabel.setLabelFor(verticalGapField);
		add(verticalGapLabel, "cell 1 4");

		//---- verticalGapField ----
		verticalGapField.setMinimum(0);
		verticalGapField.setIntValue(5);
		add(verticalGapField, "cell 2 4");

		//---- vert_pixelLabel ----
		vert_pixelLabel.setText("pixel");
		add(vert_pixelLabel, "cell 3 4");

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
		equalGapsCheckBox.setSelected(true);
		add(equalGapsCheckBox, "cell 1 5");
		add(previewPanel, "cell 1 6 3 1,growx");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
