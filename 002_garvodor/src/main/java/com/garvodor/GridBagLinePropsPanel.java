/*
 * Edits the spec of one GridBagLayout column or row (default alignment, minimum size, resize
 * weight) with radio buttons and spinners. One set of alignment buttons serves both directions:
 * setFirstKey switches to the column form and setSecondKey to the row form, relabelling left and
 * right as top and bottom and showing the baseline buttons only for rows, before populateFields
 * copies a GridBagSpec into the controls. getFirstKey and getSecondKey read the controls back
 * through buildSpec, which maps the selected button to an alignment code that depends on the
 * direction. initComponents is generated layout code that creates the controls and fills the
 * inherited navigator fields.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that allows to edit the properties of a column or row in a GridBagLayout.
 *
 */
public class GridBagLinePropsPanel
	extends NavigatorPanel
	implements LocalizedEditor
{
	/**
	 * Labels used in row mode; the character after & becomes the mnemonic.
	 */
	private static final String ALIGN_TOP_TEXT = "&top"; //NON-NLS
	private static final String ALIGN_BOTTOM_TEXT = "&bottom"; //NON-NLS

	/**
	 * Column-mode labels, read from the buttons in the constructor so updateLabels can restore
	 * them; this relies on initComponents having created the buttons before the constructor body
	 * runs.
	 */
	private final String defaultLeftText;
	private final String defaultRightText;

	public GridBagLinePropsPanel()
	{
		defaultLeftText = leftAlignButton.getTextWithMnemonic();
		defaultRightText = rightAlignButton.getTextWithMnemonic();

		// Alignment and resize buttons report clicks to onAction.
		leftAlignButton.addActionListener( this::onAction );
		centerAlignButton.addActionListener( this::onAction );
		rightAlignButton.addActionListener( this::onAction );
		fillAlignButton.addActionListener( this::onAction );
		noResizeButton.addActionListener( this::onAction );
		growButton.addActionListener( this::onAction );
	}

	@Override
	protected void onShown()
	{
		StandardDialog.requestFocusLater( minimumSizeField );
	}

	@Override
	public TaggedValue getFirstKey()
	{
		// The first key always carries a column spec and the second a row spec, matching the flag
		// passed to buildSpec.
		return createSpec( true );
	}

	@Override
	public void setFirstKey( TaggedValue taggedValue )
	{
		// The controls are switched to the column form first and only then loaded with values.
		updateLabels( true, true );
		applySpec( taggedValue );
	}

	@Override
	public TaggedValue getSecondKey()
	{
		return createSpec( false );
	}

	@Override
	public void setSecondKey( TaggedValue taggedValue )
	{
		updateLabels( false, true );
		applySpec( taggedValue );
	}

	private TaggedValue createSpec( boolean forColumn )
	{
		return new TaggedValue( buildSpec( forColumn ) );
	}

	private void applySpec( TaggedValue taggedValue )
	{
		// The tagged value must wrap a GridBagSpec, otherwise the cast throws ClassCastException.
		populateFields( (GridBagSpec) taggedValue.getValue() );
	}

	/**
	 * For a column, left, center and right give 2, 0 and 4, anything else 5 (fill). For a row, the
	 * same buttons give 1, 0 and 3, then the baseline buttons give 6, 7 or 8, else 5. The baseline
	 * buttons are hidden for columns, so there they count as fill.
	 */
	GridBagSpec buildSpec( boolean forColumn )
	{
		int defaultAlignment;
		if( forColumn )
		{
			if( leftAlignButton.isSelected() )
				defaultAlignment = 2; // left
			else if( centerAlignButton.isSelected() )
				defaultAlignment = 0; // center
			else if( rightAlignButton.isSelected() )
				defaultAlignment = 4; // right
			else
				defaultAlignment = 5; // fill
		}
		else
		{
			if( leftAlignButton.isSelected() )
				defaultAlignment = 1; // top
			else if( centerAlignButton.isSelected() )
				defaultAlignment = 0; // center
			else if( rightAlignButton.isSelected() )
				defaultAlignment = 3; // bottom
			else
			{
				if( baselineButton.isSelected() )
					defaultAlignment = 6; // baseline
				else if( aboveBaselineButton.isSelected() )
					defaultAlignment = 7; // above baseline
				else if( belowBaselineButton.isSelected() )
					defaultAlignment = 8; // below baseline
				else
					defaultAlignment = 5; // fill
			}
		}

		int minimumSize = minimumSizeField.getIntValue();

		// The weight spinner is read only while grow is selected; with none selected the weight is
		// 0 whatever the spinner shows.
		double resizeWeight = 0;
		if( growButton.isSelected() )
			resizeWeight = ((Number) resizeWeightField.getValue()).doubleValue();

		return new GridBagSpec( defaultAlignment, minimumSize, resizeWeight );
	}

	/**
	 * Reverses buildSpec: codes 2 and 1 both select the left button and 4 and 3 the right one, so
	 * one button stands for both directions; 5 and any unknown code select fill.
	 */
	void populateFields( GridBagSpec spec )
	{
		int alignment = spec.getDefaultAlignment();
		if( alignment == 2 ||
			alignment == 1 )
			leftAlignButton.setSelected( true );
		else if( alignment == 0 )
			centerAlignButton.setSelected( true );
		else if( alignment == 4  ||
			alignment == 3 )
			rightAlignButton.setSelected( true );
		else if( alignment == 6 )
			baselineButton.setSelected( true );
		else if( alignment == 7 )
			aboveBaselineButton.setSelected( true );
		else if( alignment == 8 )
			belowBaselineButton.setSelected( true );
		else
			fillAlignButton.setSelected( true );

		minimumSizeField.setIntValue( spec.getMinimumSize() );

		double resizeWeight = spec.getResizeWeight();
		// A weight of 0 selects none and leaves the spinner at its old value; any other weight,
		// for example 0.3, selects grow and is copied into the spinner.
		if( resizeWeight == 0 )
			noResizeButton.setSelected( true );
		else
		{
			growButton.setSelected( true );
			resizeWeightField.setValue( resizeWeight );
		}

		// Keeps the weight spinner enabled only when the loaded spec selected grow.
		updateEnabled();
	}

	@Override
	public boolean isPairValid( TaggedValue oldAttributeValue, TaggedValue newAttributeValue )
	{
		GridBagSpec oldSpec = (GridBagSpec)oldAttributeValue.getValue();
		GridBagSpec newSpec = (GridBagSpec)newAttributeValue.getValue();
		// The pair counts as valid only when all three values are exactly equal, the weights
		// included.
		return
			(oldSpec.getDefaultAlignment() == newSpec.getDefaultAlignment()) &&
			(oldSpec.getMinimumSize() == newSpec.getMinimumSize()) &&
			(oldSpec.getResizeWeight() == newSpec.getResizeWeight());
	}

	@Override
	protected void updateLabels( boolean for_column, boolean multi_select )
	{
		super.updateLabels( for_column, multi_select );

		// Baseline alignment exists only for rows, so these buttons are hidden in column mode.
		baselineButton.setVisible( !for_column );
		aboveBaselineButton.setVisible( !for_column );
		belowBaselineButton.setVisible( !for_column );

		leftAlignButton.setTextWithMnemonic( for_column
			? defaultLeftText : ALIGN_TOP_TEXT );
		rightAlignButton.setTextWithMnemonic( for_column
			? defaultRightText : ALIGN_BOTTOM_TEXT );
	}

	@Override
	protected void updateEnabled()
	{
		super.updateEnabled();

		// The weight can be edited only while grow is selected.
		resizeWeightField.setEnabled( growButton.isSelected() );
	}

	@Override
	public String getHelpTopic()
	{
		return "layouts.gridbaglayout.line_props"; //NON-NLS
	}

	@Override
	protected void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel firstLabel = new JLabel();
		JLabel secondLabel = new JLabel();
		HintTextField indexField = new HintTextField();
		ChooseButton previousButton = new ChooseButton();
		ChooseButton nextButton = new ChooseButton();
		TitleLabel defaultAlignmentLabel = new TitleLabel();
		leftAlignButton = new RadioButton();
		centerAlignButton = new RadioButton();
		rightAlignButton = new RadioButton();
		fillAlignButton = new RadioButton();
		baselineButton = new RadioButton();
		aboveBaselineButton = new RadioButton();
		belowBaselineButton = new RadioButton();
		TitleLabel sizeLabel = new TitleLabel();
		minimumSizeLabel = new StyledLabel();
		minimumSizeField = new IntSpinner();
		JLabel label1 = new JLabel();
		TitleLabel resizeLabel = new TitleLabel();
		noResizeButton = new RadioButton();
		growButton = new RadioButton();
		// Starts at 1.0 and stays within 0.0 to 1.0 in steps of 0.1, matching the "(0 - 1)" hint
		// label.
		resizeWeightField = new JSpinner( new SpinnerNumberModel( 1.0, 0.0, 1.0, 0.1 ) );
		JLabel label4 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 fw 0,hidemode 3", //NON-NLS
			"[indent!,fill]0[60:n][60,fill][grow]", //NON-NLS
			"[center]para[center][][]para[center][center]para[center][center][center]")); //NON-NLS

		//---- firstLabel ----
		firstLabel.setText("Column:"); //NON-NLS
		// Both labels are placed in the same cell.
		add(firstLabel, "cell 0 0 2 1"); //NON-NLS

		//---- secondLabel ----
		secondLabel.setText("Row:"); //NON-NLS
		add(secondLabel, "cell 0 0 2 1"); //NON-NLS

		//---- indexField ----
		indexField.setEditable(false);
		add(indexField, "cell 2 0"); //NON-NLS

		//---- previousButton ----
		previousButton.setToolTipText("Previous {0} ({1})"); //NON-NLS
		previousButton.setSquare(true);
		previousButton.setFocusable(false);
		add(previousButton, "cell 3 0,gapx 0 0"); //NON-NLS

		//---- nextButton ----
		nextButton.setToolTipText("Next {0} ({1})"); //NON-NLS
		nextButton.setSquare(true);
		nextButton.setFocusable(false);
		add(nextButton, "cell 3 0,gapx 0 0"); //NON-NLS

		//---- defaultAlignmentLabel ----
		defaultAlignmentLabel.setText("Default alignment"); //NON-NLS
		add(defaultAlignmentLabel, "cell 0 1 4 1"); //NON-NLS

		//---- leftAlignButton ----
		leftAlignButton.setTextWithMnemonic("&left"); //NON-NLS
		// Components given the same cell flow next to each other inside that spanning cell.
		add(leftAlignButton, "cell 1 2 3 1"); //NON-NLS

		//---- centerAlignButton ----
		centerAlignButton.setTextWithMnemonic("&center"); //NON-NLS
		add(centerAlignButton, "cell 1 2 3 1"); //NON-NLS

		//---- rightAlignButton ----
		rightAlignButton.setTextWithMnemonic("&right"); //NON-NLS
		add(rightAlignButton, "cell 1 2 3 1"); //NON-NLS

		//---- fillAlignButton ----
		fillAlignButton.setTextWithMnemonic("&fill"); //NON-NLS
		// Fill and none are the preselected defaults before any spec is loaded.
		fillAlignButton.setSelected(true);
		add(fillAlignButton, "cell 1 2 3 1"); //NON-NLS

		//---- baselineButton ----
		baselineButton.setTextWithMnemonic("ba&seline"); //NON-NLS
		add(baselineButton, "cell 1 3 3 1"); //NON-NLS

		//---- aboveBaselineButton ----
		aboveBaselineButton.setTextWithMnemonic("abo&ve baseline"); //NON-NLS
		add(aboveBaselineButton, "cell 1 3 3 1"); //NON-NLS

		//---- belowBaselineButton ----
		belowBaselineButton.setTextWithMnemonic("belo&w baseline"); //NON-NLS
		add(belowBaselineButton, "cell 1 3 3 1"); //NON-NLS

		//---- sizeLabel ----
		sizeLabel.setText("Size"); //NON-NLS
		add(sizeLabel, "cell 0 4 4 1"); //NON-NLS

		//---- minimumSizeLabel ----
		minimumSizeLabel.setTextWithMnemonic("&Minimum:"); //NON-NLS
		minimumSizeLabel.setLabelFor(minimumSizeField);
		add(minimumSizeLabel, "cell 1 5"); //NON-NLS

		//---- minimumSizeField ----
		minimumSizeField.setMinimum(0);
		add(minimumSizeField, "cell 2 5"); //NON-NLS

		//---- label1 ----
		label1.setText("pixel"); //NON-NLS
		add(label1, "cell 3 5"); //NON-NLS

		//---- resizeLabel ----
		resizeLabel.setText("Resize behavior"); //NON-NLS
		add(resizeLabel, "cell 0 6 4 1"); //NON-NLS

		//---- noResizeButton ----
		noResizeButton.setSelected(true);
		noResizeButton.setTextWithMnemonic("&none"); //NON-NLS
		add(noResizeButton, "cell 1 7"); //NON-NLS

		//---- growButton ----
		growButton.setTextWithMnemonic("&grow"); //NON-NLS
		add(growButton, "cell 1 8"); //NON-NLS

		//---- resizeWeightField ----
		add(resizeWeightField, "cell 2 8"); //NON-NLS

		//---- label4 ----
		label4.setText("(0 - 1)"); //NON-NLS
		add(label4, "cell 3 8"); //NON-NLS

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// All seven alignment buttons share one group, so selecting a baseline button deselects
		// left, center, right and fill.
		buttonGroup1.add(leftAlignButton);
		buttonGroup1.add(centerAlignButton);
		buttonGroup1.add(rightAlignButton);
		buttonGroup1.add(fillAlignButton);
		buttonGroup1.add(baselineButton);
		buttonGroup1.add(aboveBaselineButton);
		buttonGroup1.add(belowBaselineButton);

		//---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(noResizeButton);
		buttonGroup2.add(growButton);

		//---- the navigator's fields ----
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.indexField = indexField;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RadioButton leftAlignButton;
	private RadioButton centerAlignButton;
	private RadioButton rightAlignButton;
	private RadioButton fillAlignButton;
	private RadioButton baselineButton;
	private RadioButton aboveBaselineButton;
	private RadioButton belowBaselineButton;
	private StyledLabel minimumSizeLabel;
	private IntSpinner minimumSizeField;
	private RadioButton noResizeButton;
	private RadioButton growButton;
	private JSpinner resizeWeightField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
