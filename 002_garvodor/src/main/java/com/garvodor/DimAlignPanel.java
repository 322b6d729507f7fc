/*
 * A Swing panel that edits one MigLayout DimConstraint (a column or a row) through alignment radio
 * buttons, min/preferred/max size fields and grow and shrink settings. setDimConstraint loads a
 * constraint into the controls, and getDimConstraint builds a new constraint from a copy of the
 * loaded one plus the current control values, so any properties the panel does not show are kept.
 * Every control change runs fireChange, which refreshes which fields are enabled and then notifies
 * the listeners registered through addChangeListener. The same nine alignment buttons serve both
 * axes: "left" and "right" are read as top and bottom for the vertical axis, and setVerticalMode
 * shows or hides the axis-specific buttons.
 */
package com.garvodor;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Panel with controls for dimensions aligment (horizontal or vertical).
 */
class DimAlignPanel
	extends JPanel
{
	/**
	 * Replacement labels in the same &-marked form that initComponents passes to
	 * setTextWithMnemonic.
	 */
	private static final String TOP_MNEMONIC = "&top";
	private static final String BOTTOM_MNEMONIC = "&bottom";

	private final ChangeNotifier
		changeSupport = new ChangeNotifier( this );

	/**
	 * Captured from the buttons after initComponents, so setVerticalMode can put the designer
	 * texts back after it swaps in the top/bottom labels.
	 */
	private final String leftText;
	private final String rightText;

	/**
	 * The last constraint passed to setDimConstraint; getDimConstraint copies it, so it must have
	 * been set first.
	 */
	private DimConstraint constraint;
	private RadioButton alignLeftButton;
	private RadioButton alignCenterButton;
	private RadioButton alignRightButton;
	private RadioButton fillButton;
	private RadioButton baselineButton;
	private RadioButton leadingButton;
	private RadioButton trailingButton;
	private RadioButton labelButton;
	private RadioButton unitValueButton;
	private UnitValueField unitValueField;
	private JLabel unitValueHint;
	private UnitValueField preferredSizeField;
	private UnitValueField minimumSizeField;
	private UnitValueField maximumSizeField;
	private MnemonicCheckBox growCheckBox;
	private IntSpinner growField;
	private StyledLabel growPriorityLabel;
	private IntSpinner growPriorityField;
	private MnemonicCheckBox shrinkCheckBox;
	private IntSpinner shrinkField;
	private StyledLabel shrinkPriorityLabel;
	private IntSpinner shrinkPriorityField;

	/**
	 * Creates new form DimAlignPanel
	 */
	DimAlignPanel() {
		// initComponents creates every control the later steps use, so it has to run first.
		initComponents();
		updateEnabledState();

		leftText = alignLeftButton.getTextWithMnemonic();
		rightText = alignRightButton.getTextWithMnemonic();

		// add listeners
		ActionListener actionListener = e -> fireChange();
		ChangeListener changeListener = e -> fireChange();
		alignLeftButton.addActionListener( actionListener );
		alignCenterButton.addActionListener( actionListener );
		alignRightButton.addActionListener( actionListener );
		fillButton.addActionListener( actionListener );
		baselineButton.addActionListener( actionListener );
		leadingButton.addActionListener( actionListener );
		trailingButton.addActionListener( actionListener );
		labelButton.addActionListener( actionListener );
		// Choosing "unit value" moves focus to its text field so a value can be typed right away.
		unitValueButton.addActionListener( e -> {
			unitValueField.requestFocusInWindow();
			fireChange();
		} );
		unitValueField.addChangeListener( changeListener );
		preferredSizeField.addChangeListener( changeListener );
		minimumSizeField.addChangeListener( changeListener );
		maximumSizeField.addChangeListener( changeListener );
		growCheckBox.addActionListener( e -> {
			if( growCheckBox.isSelected() ) {
				// Checking grow while the spinner holds 0 sets it to 100; otherwise the checked
				// box would still produce no grow.
				if( growField.getIntValue() == 0 )
					growField.setIntValue( 100 );
				growField.requestFocus();
			}
			fireChange();
		} );
		growField.addChangeListener( changeListener );
		growPriorityField.addChangeListener( changeListener );
		shrinkCheckBox.addActionListener( e -> {
			if( shrinkCheckBox.isSelected() ) {
				if( shrinkField.getIntValue() == 0 )
					shrinkField.setIntValue( 100 );
				shrinkField.requestFocus();
			}
			fireChange();
		} );
		shrinkField.addChangeListener( changeListener );
		shrinkPriorityField.addChangeListener( changeListener );

		// Compact layout narrows the two sizegroup columns from 80:80:200 to :50:200; the assert
		// guards that the string being replaced still matches the one set in initComponents.
		if( StringUtils2.COMPACT_LAYOUT ) {
			MigLayout layout = (MigLayout)getLayout();
			assert "[indent!,fill]0[75,left][80:80:200,grow,sizegroup 1,fill][left][80:80:200,grow,sizegroup 1,fill]0"
				.equals( layout.getColumnConstraints() );
			layout.setColumnConstraints( "[indent!,fill]0[75,left][:50:200,grow,sizegroup 1,fill][left][:50:200,grow,sizegroup 1,fill]0" );
		}
	}

	void addChangeListener( ChangeListener l ) {
		changeSupport.addChangeListener( l );
	}

	void removeChangeListener( ChangeListener l ) {
		changeSupport.removeChangeListener( l );
	}

	void focusPreferredSize() {
		StandardDialog.requestFocusLater( preferredSizeField );
	}

	/**
	 * Returns a new constraint and leaves the stored one unchanged; the same alignment button maps
	 * to different values depending on the horizontal flag.
	 */
	DimConstraint getDimConstraint( boolean horizontal ) {
		DimConstraint c = ConstraintUtils.copyDimConstraint( constraint );

		UnitValue a;
		// Horizontal axis: fill, or the baseline button (which has no horizontal value), leaves a
		// null, and null is stored as fill.
		if( horizontal ) {
			if( alignLeftButton.isSelected() )
				a = IDEUtil.LEFT;
			else if( alignCenterButton.isSelected() )
				a = IDEUtil.CENTER;
			else if( alignRightButton.isSelected() )
				a = IDEUtil.RIGHT;
			else if( leadingButton.isSelected() )
				a = IDEUtil.LEADING;
			else if( trailingButton.isSelected() )
				a = IDEUtil.TRAILING;
			else if( labelButton.isSelected() )
				a = IDEUtil.LABEL;
			else if( unitValueButton.isSelected() )
				a = unitValueField.getUnitValue( horizontal );
			else
				a = null;
		} else {
			// Vertical axis: left and right stand for top and bottom; leading, trailing and label
			// have no vertical value and fall through to fill.
			if( alignLeftButton.isSelected() )
				a = IDEUtil.TOP;
			else if( alignCenterButton.isSelected() )
				a = IDEUtil.CENTER;
			else if( alignRightButton.isSelected() )
				a = IDEUtil.BOTTOM;
			else if( baselineButton.isSelected() )
				a = IDEUtil.BASELINE_IDENTITY;
			else if( unitValueButton.isSelected() )
				a = unitValueField.getUnitValue( horizontal );
			else
				a = null;
		}

		// A null alignment means fill, with no explicit alignment.
		if( a == null ) {
			c.setFill( true );
			c.setAlign( null );
		} else {
			// An alignment identical to a fresh DimConstraint's default is stored as null, so the
			// default is not written out explicitly; the check uses object identity.
			c.setAlign( (a != new DimConstraint().getAlignOrDefault( horizontal )) ? a : null );
			c.setFill( false );
		}

		// Empty size fields are passed on as they are, and ConstraintUtils.createBoundSize
		// combines the three values.
		UnitValue pref = preferredSizeField.getUnitValue( horizontal );
		c.setSize( ConstraintUtils.createBoundSize(
			minimumSizeField.getUnitValue( horizontal ),
			pref,
			maximumSizeField.getUnitValue( horizontal ) ) );

		// Grow off gives 0, which stores no grow value and resets the priority to 100; for
		// example, grow checked with 50 and priority 30 stores grow 50.0 and grow priority 30.
		int gf = growCheckBox.isSelected()
			? growField.getIntValue() : 0;
		c.setGrow( (gf != 0) ? (float)gf : null );
		c.setGrowPriority( (gf != 0) ? growPriorityField.getIntValue() : 100 );
		// Shrink off gives 0, which is stored as shrink 0.0 with priority 100; a shrink of exactly
		// 100 is stored as FormLayoutConstraintUtils.GROW_FULL, and any other number is stored as
		// it is.
		int sh = shrinkCheckBox.isSelected()
			? shrinkField.getIntValue() : 0;
		c.setShrink( (sh != 100) ? (float)sh : FormLayoutConstraintUtils.GROW_FULL.floatValue() );
		c.setShrinkPriority( (sh != 0) ? shrinkPriorityField.getIntValue() : 100 );

		return c;
	}

	/**
	 * The constraint is kept so getDimConstraint can later copy it.
	 */
	void setDimConstraint( DimConstraint c, boolean horizontal ) {
		constraint = c;
		UnitValue a = c.getAlignOrDefault( horizontal );

		// The unit value text is cleared first so that text from an earlier constraint does not
		// stay behind when another button is selected.
		unitValueField.setText( null );
		// Fill is checked before alignment, so a filled constraint shows as fill whatever its
		// alignment is.
		if( c.isFill() )
			fillButton.setSelected( true );
		else if( a == IDEUtil.LEFT || a == IDEUtil.TOP )
			alignLeftButton.setSelected( true );
		else if( a == IDEUtil.CENTER )
			alignCenterButton.setSelected( true );
		else if( a == IDEUtil.RIGHT || a == IDEUtil.BOTTOM )
			alignRightButton.setSelected( true );
		else if( a == IDEUtil.BASELINE_IDENTITY )
			baselineButton.setSelected( true );
		else if( a == IDEUtil.LEADING )
			leadingButton.setSelected( true );
		else if( a == IDEUtil.TRAILING )
			trailingButton.setSelected( true );
		else if( a == IDEUtil.LABEL )
			labelButton.setSelected( true );
		else {
			// Any alignment that is not one of the named IDEUtil constants is shown as a free unit
			// value.
			unitValueButton.setSelected( true );
			unitValueField.setUnitValue( a, horizontal );
		}

		BoundSize size = c.getSize();
		preferredSizeField.setUnitValue( size.getPreferred(), horizontal );
		minimumSizeField.setUnitValue( size.getMin(), horizontal );
		maximumSizeField.setUnitValue( size.getMax(), horizontal );

		// Grow and shrink are read back as integers; a value of 0 leaves the matching checkbox
		// unchecked.
		int gf = ConstraintUtils.getGrowInt( c );
		growCheckBox.setSelected( gf != 0 );
		growField.setIntValue( gf );
		growPriorityField.setIntValue( c.getGrowPriority() );
		int sh = ConstraintUtils.getShrinkInt( c );
		shrinkCheckBox.setSelected( sh != 0 );
		shrinkField.setIntValue( sh );
		shrinkPriorityField.setIntValue( c.getShrinkPriority() );

		// setSelected does not fire the action listeners added in the constructor, so the enabled
		// state is refreshed here directly.
		updateEnabledState();
	}

	/**
	 * The enabled state is updated before listeners run, so they see a consistent panel.
	 */
	private void fireChange() {
		updateEnabledState();
		changeSupport.fireStateChanged();
	}

	/**
	 * When the flag is true, baseline is hidden, leading/trailing/label are shown and the captured
	 * left/right texts return; when it is false, the labels become top and bottom.
	 */
	void setVerticalMode( boolean verticalMode ) {
		baselineButton.setVisible( !verticalMode );
		leadingButton.setVisible( verticalMode );
		trailingButton.setVisible( verticalMode );
		labelButton.setVisible( verticalMode );

		alignLeftButton.setTextWithMnemonic( verticalMode ? leftText : TOP_MNEMONIC );
		alignRightButton.setTextWithMnemonic( verticalMode ? rightText : BOTTOM_MNEMONIC );
	}

	/**
	 * The unit value field is made read-only rather than disabled, while the grow and shrink
	 * spinners and their priority labels are disabled together with their checkbox.
	 */
	void updateEnabledState() {
		boolean flag = unitValueButton.isSelected();
		unitValueField.setEditable( flag );
		unitValueHint.setEnabled( flag );

		flag = growCheckBox.isSelected();
		growField.setEnabled( flag );
		growPriorityLabel.setEnabled( flag );
		growPriorityField.setEnabled( flag );

		flag = shrinkCheckBox.isSelected();
		shrinkField.setEnabled( flag );
		shrinkPriorityLabel.setEnabled( flag );
		shrinkPriorityField.setEnabled( flag );
	}

	/**
	 * Builds the controls on a five-column MigLayout grid; column 0 is a fixed indent under the
	 * section titles, which span all five columns.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel defaultAlignLabel = new TitleLabel();
		alignLeftButton = new RadioButton();
		alignCenterButton = new RadioButton();
		alignRightButton = new RadioButton();
		fillButton = new RadioButton();
		baselineButton = new RadioButton();
		leadingButton = new RadioButton();
		trailingButton = new RadioButton();
		labelButton = new RadioButton();
		unitValueButton = new RadioButton();
		unitValueField = new UnitValueField();
		unitValueHint = new JLabel();
		TitleLabel sizeLabel = new TitleLabel();
		StyledLabel preferredLabel = new StyledLabel();
		preferredSizeField = new UnitValueField();
		StyledLabel minimumLabel = new StyledLabel();
		minimumSizeField = new UnitValueField();
		StyledLabel maximumLabel = new StyledLabel();
		maximumSizeField = new UnitValueField();
		TitleLabel resizeLabel = new TitleLabel();
		growCheckBox = new MnemonicCheckBox();
		growField = new IntSpinner();
		growPriorityLabel = new StyledLabel();
		growPriorityField = new IntSpinner();
		shrinkCheckBox = new MnemonicCheckBox();
		shrinkField = new IntSpinner();
		shrinkPriorityLabel = new StyledLabel();
		shrinkPriorityField = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 fw fw,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[75,left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"[left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"0",
			// rows
			"[center]" +
			"[center]" +
			"0[center]" +
			"[]" +
			"unrel[center]" +
			"[]" +
			"[center]" +
			"unrel[center]" +
			"[center]" +
			"[]"));

		//---- defaultAlignLabel ----
		defaultAlignLabel.setText("Default alignment");
		add(defaultAlignLabel, "cell 0 0 5 1");

		//---- alignLeftButton ----
		alignLeftButton.setTextWithMnemonic("&left");
		// The alignment buttons share cell 1 1 and span four columns, so MigLayout lays them out
		// side by side in one row.
		add(alignLeftButton, "cell 1 1 4 1");

		//---- alignCenterButton ----
		alignCenterButton.setTextWithMnemonic("&center");
		add(alignCenterButton, "cell 1 1 4 1");

		//---- alignRightButton ----
		alignRightButton.setTextWithMnemonic("&right");
		add(alignRightButton, "cell 1 1 4 1");

		//---- fillButton ----
		fillButton.setTextWithMnemonic("&fill");
		// Fill starts selected, so the button group begins with one choice made.
		fillButton.setSelected(true);
		add(fillButton, "cell 1 1 4 1");

		//---- baselineButton ----
		baselineButton.setTextWithMnemonic("ba&seline");
		add(baselineButton, "cell 1 1 4 1");

		//---- leadingButton ----
		leadingButton.setTextWithMnemonic("leadi&ng");
		// The axis-specific buttons form a second row in cell 1 2, with a related gap above them.
		add(leadingButton, "cell 1 2 4 1,gapy rel");

		//---- trailingButton ----
		trailingButton.setTextWithMnemonic("&trailing");
		add(trailingButton, "cell 1 2 4 1,gapy rel");

		//---- labelButton ----
		labelButton.setTextWithMnemonic("lab&el");
		add(labelButton, "cell 1 2 4 1,gapy rel");

		//---- unitValueButton ----
		unitValueButton.setTextWithMnemonic("&unit value:");
		add(unitValueButton, "cell 1 3");

		//---- unitValueField ----
		unitValueField.setAlignMode(true);
		add(unitValueField, "cell 2 3");

		//---- unitValueHint ----
		unitValueHint.setText("(e.g. 20% or 50px)");
		add(unitValueHint, "cell 3 3 2 1");

		//---- sizeLabel ----
		sizeLabel.setText("Size");
		add(sizeLabel, "cell 0 4 5 1");

		//---- preferredLabel ----
		preferredLabel.setTextWithMnemonic("&Preferred:");
		preferredLabel.setLabelFor(preferredSizeField);
		add(preferredLabel, "cell 1 5");
		add(preferredSizeField, "cell 2 5");

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic("&Minimum:");
		minimumLabel.setLabelFor(minimumSizeField);
		add(minimumLabel, "cell 1 6");
		add(minimumSizeField, "cell 2 6");

		//---- maximumLabel ----
		maximumLabel.setTextWithMnemonic("Ma&ximum:");
		maximumLabel.setLabelFor(maximumSizeField);
		add(maximumLabel, "cell 3 6");
		add(maximumSizeField, "cell 4 6");

		//---- resizeLabel ----
		resizeLabel.setText("Resize behavior");
		add(resizeLabel, "cell 0 7 5 1");

		//---- growCheckBox ----
		growCheckBox.setTextWithMnemonic("gro&w");
		add(growCheckBox, "cell 1 8");

		//---- growField ----
		growField.setMinimum(0);
		// Grow, shrink and both priorities start at 100, step by 10 and cannot go below 0.
		growField.setStepSize(10);
		growField.setIntValue(100);
		add(growField, "cell 2 8");

		//---- growPriorityLabel ----
		growPriorityLabel.setTextWithMnemonic("Priority:");
		add(growPriorityLabel, "cell 3 8");

		//---- growPriorityField ----
		growPriorityField.setMinimum(0);
		growPriorityField.setStepSize(10);
		growPriorityField.setIntValue(100);
		add(growPriorityField, "cell 4 8");

		//---- shrinkCheckBox ----
		shrinkCheckBox.setTextWithMnemonic("shrin&k");
		add(shrinkCheckBox, "cell 1 9");

		//---- shrinkField ----
		shrinkField.setMinimum(0);
		shrinkField.setStepSize(10);
		shrinkField.setIntValue(100);
		add(shrinkField, "cell 2 9");

		//---- shrinkPriorityLabel ----
		shrinkPriorityLabel.setTextWithMnemonic("Priority:");
		add(shrinkPriorityLabel, "cell 3 9");

		//---- shrinkPriorityField ----
		shrinkPriorityField.setMinimum(0);
		shrinkPriorityField.setStepSize(10);
		shrinkPriorityField.setIntValue(100);
		add(shrinkPriorityField, "cell 4 9");

		// The button group makes the nine alignment buttons mutually exclusive.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(alignLeftButton);
		buttonGroup.add(alignCenterButton);
		buttonGroup.add(alignRightButton);
		buttonGroup.add(fillButton);
		buttonGroup.add(baselineButton);
		buttonGroup.add(leadingButton);
		buttonGroup.add(trailingButton);
		buttonGroup.add(labelButton);
		buttonGroup.add(unitValueButton);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
