/*
 * Edits an empty padding border, either by picking one of the shared preset paddings or by
 * entering a size and unit for each of the four sides. A template combo box lists a custom entry
 * at index 0 followed by the presets. getBorder2 returns the chosen preset itself, or for the
 * custom entry builds a new border from the four spinners. Editing a side looks for a preset with
 * the same four sizes and selects it, while choosing a preset copies its sizes into the spinners;
 * the updating flag stops this syncing while setEditedBorder fills the controls.
 */
package com.garvodor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.Paddings.Padding;
import com.jgoodies.forms.layout.ConstantSize;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for EmptyBorder from the JGoodies Forms library.
 */
@SuppressWarnings("unchecked")
class EmptyBorderPanel2 extends JPanel implements BorderEditor, ActionListener, ChangeListener
{
	EmptyBorderPanel2( BorderPropertyEditor host ) {
		this.host = host;
		initComponents();

		// The shared table is flat, with three slots per preset, of which only the first (label)
		// and second (border value) are read here. One extra slot holds the custom entry: 9 shared
		// slots give 3 presets and an array of length 4, and preset k of the table lands at index
		// 1 + k.
		choices = new LabeledValue[1 + BorderPropertyEditor.sharedBorderChoices.length / 3];
		// The custom entry has a null value, which lets selectMatchingPreset skip it; getBorder2
		// tells it apart by its index 0.
		choices[0] = new LabeledValue( BorderPropertyEditor.borderDescription, null );
		for( int i = 0; i < BorderPropertyEditor.sharedBorderChoices.length; i += 3 )
			choices[1 + i / 3] = new LabeledValue( (String) BorderPropertyEditor.sharedBorderChoices[i], BorderPropertyEditor.sharedBorderChoices[i+1] );
		presetBox.setModel( new DefaultComboBoxModel( choices ) );

		// Listeners are added only after the model is set, so filling the combo box reaches none
		// of them.
		presetBox.addActionListener( this );
		topSize   .addChangeListener( this );
		topUnit   .addActionListener( this );
		leftSize  .addChangeListener( this );
		leftUnit  .addActionListener( this );
		bottomSize.addChangeListener( this );
		bottomUnit.addActionListener( this );
		rightSize .addChangeListener( this );
		rightUnit .addActionListener( this );
	}

	final BorderPropertyEditor host;
	private final LabeledValue[] choices;
	/**
	 * True while setEditedBorder fills the controls. The listeners then skip preset handling, so
	 * the controls are not re-synced halfway through, but they still publish the change.
	 */
	private boolean updating;

	@Override
	public String toString() {
		return "EmptyBorder (JGoodies)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return Padding.class;
	}

	@Override
	public Border getBorder2() {
		int i = presetBox.getSelectedIndex();
		// A preset returns the very object from the shared table, which lets setEditedBorder find
		// it again by identity; the custom entry builds a fresh border. The flag passed to each
		// spinner is true for the left and right sides and false for top and bottom.
		return (i > 0)
			? (Border) choices[i].value
			: Borders.createEmptyBorder(
				topSize   .getConstantSize( false ),
				leftSize  .getConstantSize( true  ),
				bottomSize.getConstantSize( false ),
				rightSize .getConstantSize( true  ) );
	}

