package com.intellij.openapi.editor;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a text editor of a document (a text area).
 */
public class Editor
{
	private final Document document;
	private final JTextArea textArea;
	private final CaretModel caretModel;
	private final SelectionModel selectionModel;
	private final ScrollingModel scrollingModel;
	private final FoldingModel foldingModel = new FoldingModel();

	/**
	 * Built alone, this editor leaves the text area and the document unlinked, while the IDE's
	 * editor always shows its document.
	 */
	public Editor( Document document, JTextArea textArea ) {
		this.document = document;
		this.textArea = textArea;
		caretModel = new CaretModel( textArea );
		selectionModel = new SelectionModel( textArea );
		scrollingModel = new ScrollingModel( textArea );
	}

	public Document getDocument() {
		return document;
	}

	public JComponent getContentComponent() {
		return textArea;
	}

	public CaretModel getCaretModel() {
		return caretModel;
	}

	public SelectionModel getSelectionModel() {
		return selectionModel;
	}

	public ScrollingModel getScrollingModel() {
		return scrollingModel;
	}

	public FoldingModel getFoldingModel() {
		return foldingModel;
	}
}
