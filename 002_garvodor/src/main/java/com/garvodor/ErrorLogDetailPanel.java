/*
 * Shows one log record of the owner's log model in detail: date, source method, formatted message
 * and stack trace. selectRecord is the single entry point: it moves the owner's table selection to
 * the row, scrolls it into view, fills the fields and enables the previous and next buttons only
 * where a neighbouring row exists. Those buttons step from the table's current selection, and the
 * copy button passes the shown record to the owner.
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
 * Panel to show details of an error log record.
 */
class ErrorLogDetailPanel
	extends JPanel
	implements LocalizedEditor
{
	/**
	 * The record last shown by selectRecord; it is null until selectRecord is first called, and
	 * the copy button hands over whatever it holds.
	 */
	private LogRecord record;

	final StatusModel owner;

	ErrorLogDetailPanel( StatusModel owner )
	{
		this.owner = owner;
		initComponents();

		// Steps are relative to the table's selection, which selectRecord keeps equal to the row
		// it shows.
		previousButton.addActionListener( e -> selectRecord( owner.table.getSelectedRow() - 1 ) );
		nextButton.addActionListener( e -> selectRecord( owner.table.getSelectedRow() + 1 ) );
		copyButton.addActionListener( e -> owner.copyToClipboard( record ) );
	}

	void selectRecord( int index )
	{
		// The index must be a valid row; JTable rejects any other with an IllegalArgumentException
		// before any field changes.
		owner.table.setRowSelectionInterval( index, index );
		owner.table.scrollRectToVisible( owner.table.getCellRect( index, 0, true ) );

		record = owner.logModel.getRecord( index );

		String methodName = record.getSourceMethodName();

		// Date and time both come from the same millisecond value and use the default locale's
		// styles.
		dateValue.setText( MessageFormat.format( "{0,date} {0,time}", new Date( record.getMillis() ) ) );
		// A record without a source method name shows message-table text 2822 instead, the same
		// text that is used for a missing stack trace.
		componentValue.setText( methodName != null ? methodName : MessageTable.getString(2822) );

		messageArea.setText( StatusModel.formatter.formatMessage( record ) );
		Throwable thrown = record.getThrown();
		if( thrown != null ) {
			// The stack trace is printed into a string buffer so that it can be shown as text.
			StringWriter sw = new StringWriter( 200 );
			thrown.printStackTrace( new PrintWriter( sw ) );
			stackArea.setText( sw.toString() );
		} else {
			stackArea.setText( MessageTable.getString(2822) );
		}
		// Moves both carets to the start so that each area shows its top after the new text.
		messageArea.select( 0, 0 );
		stackArea.select( 0, 0 );

		previousButton.setEnabled( index > 0 );
		// With three rows, index 2 disables next and index 0 disables previous, so the buttons
		// never step outside the table.
		nextButton.setEnabled( index < owner.logModel.getRowCount() - 1 );
	}

	@Override
	public String getHelpTopic() {
		return "ui.error_log_view";
	}

	private void initComponents()
	{
		dateCaption = new StyledLabel();
		dateValue = new JLabel();
		previousButton = new ChooseButton();
		nextButton = new ChooseButton();
		copyButton = new ChooseButton();
		componentCaption = new StyledLabel();
		componentValue = new JLabel();
		messageCaption = new StyledLabel();
		messageScroll = new JScrollPane();
		messageArea = new HintTextArea();
		stackCaption = new StyledLabel();
		stackScroll = new JScrollPane();
		stackArea = new HintTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			"[][grow,fill][fill]",
			"[center][center][]unrel[][grow,fill]"));

		//---- dateCaption ----
		dateCaption.setTextWithMnemonic("Date:");
		add(dateCaption, "cell 0 0");
		add(dateValue, "cell 1 0");

		//---- previousButton ----
		previousButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/nav_up.svg;16x16"));
		previousButton.setSquare(true);
		previousButton.setToolTipText("Previous Error");
		// The three buttons share one cell that spans rows 0 to 2, and flowy stacks them
		// vertically.
		add(previousButton, "flowy,cell 2 0 1 3");

		//---- nextButton ----
		nextButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/nav_down.svg;16x16"));
		nextButton.setSquare(true);
		nextButton.setToolTipText("Next Error");
		add(nextButton, "cell 2 0 1 3,gapy 0");

		//---- copyButton ----
		copyButton.setSquare(true);
		copyButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/copy.svg;16x16"));
		copyButton.setToolTipText("Copy to clipboard");
		add(copyButton, "cell 2 0 1 3");

		//---- componentCaption ----
		componentCaption.setTextWithMnemonic("Component:");
		add(componentCaption, "cell 0 1");
		add(componentValue, "cell 1 1");

		//---- messageCaption ----
		messageCaption.setTextWithMnemonic("Message:");
		add(messageCaption, "cell 0 2");

		//======== messageScroll ========
		{

			//---- messageArea ----
			messageArea.setRows(3);
			messageArea.setEditable(false);
			messageArea.setTabSize(4);
			messageArea.setLineWrap(true);
			messageArea.setWrapStyleWord(true);
			messageArea.setMargin(new Insets(0, 3, 0, 3));
			messageScroll.setViewportView(messageArea);
		}
		add(messageScroll, "cell 1 2");

		//---- stackCaption ----
		stackCaption.setTextWithMnemonic("Exception Stack Trace:");
		add(stackCaption, "cell 0 3 2 1,aligny bottom,growy 0");

		//======== stackScroll ========
		{

			//---- stackArea ----
			stackArea.setRows(15);
			stackArea.setColumns(80);
			stackArea.setEditable(false);
			stackArea.setTabSize(4);
			stackScroll.setViewportView(stackArea);
		}
		// The stack trace spans all three columns in the last row, which takes the extra height.
		add(stackScroll, "cell 0 4 3 1");
	}

	private StyledLabel dateCaption;
	private JLabel dateValue;
	private ChooseButton previousButton;
	private ChooseButton nextButton;
	private ChooseButton copyButton;
	private StyledLabel componentCaption;
	private JLabel componentValue;
	private StyledLabel messageCaption;
	private JScrollPane messageScroll;
	private HintTextArea messageArea;
	private StyledLabel stackCaption;
	private JScrollPane stackScroll;
	private HintTextArea stackArea;
}
