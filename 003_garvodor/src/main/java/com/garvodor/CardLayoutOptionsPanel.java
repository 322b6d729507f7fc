/*
 * Edits a CardLayout's horizontal and vertical gaps in two spinners, with an "equal gaps" check
 * box that, while selected, disables the vertical spinner and copies each horizontal value into
 * it. The check box drives actionPerformed and the horizontal spinner drives stateChanged; the
 * vertical spinner has no listener. save writes both spinner values as the hgap and vgap
 * properties of the given layout.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class CardLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver, ActionListener, ChangeListener
{
	final CardLayoutSupport owner;

	CardLayoutOptionsPanel( CardLayoutSupport owner ) {
		super();
		this.owner = owner;

		// The components must exist before listeners are attached and before actionPerformed reads
		// them.
		initComponents();

		// add listeners
		hgapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener(this );

		// Runs the check box handler once so the start state is consistent: the box starts
		// selected, so the vertical spinner starts disabled and equal to the horizontal one.
		actionPerformed( null );
	}

	@Override
	public void save( FormLayoutManager layout, boolean spec ) {
		// The spec flag is not used; both gaps are written on every save.
		int hgap = hgapSpinner.getIntValue();
		int vgap = vgapSpinner.getIntValue();

		layout.setPropertyInt( "hgap", hgap, 0 );
		layout.setPropertyInt( "vgap", vgap, 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vgapSpinner.setEnabled( !equalGaps );
		// Unchecking only re-enables the vertical spinner, which keeps the last copied value.
		if( equalGaps )
			vgapSpinner.setValue( hgapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Only the horizontal spinner reports here, so with equal gaps the copy runs one way, from
		// horizontal to vertical.
		if( equalGapsCheckBox.isSelected() )
			vgapSpinner.setValue( hgapSpinner.getValue() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader = new SectionHeader();
		MnemonicLabel horizontalGapLabel = new MnemonicLabel();
		// Both spinners get models that start at 0, have no upper bound and step by 1, so negative
		// gaps cannot be entered.
		hgapSpinner = new IntSpinner();
		JLabel pixelLabel = new JLabel();
		MnemonicLabel verticalGapLabel = new MnemonicLabel();
		vgapSpinner = new IntSpinner();
		JLabel pixelLabel2 = new JLabel();
		equalGapsCheckBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- sectionHeader ----
		sectionHeader.setTitle("CardLayout options");
		add(sectionHeader, "cell 0 0 4 1");

		//---- horizontalGapLabel ----
		horizontalGapLabel.setMnemonicText("&Horizontal gap:");
		horizontalGapLabel.setLabelFor(hgapSpinner);
		add(horizontalGapLabel, "cell 1 1");

		//---- hgapSpinner ----
		hgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(hgapSpinner, "cell 2 1");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 1");

		//---- verticalGapLabel ----
		verticalGapLabel.setMnemonicText("&Vertical gap:");
		verticalGapLabel.setLabelFor(vgapSpinner);
		add(verticalGapLabel, "cell 1 2");

		//---- vgapSpinner ----
		vgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(vgapSpinner, "cell 2 2");

		//---- pixelLabel2 ----
		pixelLabel2.setText("pixel");
		add(pixelLabel2, "cell 3 2");

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setMnemonicText("&equal gaps");
		equalGapsCheckBox.setSelected(true);
		add(equalGapsCheckBox, "cell 1 3,alignx left,growx 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner hgapSpinner;
	private IntSpinner vgapSpinner;
	private CheckBox equalGapsCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
