/*
 * Dialog that shows generated LayoutMap initialization code in a read-only text area, with a
 * button that copies it to the system clipboard. The text is kept in codeText as well as
 * displayed, so copying uses exactly the string last passed to setCodeText. buildUi runs in the
 * constructor, so codeArea exists before any call to setCodeText.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class LayoutMapCodeDialog
		extends StandardDialog
{
	private static final int COPY_ACTION_ID = 100;

	private String codeText;

	private HintTextArea codeArea;

	LayoutMapCodeDialog( Component parent ) {
		super( parent );
		buildUi();
	}

	/**
	 * Keeps codeText in step with the text area so the copy button copies what is displayed.
	 */
	void setCodeText( String text ) {
		codeText = text;
		codeArea.setText( text );
	}

	//---- StandardDialog -----------------------------------------------------

	@Override
	protected void addButtons( MigButtonBar bar ) {
		bar.addComponent( createButton( COPY_ACTION_ID, GridLayoutStrings.getString( GridLayoutStrings.MSG_COPY_CLIPBOARD ) ) );

		bar.pushXAlignRight();

		// Any id other than COPY_ACTION_ID, including this 2, is passed on to the superclass
		// handleButton.
		bar.addComponent( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void handleButton( int id ) {
		if( id == COPY_ACTION_ID ) {
			// No clipboard owner is given, so nothing is notified when another application
			// replaces the contents.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( codeText ), null );
		} else {
			super.handleButton( id );
		}
	}

	//---- UI Form ------------------------------------------------------------

	private void buildUi() {
		JLabel infoLabel = new JLabel();
		JLabel copyInfoLabel = new JLabel();
		JScrollPane codeScrollPane = new JScrollPane();
		codeArea = new HintTextArea();

		//======== this ========
		setTitle( "LayoutMap Initialization Code" );
		Container contentPane = getContentPanel();
		// A single column sized 500 that grows. The two label rows have a zero gap between them.
		// The scroll pane row starts at 250 and takes the extra height.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]0" +
				"[]" +
				"[250,grow,fill]" ) );

		//---- infoLabel ----
		infoLabel.setText( "The following code adds the custom column/row templates to the root LayoutMap of JGoodies Forms 1.2." );
		contentPane.add( infoLabel, "cell 0 0" );

		//---- copyInfoLabel ----
		copyInfoLabel.setText( "Copy the code to the clipboard and paste it to your main method." );
		contentPane.add( copyInfoLabel, "cell 0 1" );

		//======== codeScrollPane ========
		{
			codeArea.setTabSize( 4 );
			codeArea.setEditable( false );
			codeArea.setCompact( true );
			codeScrollPane.setViewportView( codeArea );
		}
		contentPane.add( codeScrollPane, "cell 0 2" );
	}

}
