/*
 * Wraps a SpecTable for editing a list of column or row specs, with a status line and a
 * mode-specific note below it. The panel listens to the table's specs property. Whenever fewer
 * specs than requiredCount exist, it shows an error message and icon and registers an error
 * component state. setColumnSpecs and setRowSpecs set the mode and note text before handing the
 * specs to the table.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Panel containing column or row spec editor.
 */
class SpecListPanel
	extends JPanel
	implements PropertyChangeListener
{
	private boolean columnMode = true;
	private final SpecTable specEditor;
	private int requiredCount;
	private final String messageTemplate;

	SpecListPanel( FormLayoutSettings bounds ) {
		initComponents();

		// The table is created after initComponents has built the labels and layout, and it goes
		// into the growing first row.
		specEditor = new SpecTable( bounds );
		specEditor.addPropertyChangeListener( "specs", this );
		add( specEditor, "cell 0 0" );
		// The note text is saved as a MessageFormat template before any formatting, so each later
		// mode switch can refill its {0} and {1} placeholders.
		messageTemplate = noteLabel.getText();
	}

	void setColumnSpecs( ColumnSpec[] columnSpecs ) {
		updateNoteText( true );
		specEditor.setColumnSpecs( columnSpecs );
	}

	void setRowSpecs( RowSpec[] rowSpecs ) {
		updateNoteText( false );
		specEditor.setRowSpecs( rowSpecs );
	}

	private void updateNoteText( boolean columnMode ) {
		this.columnMode = columnMode;

		// {0} takes the plural and {1} the singular word, for example rows and row in row mode.
		String arguments[] = columnMode
			? new String[] { "columns", "column" }
			: new String[] { "rows", "row" };
		noteLabel.setText( MessageFormat.format( messageTemplate, arguments ) );
	}

	int getRequiredCount() {
		return requiredCount;
	}

	void setRequiredCount( int requiredCount ) {
		this.requiredCount = requiredCount;
	}

	SpecTable getSpecEditor() {
		return specEditor;
	}

	// listen to changes of number of specs in specEditor
	public void propertyChange( PropertyChangeEvent e ) {
		// A single space keeps the status label's height when there is no message.
		String statusText = " ";
		Icon statusIcon = null;

		// check specs
		if( ((FormSpec[])e.getNewValue()).length < requiredCount ) {
			// fewer specs than required
			int messageId = columnMode ? 256 : 257;
			// The message id depends on the mode, and the required count is passed as the message
			// argument. The panel is registered with an error status while the count is short and
			// unregistered once it is reached.
			statusText = Messages.format( messageId, new Object[] { Integer.valueOf( requiredCount ) } );
			statusIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_error.png" );
			ComponentStateManager.register( this, 0, SimpleStatus.ERROR_STATUS );
		} else
			ComponentStateManager.unregister( this, 0 );

		// update status text
		statusLabel.setText( statusText );
		statusLabel.setIcon( statusIcon );
	}


	//---- initComponents ----------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		statusLabel = new JLabel();
		noteLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" +
			"[center]" +
			"[fill]"));

		//---- statusLabel ----
		statusLabel.setText(" ");
		add(statusLabel, "cell 0 1");

		//---- noteLabel ----
		noteLabel.setText("<html><b>Note</b>: Inserting or moving {0} does not affect the locations of existing components. " +
			"Removing {0} does not remove contained components. Use the {1} headers in the form designer to insert, move and remove {0} including contained components.</html>");
		noteLabel.setVerticalAlignment(SwingConstants.TOP);
		add(noteLabel, "cell 0 2,width 200");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel statusLabel;
	private JLabel noteLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