	@Override
	public void setEditedBorder( Border border ) {
		updating = true;

		boolean found = false;
		for( LabeledValue choice : choices ) {
			// Presets are matched by identity, not equality, so a padding equal to a preset but
			// held in a different object selects the custom entry.
			if( choice.value == border ) {
				presetBox.setSelectedItem( choice );
				found = true;
				break;
			}
		}

		if( !found )
			presetBox.setSelectedIndex( 0 );

		// The sizes are copied for presets too, so the spinners always show the four sides of the
		// current border; the cast requires a Padding.
		Padding b = (Padding) border;
		topSize   .setConstantSize( BorderPropertyEditor.paddingSize( b, "top" )    );
		leftSize  .setConstantSize( BorderPropertyEditor.paddingSize( b, "left" )   );
		bottomSize.setConstantSize( BorderPropertyEditor.paddingSize( b, "bottom" ) );
		rightSize .setConstantSize( BorderPropertyEditor.paddingSize( b, "right" )  );

		updating = false;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !updating ) {
			// Choosing a preset copies its sizes into the spinners, while choosing the custom
			// entry keeps the current sizes; a change of unit instead looks for a preset that
			// matches the new sizes.
			if( e.getSource() == presetBox ) {
				int i = presetBox.getSelectedIndex();
				if( i > 0 )
					setEditedBorder( (Border) choices[i].value );
			} else
				selectMatchingPreset();
		}
		// Runs even while updating, so each control changed by setEditedBorder also publishes the
		// border.
		notifyBorderChanged();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// A spinner edit checks the presets again with the new sizes.
		if( !updating )
			selectMatchingPreset();
		notifyBorderChanged();
	}

	/**
	 * Scans the presets in order and selects the first one whose four sides equal the spinners'
	 * sizes by equals, falling back to the custom entry when none match. If the typed sizes happen
	 * to equal the second preset, that preset becomes selected.
	 */
	private void selectMatchingPreset() {
		ConstantSize top    = topSize   .getConstantSize( false );
		ConstantSize left   = leftSize  .getConstantSize( true  );
		ConstantSize bottom = bottomSize.getConstantSize( false );
		ConstantSize right  = rightSize .getConstantSize( true  );

		boolean found = false;
		for( LabeledValue choice : choices ) {
			Padding b = (Padding) choice.value;
			if( b != null &&
				top   .equals( BorderPropertyEditor.paddingSize( b, "top" )    ) &&
				left  .equals( BorderPropertyEditor.paddingSize( b, "left" )   ) &&
				bottom.equals( BorderPropertyEditor.paddingSize( b, "bottom" ) ) &&
				right .equals( BorderPropertyEditor.paddingSize( b, "right" )  ) )
			{
				presetBox.setSelectedItem( choice );
				found = true;
				break;
			}
		}

		if( !found )
			presetBox.setSelectedIndex( 0 );
	}

	/**
	 * Publishes only while the panel is showing, with a null old value, so each call produces an
	 * event.
	 */
	private void notifyBorderChanged() {
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	/**
	 * Lays out the template row, then a paragraph gap, then one row per side holding a label, a
	 * size spinner and a unit combo box.
	 */
	private void initComponents() {
		//---- labelTemplate ----
		MnemonicLabel labelTemplate = new MnemonicLabel();

		//---- presetBox ----
		presetBox = new ExtendedComboBox();

		//---- labelTop ----
		MnemonicLabel labelTop = new MnemonicLabel();

		//---- topSize ----
		topSize = new ConstantSizeSpinner();

		//---- topUnit ----
		topUnit = new UnitComboBox();

		//---- labelLeft ----
		MnemonicLabel labelLeft = new MnemonicLabel();

		//---- leftSize ----
		leftSize = new ConstantSizeSpinner();

		//---- leftUnit ----
		leftUnit = new UnitComboBox();

		//---- labelBottom ----
		MnemonicLabel labelBottom = new MnemonicLabel();

		//---- bottomSize ----
		bottomSize = new ConstantSizeSpinner();

		//---- bottomUnit ----
		bottomUnit = new UnitComboBox();

		//---- labelRight ----
		MnemonicLabel labelRight = new MnemonicLabel();

		//---- rightSize ----
		rightSize = new ConstantSizeSpinner();

		//---- rightUnit ----
		rightUnit = new UnitComboBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60,fill][60:n,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- labelTemplate ----
		labelTemplate.setTextWithMnemonic("T&emplate:");
		labelTemplate.setLabelFor(presetBox);
		add(labelTemplate, "cell 0 0");
		// The template combo box spans the size and unit columns.
		add(presetBox, "cell 1 0 2 1");

		//---- labelTop ----
		labelTop.setTextWithMnemonic("&Top:");
		labelTop.setLabelFor(topSize);
		add(labelTop, "cell 0 1");
		// Pairs each size spinner with the unit combo box placed next to it.
		topSize.setUnitCombo(topUnit);
		add(topSize, "cell 1 1");
		add(topUnit, "cell 2 1");

		//---- labelLeft ----
		labelLeft.setTextWithMnemonic("&Left:");
		labelLeft.setLabelFor(leftSize);
		add(labelLeft, "cell 0 2");
		leftSize.setUnitCombo(leftUnit);
		add(leftSize, "cell 1 2");
		add(leftUnit, "cell 2 2");

		//---- labelBottom ----
		labelBottom.setTextWithMnemonic("&Bottom:");
		labelBottom.setLabelFor(bottomSize);
		add(labelBottom, "cell 0 3");
		bottomSize.setUnitCombo(bottomUnit);
		add(bottomSize, "cell 1 3");
		add(bottomUnit, "cell 2 3");

		//---- labelRight ----
		labelRight.setTextWithMnemonic("&Right:");
		labelRight.setLabelFor(rightSize);
		add(labelRight, "cell 0 4");
		rightSize.setUnitCombo(rightUnit);
		add(rightSize, "cell 1 4");
		add(rightUnit, "cell 2 4");
	}

	private ExtendedComboBox presetBox;
	private ConstantSizeSpinner topSize;
	private UnitComboBox topUnit;
	private ConstantSizeSpinner leftSize;
	private UnitComboBox leftUnit;
	private ConstantSizeSpinner bottomSize;
	private UnitComboBox bottomUnit;
	private ConstantSizeSpinner rightSize;
	private UnitComboBox rightUnit;
}
