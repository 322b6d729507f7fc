package com.garvodor;

import javax.swing.TransferHandler;

class ClipboardTextArea
	extends HintTextArea
{
	private final TransferHandler originalTransferHandler;

	/**
	 * No transfer handler is installed outside cut, copy and paste, so other transfers such as
	 * drag and drop are not handled.
	 */
	ClipboardTextArea() {
		this.originalTransferHandler = getTransferHandler();

		// transfer handler is only installed temporarily in cut/copy/paste
		setTransferHandler( null );
	}

	@Override
	public void cut() {
		setTransferHandler( originalTransferHandler );
		super.cut();
		setTransferHandler( null );
	}

	@Override
	public void copy() {
		setTransferHandler( originalTransferHandler );
		super.copy();
		setTransferHandler( null );
	}

	@Override
	public void paste() {
		// remember whether text is blank or all text is selected
		String text = getText();
		// Checked before pasting. Only a paste into blank text or over all the text is run through
		// extractTable.
		boolean equivalentToReplacingText = text.trim().isEmpty()
			|| (getSelectionStart() == 0 && getSelectionEnd() == text.length());

		setTransferHandler( originalTransferHandler );
		super.paste();
		setTransferHandler( null );

		// process pasted text
		if( equivalentToReplacingText )
			setText( DateFileUtils.extractTable( getText(), true ) );
	}
}
