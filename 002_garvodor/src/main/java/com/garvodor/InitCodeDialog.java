/*
 * Read-only dialog that shows generated code with Copy and Close buttons. setInitCode stores the
 * text for both display and clipboard. handleButton handles the copy id itself and passes every
 * other id to StandardDialog.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class InitCodeDialog extends StandardDialog {
	/**
	 * Passed to createButton and matched again in handleButton.
	 */
	private static final int COPY_ACTION_ID = 100;
	private String initCode;
	private HintTextArea codeTextArea;

	InitCodeDialog(Component parent) {
		super(parent);
		initComponents();
	}

	void setInitCode(String text) {
		// The field, not the text area, is what gets copied.
		this.initCode = text;
		codeTextArea.setText(initCode);
	}

	/**
	 * Adds the copy and close buttons.
	 */
	@Override
	protected void addButtons(MigButtonBar buttonBar) {
		buttonBar.addComponent(createButton(COPY_ACTION_ID,"&Copy to Clipboard"));
		buttonBar.pushXAlignRight();
		buttonBar.addComponent(createButton(2, CLOSE_TEXT));
	}

	@Override
	protected void handleButton(
		int key ) {
		switch(key) {
			case COPY_ACTION_ID:
				copyToClipboard();
				break;
			default:
				super.handleButton(key);
		}
	}

	private void copyToClipboard() {
		// No clipboard owner is registered, so nothing is notified when the contents are replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection(initCode),null);
	}

	private void initComponents() {
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		codeTextArea = new HintTextArea();

		//======== this ========
		setTitle("Initialization Code");
		Container contentPane = getContentPanel();
		// One column: two labels with no gap between them, then a growing code area.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]0" +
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

			//---- codeTextArea ----
			codeTextArea.setTabSize(4);
			codeTextArea.setEditable(false);
			codeTextArea.setCompact(true);
			scrollPane1.setViewportView(codeTextArea);
		}
		contentPane.add(scrollPane1, "cell 0 2");
	}
}
