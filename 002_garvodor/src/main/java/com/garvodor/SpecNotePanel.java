/*
 * Shows a spec table for either column or row specs, with a warning label and a note below it.
 * setColumnSpecs and setRowSpecs switch the mode and reformat the note from the stored template,
 * then pass the specs to the table. Each "specs" property change from the table runs
 * onSpecsChanged, which compares the new count with minCount and either shows an error with an
 * icon or clears the item status. initComponents must run first, because it creates the labels
 * that the constructor reads and that the listener writes.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for column or row specs and a note at the bottom that column/row
 * insertion, deletion and moving is done using the form designer and not here.
 */
class SpecNotePanel
	extends JPanel
{
	/**
	 * Chooses between message 256 for columns and 257 for rows in the warning, and is set only
	 * through updateNoteText.
	 */
	private boolean columnMode = true;
	private final SpecTable specsEditor;
	/**
	 * Defaults to 0, so no warning appears until this is set; setting it does not re-check the
	 * current specs, only the next change does.
	 */
	private int minCount;

	private final String noteTemplate;

	SpecNotePanel( FormLayoutSettings settings ) {
		initComponents();

		// create FormSpecEditor
		specsEditor = new SpecTable( settings );
		specsEditor.addPropertyChangeListener( "specs", this::onSpecsChanged );
		add( specsEditor, "cell 0 0" );

		// The unformatted text is kept so that every mode switch formats from the original {0} and
		// {1} placeholders rather than from text already filled in.
		noteTemplate = noteLabel.getText();
	}

	void setColumnSpecs( ColumnSpec[] specs ) {
		// The mode is set before the specs are passed on, so a change event fired by the table
		// already sees the right mode.
		updateNoteText( true );
		specsEditor.setColumnSpecs( specs );
	}

	void setRowSpecs( RowSpec[] specs ) {
		updateNoteText( false );
		specsEditor.setRowSpecs( specs );
	}

	private void updateNoteText( boolean columnMode ) {
		this.columnMode = columnMode;
		// In column mode {0} becomes "columns" and {1} becomes "column"; row mode uses "rows" and
		// "row".
		noteLabel.setText( MessageFormat.format( noteTemplate,
			columnMode ? new Object[] { "columns", "column" } : new Object[] { "rows", "row" } ) );
	}

	int getMinCount() {
		return minCount;
	}

	void setMinCount( int minCount ) {
		this.minCount = minCount;
	}

	SpecTable getSpecsEditor() {
		return specsEditor;
	}

	private void onSpecsChanged( PropertyChangeEvent e ) {
		String message = " ";
		Icon icon = null;

		// With minCount 2, one spec shows the error, while two specs clear it.
		if( ((FormSpec[]) e.getNewValue()).length < minCount ) {
			// min count violated
			message = GridLayoutStrings.getString( columnMode ? 256 : 257,
				new Object[] { minCount } );
			icon = IconLoader.loadIconFromResource( "com/formdev/toolkit/resources/dialog/message_error.svg;16x16" );

			SelectionHighlighter.setItemStatus( this, 0, Status2.ERROR );
		} else
			SelectionHighlighter.clearItemStatus( this, 0 );

		warningLabel.setText( message );
		warningLabel.setIcon( icon );
	}

	@SuppressWarnings("ALL")
	private void initComponents() {
		warningLabel = new JLabel();
		noteLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill][center][fill]"));

		//---- warningLabel ----
		warningLabel.setText(" ");
		// Row 1 is the centered row between the growing table in row 0 and the note in row 2.
		add(warningLabel, "cell 0 1");

		//---- noteLabel ----
		noteLabel.setText("<html><b>Note</b>: Inserting or moving {0} does not affect the locations of existing components. Removing {0} does not remove contained components. Use the {1} headers in the form designer to insert, move and remove {0} including contained components.</html>");
		noteLabel.setVerticalAlignment(SwingConstants.TOP);
		add(noteLabel, "cell 0 2,width 200");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel warningLabel;
	private JLabel noteLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
