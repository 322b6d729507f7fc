/*
 * Read-only dialog that shows generated LayoutMap code in a code-mode text area and offers a copy
 * button next to its close button. The caller constructs it, passes the text to setCode and then
 * calls showDialog; copying uses the text given to setCode.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that shows the LayoutMap initialization code.
 *
 */
class LayoutMapCodeDialog
	extends StandardDialog
{
	/**
	 * Button id routed through handleButton; other ids go to the base dialog.
	 */
	private static final int COPY_ACTION_ID = 100;

	/**
	 * Kept apart from the text area so the copy button copies exactly the text passed to setCode.
	 */
	private String codeText;

	private TextArea codeArea;

	LayoutMapCodeDialog(Component owner) {
		super(owner);
		buildContent();
	}

	void setCode(String text) {
		codeText = text;
		codeArea.setText(text);
	}

	/**
	 * Order: copy button first, then a push to the right, then the close button at the right edge.
	 */
	@Override
	protected void addButtons(MigButtonBar buttonBar) {
		// add "Copy to Clipboard" button
		buttonBar.addComponent(createButton(COPY_ACTION_ID, ResourceStrings.getString(ResourceStrings.COPY_TO_CLIPBOARD)));

		// add the dialog's standard button
		buttonBar.pushXAlignRight();
		buttonBar.addComponent(createButton(CLOSE_ID, okButtonText));
	}

	@Override
	protected void handleButton(int buttonID) {
		if (buttonID == COPY_ACTION_ID) {
			// A null clipboard owner means no callback when another program later replaces the
			// clipboard contents.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(codeText), null);
		} else
			super.handleButton(buttonID);
	}

	private void buildContent() {
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		codeArea = new TextArea();

		//======== this ========
		setTitle("LayoutMap Initialization Code");
		Container contentPane = getContentPanel();
		// A single growing column; the two label rows have no gap between them, and the code row
		// takes all extra height.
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
		label1.setText("The following code adds the custom column/row templates to the root LayoutMap of JGoodies Forms 1.2."); //$NON-NLS-1$
		contentPane.add(label1, "cell 0 0");

		//---- label2 ----
		label2.setText("Copy the code to the clipboard and paste it to your main method."); //$NON-NLS-1$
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
	}
}
