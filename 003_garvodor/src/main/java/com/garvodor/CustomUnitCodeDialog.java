/*
 * Shows generated MigLayout initialization code in a read-only code area, with a button that
 * copies it to the system clipboard. The constructor must run buildContent before the caller's
 * setCode, because setCode writes into codeArea.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class CustomUnitCodeDialog
	extends StandardDialog
{
	private static final int COPY_ACTION = 100;

	/**
	 * Kept apart from codeArea so the copy button copies exactly the text passed to setCode.
	 */
	private String code;
	private TextArea codeArea;

	CustomUnitCodeDialog( Component owner ) {
		super( owner );
		buildContent();
	}

	void setCode( String code ) {
		this.code = code;
		codeArea.setText( code );
	}

	@Override
	protected void addButtons( MigButtonBar buttons ) {
		// pushXAlignRight moves the close button that follows to the right edge, leaving the copy
		// button on the left.
		buttons.addComponent( createButton( COPY_ACTION, "&Copy to Clipboard" ) );
		buttons.pushXAlignRight();
		// close button
		buttons.addComponent( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void handleButton( int id ) {
		// Only the copy id is handled here; every other id, including close, goes to
		// StandardDialog.
		if( id == COPY_ACTION )
			Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents( new StringSelection( code ), null );
		else
			super.handleButton( id );
	}

	private void buildContent() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		codeArea = new TextArea();

		//======== this ========
		setTitle("Initialization Code");
		Container contentPane = getContentPanel();
		// The zero gap keeps the two instruction labels together, and the last row, holding the
		// scroll pane, grows and fills with the dialog.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]" +
			"0[]" +
			"[250,grow,fill]"));

		//---- label1 ----
		label1.setText("The following code adds the custom unit values to MigLayout.");
		contentPane.add(label1, "cell 0 0");

		//---- label2 ----
		label2.setText("Copy the code to the clipboard and paste it to your main method.");
		contentPane.add(label2, "cell 0 1");

		//======== scrollPane1 ========
		{

			//---- codeArea ----
			codeArea.setTabSize(4);
			codeArea.setEditable(false);
			codeArea.setCodeMode(true);
			scrollPane1.setViewportView(codeArea);
		}
		contentPane.add(scrollPane1, "cell 0 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
