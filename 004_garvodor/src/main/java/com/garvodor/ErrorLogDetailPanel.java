/*
 * Shows one log record of the owning error log dialog: its date and time, source method name,
 * formatted message and stack trace. A record is chosen by its row index in the dialog's log
 * table. showRecord selects and scrolls to that row, fetches the record from the dialog's table
 * model and refreshes every field. The previous and next buttons step one row from the table's
 * current selection. The copy button hands the last shown record to the dialog, so it passes null
 * until showRecord has run once.
 */
package com.garvodor;

import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.LogRecord;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Log error detail view panel in ErrorLogDialog.
 *
 */
class ErrorLogDetailPanel
	extends JPanel
	implements BorderEditor
{
	final ErrorLogDialog owner;
	/**
	 * Set only by showRecord; it is read by the copy button.
	 */
	private LogRecord currentRecord;

	ErrorLogDetailPanel( ErrorLogDialog owner) {
		this.owner = owner;

		initComponents();

		// add listeners
		previousButton.addActionListener( e -> showRecord( owner.logTable.getSelectedRow() - 1 ) );
		// Both steps start from the table's current selection. showRecord disables the matching
		// button at the first or last row, which keeps a step inside the row range.
		nextButton.addActionListener( e -> showRecord( owner.logTable.getSelectedRow() + 1 ) );
		copyButton.addActionListener( e -> owner.copyToClipboard( currentRecord ) );
	}

	/**
	 * index must be a valid row of the log table; setRowSelectionInterval throws
	 * IllegalArgumentException for an index outside 0 to rowCount-1, before any field is changed.
	 */
	void showRecord( int index ) {
		// select record in log table and make it visible
		owner.logTable.setRowSelectionInterval( index, index );
		owner.logTable.scrollRectToVisible( owner.logTable.getCellRect( index, 0, true ) );

		// get record
		currentRecord = owner.logTableModel.getRecord( index );

		// show record
		String localizedClassName = currentRecord.getSourceMethodName();
		// The single argument 0 is formatted twice, once in date style and once in time style,
		// which gives the date followed by the time in the default locale.
		dateLabel.setText( MessageFormat.format( "{0,date} {0,time}", new Date( currentRecord.getMillis() ) ) );
		// The source method name is held in localizedClassName; when it is null, the label shows
		// the text that ActionKeys returns for 2822.
		componentLabel.setText( (localizedClassName != null) ? localizedClassName : ActionKeys.getString(2822) );
		messageArea.setText( ErrorLogDialog.formatter.formatMessage( currentRecord ) );
		Throwable thrown = currentRecord.getThrown();
		if( thrown != null ) {
			// 200 is only the initial buffer capacity; the writer grows as printStackTrace writes
			// the full trace.
			StringWriter stackTraceString = new StringWriter( 200 );
			thrown.printStackTrace( new PrintWriter( stackTraceString ) );
			stackTraceArea.setText( stackTraceString.toString() );
		} else
			stackTraceArea.setText( ActionKeys.getString(2822) );
		// Moves the caret back to the start after setText, so both scroll panes show the text from
		// its first line.
		messageArea.select( 0, 0 );
		stackTraceArea.select( 0, 0 );

		// update buttons
		previousButton.setEnabled( index > 0 );
		// With 5 rows, index 0 disables previous and index 4 disables next; a table with a single
		// row disables both.
		nextButton.setEnabled( index < owner.logTableModel.getRowCount() - 1 );
	}

	// implement BorderEditor
	@Override
	public String getHelpId() {
		return "ui.error_log_view";
	}

	/**
	 * Three-column MigLayout: titles go in column 0, values in the growing column 1, and the three
	 * buttons in column 2 across the first three rows. The stack trace spans all columns in the
	 * last row, which is the one that grows.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		dateTitleLabel = new MnemonicLabel();
		dateLabel = new JLabel();
		previousButton = new IconButton();
		nextButton = new IconButton();
		copyButton = new IconButton();
		componentTitleLabel = new MnemonicLabel();
		componentLabel = new JLabel();
		messageTitleLabel = new MnemonicLabel();
		messageScrollPane = new JScrollPane();
		messageArea = new LogTextArea();
		stackTraceTitleLabel = new MnemonicLabel();
		stackTraceScrollPane = new JScrollPane();
		stackTraceArea = new LogTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[][grow,fill][fill]",
			"[center][center][]unrel[][grow,fill]"));

		//---- dateTitleLabel ----
		dateTitleLabel.setTextWithMnemonic("Date:");
		add(dateTitleLabel, "cell 0 0");

		//---- dateLabel ----
		add(dateLabel, "cell 1 0");

		//---- previousButton ----
		previousButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/nav_up.png"));
		previousButton.setToolBarStyle(true);
		previousButton.setToolTipText("Previous Error");
		// flowy stacks the three buttons vertically in the shared cell 2 0, which spans three
		// rows.
		add(previousButton, "flowy,cell 2 0 1 3");

		//---- nextButton ----
		nextButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/nav_down.png"));
		nextButton.setToolBarStyle(true);
		nextButton.setToolTipText("Next Error");
		// gapy 0 removes the vertical gap between the previous and next buttons.
		add(nextButton, "cell 2 0 1 3,gapy 0");

		//---- copyButton ----
		copyButton.setToolBarStyle(true);
		copyButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/copy.png"));
		copyButton.setToolTipText("Copy to clipboard");
		add(copyButton, "cell 2 0 1 3");

		//---- componentTitleLabel ----
		componentTitleLabel.setTextWithMnemonic("Component:");
		add(componentTitleLabel, "cell 0 1");

		//---- componentLabel ----
		add(componentLabel, "cell 1 1");

		//---- messageTitleLabel ----
		messageTitleLabel.setTextWithMnemonic("Message:");
		add(messageTitleLabel, "cell 0 2");

		//======== messageScrollPane ========
		{

			//---- messageArea ----
			messageArea.setRows(3);
			messageArea.setEditable(false);
			messageArea.setTabSize(4);
			// The message wraps at word boundaries; the stack trace area does not wrap, so its
			// long lines scroll horizontally.
			messageArea.setLineWrap(true);
			messageArea.setWrapStyleWord(true);
			messageArea.setMargin(new Insets(0, 3, 0, 3));
			messageScrollPane.setViewportView(messageArea);
		}
		add(messageScrollPane, "cell 1 2");

		//---- stackTraceTitleLabel ----
		stackTraceTitleLabel.setTextWithMnemonic("Exception Stack Trace:");
		// Spans two columns and sits at the bottom of its row without growing, so it stays right
		// above the trace area.
		add(stackTraceTitleLabel, "cell 0 3 2 1,aligny bottom,growy 0");

		//======== stackTraceScrollPane ========
		{

			//---- stackTraceArea ----
			stackTraceArea.setRows(15);
			// 15 rows by 80 columns sets the preferred size of the trace view inside its scroll
			// pane.
			stackTraceArea.setColumns(80);
			stackTraceArea.setEditable(false);
			stackTraceArea.setTabSize(4);
			stackTraceScrollPane.setViewportView(stackTraceArea);
		}
		add(stackTraceScrollPane, "cell 0 4 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel dateTitleLabel;
	private JLabel dateLabel;
	private IconButton previousButton;
	private IconButton nextButton;
	private IconButton copyButton;
	private MnemonicLabel componentTitleLabel;
	private JLabel componentLabel;
	private MnemonicLabel messageTitleLabel;
	private JScrollPane messageScrollPane;
	private LogTextArea messageArea;
	private MnemonicLabel stackTraceTitleLabel;
	private JScrollPane stackTraceScrollPane;
	private LogTextArea stackTraceArea;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
