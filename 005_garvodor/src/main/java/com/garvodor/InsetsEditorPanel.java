/*
 * Panel that edits the Insets of an InsetsEditor with four spinners. The constructor builds the
 * UI, registers the panel on each spinner and then loads the editor's current insets. From then
 * on, every spinner change writes a new Insets built from all four spinners back into the editor.
 * The panel's own state is just the spinners and the owning editor.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit Insets.
 *
 */
class InsetsEditorPanel
	extends JPanel
	implements LocalizedEditor, ChangeListener
{
	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;
	/**
	 * All reads and writes of the edited value go through this owner.
	 */
	final InsetsEditor owner;

	InsetsEditorPanel( InsetsEditor owner ) {
		this.owner = owner;
		buildUI();

		topSpinner.addChangeListener( this );
		leftSpinner.addChangeListener( this );
		bottomSpinner.addChangeListener( this );
		rightSpinner.addChangeListener( this );

		// set current values
		Insets insets = owner.currentInsets();
		// When the editor holds no Insets, it is set to all zeros so that its value matches the
		// spinners' initial value of 0 instead of staying null.
		if( insets != null ) {
			topSpinner.setIntValue( insets.top );
			leftSpinner.setIntValue( insets.left );
			bottomSpinner.setIntValue( insets.bottom );
			rightSpinner.setIntValue( insets.right );
		} else {
			// initially, set value to insets of all zeros
			owner.setValue( new Insets( 0, 0, 0, 0 ) );
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// The event source is ignored and all four sides are read, so spinners showing 2, 0, 2, 0
		// yield new Insets(2, 0, 2, 0) as top, left, bottom, right.
		owner.setValue( new Insets(
			topSpinner.getIntValue(),
			leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner.getIntValue() ) );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.insets";
	}

	private void buildUI() {
		MnemonicLabel topLabel = new MnemonicLabel();
		topSpinner = new IntSpinner();
		JLabel topUnitLabel = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new IntSpinner();
		JLabel leftUnitLabel = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new IntSpinner();
		JLabel bottomUnitLabel = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new IntSpinner();
		JLabel rightUnitLabel = new JLabel();

		// The panel has no outer insets. The columns are labels at least 60 wide, spinners at
		// least 60 wide and filled, then the unit labels, with one centered row per side.
		setLayout( new MigLayout( "insets 0", "[60:n][60:n,fill][]", "[center][center][center][center]" ) );

		// top
		topLabel.setTextWithMnemonic( "&Top:" );
		topLabel.setLabelFor( topSpinner );
		add( topLabel, "cell 0 0" );
		// Start 0, minimum 0, no maximum, step 1, so negative insets cannot be entered here; the
		// other three spinners use the same model settings.
		topSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( topSpinner, "cell 1 0" );
		topUnitLabel.setText( "pixel" );
		add( topUnitLabel, "cell 2 0" );

		// left
		leftLabel.setTextWithMnemonic( "&Left:" );
		leftLabel.setLabelFor( leftSpinner );
		add( leftLabel, "cell 0 1" );
		leftSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( leftSpinner, "cell 1 1" );
		leftUnitLabel.setText( "pixel" );
		add( leftUnitLabel, "cell 2 1" );

		// bottom
		bottomLabel.setTextWithMnemonic( "&Bottom:" );
		bottomLabel.setLabelFor( bottomSpinner );
		add( bottomLabel, "cell 0 2" );
		bottomSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( bottomSpinner, "cell 1 2" );
		bottomUnitLabel.setText( "pixel" );
		add( bottomUnitLabel, "cell 2 2" );

		// right
		rightLabel.setTextWithMnemonic( "&Right:" );
		rightLabel.setLabelFor( rightSpinner );
		add( rightLabel, "cell 0 3" );
		rightSpinner.setModel( new SpinnerNumberModel( Integer.valueOf( 0 ), Integer.valueOf( 0 ), null, Integer.valueOf( 1 ) ) );
		add( rightSpinner, "cell 1 3" );
		rightUnitLabel.setText( "pixel" );
		add( rightUnitLabel, "cell 2 3" );
	}
}
