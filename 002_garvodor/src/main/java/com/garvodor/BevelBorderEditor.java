/*
 * A Swing panel that edits a BevelBorder: a pair of radio buttons picks the lowered or raised
 * bevel type, and four color buttons supply the highlight outer, highlight inner, shadow outer and
 * shadow inner colors. loadBorder copies an existing border's type and colors into these controls,
 * and createBorder builds a new BevelBorder from whatever the controls hold at that moment. The
 * constructor must run initComponents before anything else, because the control fields stay null
 * until it does. Radio button clicks and "color" property changes are passed to the inherited
 * onActionChanged and onPropertyChanged handlers.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * A border editor for {@link BevelBorder}s.
 */
class BevelBorderEditor
	extends BorderEditorBase
{
	final BorderPropertyEditor editor;

	/**
	 * The color buttons get the editor's design context before any listener is attached, so the
	 * listeners are wired only to fully set up buttons.
	 */
	BevelBorderEditor( BorderPropertyEditor editor ) {
		this.editor = editor;

		initComponents();

		// initialize color choosers
		PropertyEditContext context = editor.getDesignContext();
		highlightOuterChooser.setContext( context );
		highlightInnerChooser.setContext( context );
		shadowOuterChooser.setContext( context );
		shadowInnerChooser.setContext( context );
		// Both radio buttons route to the same inherited handler, so a switch between lowered and
		// raised is reported like any other edit.
		loweredButton.addActionListener( this::onActionChanged );
		raisedButton.addActionListener( this::onActionChanged );

		// color choosers
		highlightOuterChooser.addPropertyChangeListener( "color", this::onPropertyChanged );
		highlightInnerChooser.addPropertyChangeListener( "color", this::onPropertyChanged );
		shadowOuterChooser.addPropertyChangeListener( "color", this::onPropertyChanged );
		shadowInnerChooser.addPropertyChangeListener( "color", this::onPropertyChanged );
	}

	@Override
	public String toString() {
		return "BevelBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return BevelBorder.class;
	}

	@Override
	public Border createBorder() {
		// Any state other than lowered selected yields RAISED; the two buttons share a ButtonGroup
		// and lowered starts selected, so one of them is selected unless something clears the
		// group.
		return new BevelBorder( loweredButton.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED,
				highlightOuterChooser.getColor(),
				highlightInnerChooser.getColor(),
				shadowOuterChooser.getColor(),
				shadowInnerChooser.getColor() );
	}

	@Override
	public void loadBorder( Border border ) {
		// The cast throws ClassCastException for any other border type, so callers must pass only
		// borders of the class returned by getBorderClass.
		BevelBorder b = (BevelBorder) border;

		// Every bevel type other than LOWERED selects the raised button; because of the
		// ButtonGroup, selecting one button deselects the other.
		if( b.getBevelType() == BevelBorder.LOWERED )
			loweredButton.setSelected( true );
		else
			raisedButton.setSelected( true );

		highlightOuterChooser.setColor( b.getHighlightOuterColor() );
		highlightInnerChooser.setColor( b.getHighlightInnerColor() );
		shadowOuterChooser.setColor( b.getShadowOuterColor() );
		shadowInnerChooser.setColor( b.getShadowInnerColor() );
	}

	/**
	 * Builds a grid of three columns (labels at least 100 wide, then the two radio button columns)
	 * and five rows: the bevel type row followed by one row per color.
	 */
	private void initComponents() {
		StyledLabel labelBevel = new StyledLabel();
		loweredButton = new RadioButton();
		raisedButton = new RadioButton();
		highlightOuterLabel = new StyledLabel();
		highlightOuterChooser = new ColorButton();
		highlightInnerLabel = new StyledLabel();
		highlightInnerChooser = new ColorButton();
		shadowOuterLabel = new StyledLabel();
		shadowOuterChooser = new ColorButton();
		shadowInnerLabel = new StyledLabel();
		shadowInnerChooser = new ColorButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets fw",
			// columns
			"[100:n][fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- labelBevel ----
		labelBevel.setTextWithMnemonic( "&Bevel type:" );
		labelBevel.setLabelFor( loweredButton );
		add( labelBevel, "cell 0 0" );

		//---- loweredButton ----
		loweredButton.setTextWithMnemonic( "&lowered" );
		// Lowered is preselected so that createBorder has a defined bevel type even if loadBorder
		// is never called.
		loweredButton.setSelected( true );
		add( loweredButton, "cell 1 0" );

		//---- raisedButton ----
		raisedButton.setTextWithMnemonic( "&raised" );
		add( raisedButton, "cell 2 0" );

		//---- highlightOuterLabel ----
		highlightOuterLabel.setTextWithMnemonic( "&Highlight outer color:" );
		highlightOuterLabel.setLabelFor( highlightOuterChooser );
		add( highlightOuterLabel, "cell 0 1" );

		//---- highlightOuterChooser ----
		highlightOuterChooser.setDialogTitle( "Highlight outer color" );
		// The span "2 1" stretches each color button across both radio button columns, so all four
		// color buttons get the same width.
		add( highlightOuterChooser, "cell 1 1 2 1" );

		//---- highlightInnerLabel ----
		highlightInnerLabel.setTextWithMnemonic( "H&ighlight inner color:" );
		highlightInnerLabel.setLabelFor( highlightInnerChooser );
		add( highlightInnerLabel, "cell 0 2" );

		//---- highlightInnerChooser ----
		highlightInnerChooser.setDialogTitle( "Highlight inner color" );
		add( highlightInnerChooser, "cell 1 2 2 1" );

		//---- shadowOuterLabel ----
		shadowOuterLabel.setTextWithMnemonic( "&Shadow outer color:" );
		shadowOuterLabel.setLabelFor( shadowOuterChooser );
		add( shadowOuterLabel, "cell 0 3" );

		//---- shadowOuterChooser ----
		shadowOuterChooser.setDialogTitle( "Shadow outer color" );
		add( shadowOuterChooser, "cell 1 3 2 1" );

		//---- shadowInnerLabel ----
		shadowInnerLabel.setTextWithMnemonic( "Sh&adow inner color:" );
		shadowInnerLabel.setLabelFor( shadowInnerChooser );
		add( shadowInnerLabel, "cell 0 4" );

		//---- shadowInnerChooser ----
		shadowInnerChooser.setDialogTitle( "Shadow inner color" );
		add( shadowInnerChooser, "cell 1 4 2 1" );

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		// Grouping makes the two radio buttons mutually exclusive; the group is only a local
		// variable, but Swing's button models keep a reference to it.
		buttonGroup.add( loweredButton );
		buttonGroup.add( raisedButton );
	}

	/**
	 * These fields are assigned only in initComponents and must not be used before it runs.
	 */
	private RadioButton loweredButton;
	private RadioButton raisedButton;
	private StyledLabel highlightOuterLabel;
	private ColorButton highlightOuterChooser;
	private StyledLabel highlightInnerLabel;
	private ColorButton highlightInnerChooser;
	private StyledLabel shadowOuterLabel;
	private ColorButton shadowOuterChooser;
	private StyledLabel shadowInnerLabel;
	private ColorButton shadowInnerChooser;
}
