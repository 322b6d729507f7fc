/*
 * Edits one MigLayout DimConstraint as either a column or a row. setFirstKey loads it in column
 * mode, setSecondKey loads it in row mode, and the get methods build a fresh constraint from the
 * fields. Edits in the fields are pushed into lineCombo, and a lineCombo change is spread back to
 * the fields without touching the gaps. The updating flag is saved and restored around each
 * programmatic change, which stops these updates from echoing back through the change listeners.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit the MigLayout constraints of a column or row.
 */
public class LineConstraintsPanel
	extends NavigatorPanel
	implements LocalizedEditor
{
	/**
	 * The mode set by the last applyConstraint; handleSourceChange uses it for every sync.
	 */
	private boolean columnMode;
	private boolean updating;

	/**
	 * Relies on initComponents having already run, since it uses the fields that method assigns.
	 */
	public LineConstraintsPanel() {
		lineCombo.addChangeListener( this::onChange );
		gapBeforeField.addChangeListener( this::onChange );
		gapAfterField.addChangeListener( this::onChange );
		lineEditor.addChangeListener ( this::onChange );
		groupIdField.addChangeListener( this::onChange );

		// reduce minimum width of "gap before" and "gap after" text fields
		if( StringUtils2.COMPACT_LAYOUT ) {
			MigLayout layout = (MigLayout) getLayout();
			// The assertion ties this replacement to the column string built in initComponents, so
			// changing one means changing the other. The replacement drops the 80 minimum and
			// lowers the preferred width to 50 for both gap columns.
			assert "[indent!,fill]0[75,left][80:80:200,grow,sizegroup 1,fill][left][80:80:200,grow,sizegroup 1,fill]0".equals( layout.getColumnConstraints() );
			layout.setColumnConstraints( "[indent!,fill]0[75,left][:50:200,grow,sizegroup 1,fill][left][:50:200,grow,sizegroup 1,fill]0" );
		}
	}

	@Override
	protected void onShown() {
		lineEditor.focusPreferredSize();
	}

	@Override
	public TaggedValue getFirstKey() {
		// Always builds in column mode, whatever columnMode holds.
		return createConstraint( true );
	}

	@Override
	public void setFirstKey( TaggedValue v ) {
		updateLabels( true, true );
		applyConstraint( v, true );
	}

	@Override
	public TaggedValue getSecondKey() {
		return createConstraint( false );
	}

	@Override
	public void setSecondKey( TaggedValue v ) {
		updateLabels( false, true );
		applyConstraint( v, false );
	}

	private TaggedValue createConstraint( boolean forColumn ) {
		DimConstraint c = buildConstraint( forColumn );
		return new TaggedValue( c, false, c.getSizeGroup() );
	}

	private void applyConstraint( TaggedValue v, boolean forColumn ) {
		// Set before the fields are filled, so that later change events sync in the same mode.
		columnMode = forColumn;

		DimConstraint c = (DimConstraint) v.getValue();

		// The previous flag is restored rather than cleared, so a nested update keeps change
		// events suppressed for the outer one.
		boolean oldUpdating = updating;
		updating = true;

		try {
			lineCombo.setConstraint( c, forColumn );

			// Unlike a lineCombo change, loading a value also sets both gap fields.
			updateFields( c, forColumn, true );
		} finally {
			updating = oldUpdating;
		}
	}

	private DimConstraint buildConstraint( boolean forColumn ) {
		DimConstraint c = lineEditor.getDimConstraint( forColumn );
		c.setGapBefore( gapBeforeField.getGap( true, forColumn ) );
		c.setGapAfter( gapAfterField.getGap( true, forColumn ) );
		// The trimmed group id goes through StringUtils.emptyToNull, matching the "(empty = no
		// grouping)" hint next to the field.
		c.setSizeGroup( StringUtils.emptyToNull( groupIdField.getText().trim() ) );

		return c;
	}

	private void updateFields( DimConstraint c, boolean forColumn, boolean updateGaps ) {
		lineEditor.setDimConstraint( c, forColumn );
		if( updateGaps ) {
			gapBeforeField.setGap( c.getGapBefore(), true, forColumn );
			gapAfterField.setGap( c.getGapAfter(), true, forColumn );
		}
		groupIdField.setText( c.getSizeGroup() );

		// The enabled state is refreshed after every field update.
		updateEnabled();
	}

	@Override
	public boolean isPairValid( TaggedValue v0, TaggedValue v1 ) {
		DimConstraint c0 = (DimConstraint) v0.getValue();
		DimConstraint c1 = (DimConstraint) v1.getValue();

		// A pair is valid only when both constraints are equal according to ConstraintUtils.
		return ConstraintUtils.dimConstraintsEqual( c0, c1 );
	}

	private void onChange( ChangeEvent e ) {
		handleSourceChange( e.getSource() );
	}

	@Override
	protected void onAction( ActionEvent e ) {
		super.onAction( e );

		handleSourceChange( e.getSource() );
	}

	private void handleSourceChange( Object source ) {
		// Events from the gap fields never trigger a sync, and any event that arrives during an
		// update is dropped.
		if( updating || source == gapBeforeField || source == gapAfterField )
			return;

		boolean oldUpdating = updating;
		updating = true;
		try {
			// A lineCombo change rewrites the other fields; a change anywhere else rebuilds the
			// constraint from the fields into lineCombo.
			if( source == lineCombo )
				updateFields( lineCombo.getConstraint( columnMode ), columnMode, false );
			else
				lineCombo.setConstraint( buildConstraint( columnMode ), columnMode );
		} catch( RuntimeException ex ) {
			// ignore
		} finally {
			updating = oldUpdating;
		}
	}

	@Override
	protected void updateLabels( boolean forColumn, boolean force ) {
		super.updateLabels( forColumn, force );

		// Of the two labels sharing cell 1 2, only one is shown, and hidemode 3 gives the hidden
		// one no space.
		columnLabel.setVisible( forColumn );
		rowLabel.setVisible( !forColumn );

		// Column mode puts lineEditor into vertical mode.
		lineEditor.setVerticalMode( forColumn );
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();

		lineEditor.updateEnabledState();
	}

	@Override
	public String getHelpTopic() {
		return "layouts.miglayout.line_props";
	}

	@Override
	protected void initComponents() {
		JLabel label17 = new JLabel();
		JLabel label16 = new JLabel();
		HintTextField indexField = new HintTextField();
		ChooseButton previousButton = new ChooseButton();
		ChooseButton nextButton = new ChooseButton();
		TitleLabel titleLabel1 = new TitleLabel();
		columnLabel = new StyledLabel();
		rowLabel = new StyledLabel();
		lineCombo = new DimConstraintField();
		gapBeforeLabel = new StyledLabel();
		gapBeforeField = new GapField();
		gapAfterLabel = new StyledLabel();
		gapAfterField = new GapField();
		lineEditor = new DimAlignPanel();
		TitleLabel titleLabel2 = new TitleLabel();
		StyledLabel groupIdLabel = new StyledLabel();
		groupIdField = new HintTextField();
		JLabel label18 = new JLabel();
		bindingPanel = new HelpPanel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0" +
			"[75,left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"[left]" +
			"[80:80:200,grow,sizegroup 1,fill]" +
			"0",
			// rows
			"[center]" +
			"unrel" +
			"[]" +
			"[]" +
			"[]" +
			"unrel" +
			"[center]" +
			"[]" +
			"[]" +
			"[16:n,grow,bottom]"));

		//---- label17 ----
		label17.setText("Column:");
		// The Column: and Row: labels share cell 0 0 and are later stored as firstLabel and
		// secondLabel.
		add(label17, "cell 0 0 2 1");

		//---- label16 ----
		label16.setText("Row:");
		add(label16, "cell 0 0 2 1");

		//---- indexField ----
		indexField.setEditable(false);
		add(indexField, "cell 2 0");

		//---- previousButton ----
		previousButton.setToolTipText("Previous {0} ({1})");
		previousButton.setSquare(true);
		previousButton.setFocusable(false);
		// Both buttons share the cell spanning columns 3 and 4, with no horizontal gap between
		// them.
		add(previousButton, "cell 3 0 2 1,gapx 0 0");

		//---- nextButton ----
		nextButton.setToolTipText("Next {0} ({1})");
		nextButton.setSquare(true);
		nextButton.setFocusable(false);
		add(nextButton, "cell 3 0 2 1,gapx 0 0");

		//---- titleLabel1 ----
		titleLabel1.setText("Constraints");
		add(titleLabel1, "cell 0 1 5 1");

		//---- columnLabel ----
		columnLabel.setLabelFor(lineCombo);
		columnLabel.setTextWithMnemonic("C&olumn:");
		add(columnLabel, "cell 1 2");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("R&ow:");
		rowLabel.setLabelFor(lineCombo);
		add(rowLabel, "cell 1 2");
		add(lineCombo, "cell 2 2 3 1");

		//---- gapBeforeLabel ----
		gapBeforeLabel.setTextWithMnemonic("Gap &before:");
		gapBeforeLabel.setLabelFor(gapBeforeField);
		add(gapBeforeLabel, "cell 1 3");
		// Both gap fields sit in columns of size group 1, so they keep equal widths.
		add(gapBeforeField, "cell 2 3");

		//---- gapAfterLabel ----
		gapAfterLabel.setTextWithMnemonic("&Gap after:");
		gapAfterLabel.setLabelFor(gapAfterField);
		add(gapAfterLabel, "cell 3 3");
		add(gapAfterField, "cell 4 3");
		add(lineEditor, "cell 0 4 5 1");

		//---- titleLabel2 ----
		titleLabel2.setText("Grouping");
		add(titleLabel2, "cell 0 5 5 1,growx");

		//---- groupIdLabel ----
		groupIdLabel.setTextWithMnemonic("Group &ID:");
		groupIdLabel.setLabelFor(groupIdField);
		add(groupIdLabel, "cell 1 6");
		add(groupIdField, "cell 2 6");

		//---- label18 ----
		label18.setText("(empty = no grouping)");
		add(label18, "cell 3 6 2 1");
		add(bindingPanel, "cell 1 7 4 1");

		//---- firstLabel ----
		firstLabel = label17;

		//---- secondLabel ----
		secondLabel = label16;

		//---- indexField ----
		this.indexField = indexField;

		//---- previousButton ----
		this.previousButton = previousButton;

		//---- nextButton ----
		this.nextButton = nextButton;
	}

	/**
	 * These fields are assigned in initComponents; handleSourceChange compares lineCombo and the
	 * two gap fields against an event's source.
	 */
	private StyledLabel columnLabel;
	private StyledLabel rowLabel;
	private DimConstraintField lineCombo;
	private StyledLabel gapBeforeLabel;
	private GapField gapBeforeField;
	private StyledLabel gapAfterLabel;
	private GapField gapAfterField;
	private DimAlignPanel lineEditor;
	private HintTextField groupIdField;
	private HelpPanel bindingPanel;
}
