package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a {@link GridBagSpec} (the default alignment, minimum size and resize weight of a
 * GridBagLayout column or row); the content of the dialog that {@link GridBagSpecEditor} shows.
 */
class GridBagSpecDialog
	extends JPanel
{
	// GridBagSpec alignment values: left/top, center, right/bottom, fill and the row baselines
	private static final int[] COLUMN_ALIGNMENTS = { 2, 0, 4, 5 };
	private static final String[] COLUMN_ALIGNMENT_NAMES = { "&Left", "&Center", "&Right", "&Fill" };
	private static final int[] ROW_ALIGNMENTS = { 1, 0, 3, 5, 6, 7, 8 };
	private static final String[] ROW_ALIGNMENT_NAMES = { "&Top", "&Center", "&Bottom", "&Fill",
		"B&aseline", "Abo&ve baseline", "Belo&w baseline" };

	private int[] alignments = COLUMN_ALIGNMENTS;
	private RadioButton[] alignmentButtons;
	private JPanel alignmentPanel;
	private JSpinner minimumSizeField;
	private JSpinner resizeWeightField;

	GridBagSpecDialog() {
		initComponents();
		configure( false, false );
	}

	/**
	 * Shows the alignments of a row (vertical) or of a column. The designer's line properties
	 * edit several selected lines at once; this dialog edits one spec (multiSelect is false).
	 */
	void configure( boolean vertical, boolean multiSelect ) {
		alignments = vertical ? ROW_ALIGNMENTS : COLUMN_ALIGNMENTS;
		String[] names = vertical ? ROW_ALIGNMENT_NAMES : COLUMN_ALIGNMENT_NAMES;

		alignmentPanel.removeAll();
		alignmentButtons = new RadioButton[alignments.length];
		ButtonGroup group = new ButtonGroup();
		for( int i = 0; i < alignments.length; i++ ) {
			alignmentButtons[i] = new RadioButton();
			alignmentButtons[i].setTextWithMnemonic( names[i] );
			group.add( alignmentButtons[i] );
			alignmentPanel.add( alignmentButtons[i] );
		}
	}

	/**
	 * Selects the alignment of the spec (fill if this mode has not that alignment).
	 */
	void setSpec( GridBagSpec spec ) {
		int index = 3;
		for( int i = 0; i < alignments.length; i++ ) {
			if( alignments[i] == spec.getDefaultAlignment() )
				index = i;
		}
		alignmentButtons[index].setSelected( true );
		minimumSizeField.setValue( spec.getMinimumSize() );
		resizeWeightField.setValue( spec.getResizeWeight() );
	}

	GridBagSpec getSpec( boolean vertical ) {
		int alignment = 5; // fill
		for( int i = 0; i < alignmentButtons.length; i++ ) {
			if( alignmentButtons[i].isSelected() )
				alignment = alignments[i];
		}
		return new GridBagSpec( alignment, (Integer) minimumSizeField.getValue(),
			(Double) resizeWeightField.getValue() );
	}

	private void initComponents() {
		JLabel alignmentLabel = new JLabel( "Alignment:" );
		alignmentPanel = new JPanel( new MigLayout( "insets 0,wrap 4" ) );
		JLabel minimumSizeLabel = new JLabel( "Minimum size:" );
		minimumSizeField = new JSpinner( new SpinnerNumberModel( 0, 0, Integer.MAX_VALUE, 1 ) );
		JLabel resizeWeightLabel = new JLabel( "Resize weight:" );
		resizeWeightField = new JSpinner( new SpinnerNumberModel( 0.0, 0.0, Double.MAX_VALUE, 0.1 ) );

		setLayout(new MigLayout(
			"insets dialog",
			// columns
			"[][grow,fill]",
			// rows
			"[top][][]"));

		add(alignmentLabel, "cell 0 0");
		add(alignmentPanel, "cell 1 0");

		minimumSizeLabel.setLabelFor( minimumSizeField );
		add(minimumSizeLabel, "cell 0 1");
		add(minimumSizeField, "cell 1 1,growx 0,wmin 80");

		resizeWeightLabel.setLabelFor( resizeWeightField );
		add(resizeWeightLabel, "cell 0 2");
		add(resizeWeightField, "cell 1 2,growx 0,wmin 80");
	}
}
