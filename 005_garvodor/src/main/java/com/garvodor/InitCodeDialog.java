/*
 * Read-only dialog that shows generated initialization code and can copy it to the system
 * clipboard. The constructors build the components, and setCode then stores the text for the copy
 * button and puts it in the code area. forComponent picks the Dialog or Frame constructor from the
 * window containing the given component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class InitCodeDialog
	extends BasicDialog
{
	static InitCodeDialog forComponent( Component component ) {
		Window window = windowOf( component );
		if( window instanceof Dialog )
			return new InitCodeDialog( (Dialog) window );
		else
			return new InitCodeDialog( (Frame) window );
	}

	/**
	 * Button id for the copy action, handled in dispatchButton; other ids go to the superclass.
	 */
	private static final int COPY_BUTTON = 100;

	private String code;

	private InitCodeDialog( Frame owner ) {
		super( owner );
		initComponents();
	}

	private InitCodeDialog( Dialog owner ) {
		super( owner );
		initComponents();
	}

	void setCode( String code ) {
		this.code = code;

		codeArea.setText( code );
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		buttonBar.add( createButton( COPY_BUTTON, "&Copy to Clipboard" ) );
		buttonBar.addSeparator();
		// close button
		buttonBar.add( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void dispatchButton( int button ) {
		switch( button ) {
			case COPY_BUTTON:
				// Copies the string last passed to setCode, not the text area's content.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
					new StringSelection( code ), null );
				break;

			default:
				super.dispatchButton( button );
				break;
		}
	}

	private void initComponents() {
		var label1 = new JLabel();
		var label2 = new JLabel();
		var scrollPane1 = new JScrollPane();
		this.codeArea = new TextArea();

		//======== this ========
		setTitle("Initialization Code");
		Container contentPane = getContentContainer();
		// One column at least 500 wide and a code row at least 250 high, both growing with the
		// dialog; the "0" removes the gap between the two label rows.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]" +
			"0" +
			"[]" +
			"[250,grow,fill]"));

		//---- label1 ----
		label1.setText("The following code adds the custom unit values to MigLayout.");
		contentPane.add(label1, "cell 0 0");

		//---- label2 ----
		label2.setText("Copy the code to the clipboard and paste it to your main method.");
		contentPane.add(label2, "cell 0 1");

		//======== scrollPane1 ========
		{
			codeArea.setTabSize(4);
			codeArea.setEditable(false);
			codeArea.setCodeMode(true);
			scrollPane1.setViewportView(codeArea);
		}
		contentPane.add(scrollPane1, "cell 0 2");
	}

	private TextArea codeArea;
}
