/*
 * A Swing panel that edits the columns, rows and gap properties of a GridLayout and writes them to
 * a FormLayoutManager through save. The "equal gaps" check box, which starts selected, disables
 * the vertical gap spinner and keeps it copied from the horizontal one. actionPerformed reacts to
 * the check box and stateChanged reacts to the horizontal spinner. The constructor builds the
 * components, then registers the listeners, then calls actionPerformed once so the initial enabled
 * state and value match the check box.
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

/**
 * Layout options panel for {@link java.awt.GridLayout}.
 *
 */
class GridLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver, ActionListener, ChangeListener
{
	GridLayoutOptionsPanel() {
		initComponents();

		hgapSpinner.addChangeListener( this );
		equalGapsBox.addActionListener( this );
		// Passing null works because actionPerformed never reads its event.
		actionPerformed( null );
	}

	@Override
	public void save( FormLayoutManager fm, boolean inTransaction ) {
		int columns = columnsSpinner.getIntValue();
		int rows = rowsSpinner.getIntValue();
		int hgap = hgapSpinner.getIntValue();
		int vgap = vgapSpinner.getIntValue();

		// GridLayout rejects rows and columns that are both zero, so this case falls back to a
		// single row.
		if( columns == 0 && rows == 0 )
			rows = 1;

		// Each third argument matches the default that GridLayoutSupport uses when it reads the
		// same property: 0 for columns and gaps, 1 for rows.
		fm.setPropertyInt( GridLayoutSupport.COLUMNS, columns, 0 );
		fm.setPropertyInt( GridLayoutSupport.ROWS, rows, 1 );
		fm.setPropertyInt( GridLayoutSupport.HGAP, hgap, 0 );
		fm.setPropertyInt( GridLayoutSupport.VGAP, vgap, 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean equal = equalGapsBox.isSelected();

		// With equal gaps turned on, the vertical spinner cannot be edited and only follows the
		// horizontal value.
		vgapSpinner.setEnabled( !equal );
		if( equal )
			vgapSpinner.setValue( hgapSpinner.getValue() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Only the horizontal spinner has this listener. When the box is cleared, the vertical
		// spinner keeps the last copied value until the user edits it.
		if( equalGapsBox.isSelected() )
			vgapSpinner.setValue( hgapSpinner.getValue() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader = new SectionHeader();
		MnemonicLabel columnsLabel = new MnemonicLabel();
		columnsSpinner = new IntSpinner();
		noteArea = new ReadOnlyTextArea();
		MnemonicLabel rowsLabel = new MnemonicLabel();
		rowsSpinner = new IntSpinner();
		MnemonicLabel hgapLabel = new MnemonicLabel();
		hgapSpinner = new IntSpinner();
		JLabel hgapPixelLabel = new JLabel();
		MnemonicLabel vgapLabel = new MnemonicLabel();
		vgapSpinner = new IntSpinner();
		JLabel vgapPixelLabel = new JLabel();
		equalGapsBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[]unrel" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- sectionHeader ----
		sectionHeader.setTitle("GridLayout options");
		add(sectionHeader, "cell 0 0 5 1");

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic("Number of &columns:");
		columnsLabel.setLabelFor(columnsSpinner);
		add(columnsLabel, "cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(columnsSpinner, "cell 2 1");

		//---- noteArea ----
		noteArea.setText("Note: If the number of rows is non-zero, the number of columns specified is ignored. Instead, the number of columns is determined from the specified number or rows and the total number of components in the layout.");
		// The note sits in column 4 and spans five rows, so it runs alongside every spinner row.
		add(noteArea, "cell 4 1 1 5,growy");

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic("Number of &rows:");
		rowsLabel.setLabelFor(rowsSpinner);
		add(rowsLabel, "cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setModel(new SpinnerNumberModel(1, 0, null, 1));
		add(rowsSpinner, "cell 2 2");

		//---- hgapLabel ----
		hgapLabel.setTextWithMnemonic("&Horizontal gap:");
		hgapLabel.setLabelFor(hgapSpinner);
		add(hgapLabel, "cell 1 3");

		//---- hgapSpinner ----
		hgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(hgapSpinner, "cell 2 3");

		//---- hgapPixelLabel ----
		hgapPixelLabel.setText("pixel");
		add(hgapPixelLabel, "cell 3 3");

		//---- vgapLabel ----
		vgapLabel.setTextWithMnemonic("&Vertical gap:");
		vgapLabel.setLabelFor(vgapSpinner);
		add(vgapLabel, "cell 1 4");

		//---- vgapSpinner ----
		vgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(vgapSpinner, "cell 2 4");

		//---- vgapPixelLabel ----
		vgapPixelLabel.setText("pixel");
		add(vgapPixelLabel, "cell 3 4");

		//---- equalGapsBox ----
		equalGapsBox.setTextWithMnemonic("&equal gaps");
		// Because this starts selected, the constructor's actionPerformed call begins with the
		// vertical spinner disabled and equal to the horizontal gap.
		equalGapsBox.setSelected(true);
		add(equalGapsBox, "cell 1 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner columnsSpinner;
	private ReadOnlyTextArea noteArea;
	private IntSpinner rowsSpinner;
	private IntSpinner hgapSpinner;
	private IntSpinner vgapSpinner;
	private CheckBox equalGapsBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
