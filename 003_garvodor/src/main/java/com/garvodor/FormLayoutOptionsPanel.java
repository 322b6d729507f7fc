/*
 * Lets the user choose how many FormLayout columns and rows a layout starts with, and whether gap
 * columns and rows go between them. save hands the spinner values and the check box state to
 * setSpecs. setSpecs builds default specs from the FormLayoutSettings, encodes them with its
 * SpecCoder and writes both strings into the model's spec properties. setSpecs is static and needs
 * no panel instance.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choosing the number of FormLayout rows/columns.
 */
class FormLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver
{
	private final FormLayoutSettings context;

	FormLayoutOptionsPanel( FormLayoutSettings context ) {
		this.context = context;

		initComponents();

		// Runs after initComponents, so the stored intelligap setting replaces the check box's
		// built-in default of selected.
		gapCheckBox.setSelected( context.isIntelligapEnabled() );
	}

	@Override
	public void save( FormLayoutManager formModel, boolean firstTime ) {
		setSpecs( formModel, columnSpinner.getIntValue(), rowSpinner.getIntValue(), gapCheckBox.isSelected(), context );
	}

	static void setSpecs( FormLayoutManager formModel, int columnCount, int rowCount, boolean insertGaps, FormLayoutSettings context ) {

		// With gaps, n content lines become 2n - 1 lines, so 3 columns give 3 + 2 = 5. A count of
		// 0 or 1 is left as it is.
		if( insertGaps ) {
			if( columnCount > 1 )
				columnCount += columnCount - 1;
			if( rowCount > 1 )
				rowCount += rowCount - 1;
		}

		ColumnSpec[] columnSpecs = new ColumnSpec[columnCount];
		// When gaps are on, odd indices hold gap specs: for 5 columns, 1 and 3 are gaps and 0, 2
		// and 4 are default columns. A count of 0 gives an empty array, which encodes to an empty
		// string.
		for( int i = 0; i < columnSpecs.length; i++ )
			columnSpecs[i] = (insertGaps && (i & 1) != 0)
							 ? context.getDefaultGapColumnSpec()
							 : context.getDefaultColumnSpec();

		RowSpec[] rowSpecs = new RowSpec[rowCount];
		for( int i = 0; i < rowSpecs.length; i++ )
			rowSpecs[i] = (insertGaps && (i & 1) != 0)
						  ? context.getDefaultGapRowSpec()
						  : context.getDefaultRowSpec();

		SpecCoder specCoder = context.getSpecParser();
		String columnsSpec = specCoder.encodeColumnSpecs( columnSpecs );
		String rowsSpec = specCoder.encodeRowSpecs( rowSpecs );

		// The model receives encoded text, not spec objects.
		formModel.setPropertyString( "$columnSpecs", columnsSpec );
		formModel.setPropertyString( "$rowSpecs", rowsSpec );
	}

	private void initComponents() {
		SectionHeader sectionHeader = new SectionHeader();
		MnemonicLabel columnLabel = new MnemonicLabel();
		columnSpinner = new IntSpinner();
		MnemonicLabel rowLabel = new MnemonicLabel();
		rowSpinner = new IntSpinner();
		gapCheckBox = new CheckBox();

		setLayout( new MigLayout(
			"insets 0", //NOI18N
			"[indent!,fill]0[100:n][50,fill]0[grow]", //NOI18N
			"[center][center][center][center]" ) ); //NOI18N

		sectionHeader.setTitle( "FormLayout options" ); //NOI18N
		add( sectionHeader, "cell 0 0 4 1" ); //NOI18N

		columnLabel.setMnemonicText( "Number of &columns:" ); //NOI18N
		columnLabel.setLabelFor( columnSpinner );
		add( columnLabel, "cell 1 1" ); //NOI18N

		// Starts at 2 with minimum 0, no upper bound (null) and step 1; the row spinner below
		// starts at 3.
		columnSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 2 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( columnSpinner, "cell 2 1" ); //NOI18N

		rowLabel.setMnemonicText( "Number of &rows:" ); //NOI18N
		rowLabel.setLabelFor( rowSpinner );
		add( rowLabel, "cell 1 2" ); //NOI18N

		rowSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 3 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( rowSpinner, "cell 2 2" ); //NOI18N

		gapCheckBox.setMnemonicText( "insert &gap columns / rows" ); //NOI18N
		gapCheckBox.setSelected( true );
		add( gapCheckBox, "cell 1 3 3 1,alignx left,growx 0" ); //NOI18N
	}

	private IntSpinner columnSpinner;
	private IntSpinner rowSpinner;
	private CheckBox gapCheckBox;
}
