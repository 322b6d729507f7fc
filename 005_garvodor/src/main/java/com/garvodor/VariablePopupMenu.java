/*
 * Popup of template variables for the code editor; choosing an item inserts ${name} at the caret
 * and gives focus back to the text area.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

class VariablePopupMenu
	extends JPopupMenu
	implements ActionListener
{
	final CodeEditorPropertyEditor editor;
	private final JTextArea textArea;

	VariablePopupMenu( CodeEditorPropertyEditor editor, JTextArea textArea ) {
		this.editor = editor;
		this.textArea = textArea;

		createItems();

		fieldItem.addActionListener( this );
		fieldTypeItem.addActionListener( this );
	}

	//---- interface ActionListener ---------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The action command becomes the variable name, so choosing "field" inserts "${field}".
		String text = "${" + e.getActionCommand() + '}';
		// The text is inserted at the caret without replacing any selection.
		textArea.insert( text, textArea.getCaretPosition() );
		// Focus returns to the text area so typing can continue; when focus later leaves it, the
		// text is written back to the editor.
		textArea.requestFocusInWindow();
	}

	//---- createItems() -------------------------------------------------------

	private void createItems() {
		fieldItem = new JMenuItem();
		fieldTypeItem = new JMenuItem();

		//---- fieldItem ----
		fieldItem.setText("field - The name of the component field.");
		// The action command, not the display text, is what gets inserted.
		fieldItem.setActionCommand("field");
		add(fieldItem);

		//---- fieldTypeItem ----
		fieldTypeItem.setText("field_type - The type of the component field.");
		fieldTypeItem.setActionCommand("field_type");
		add(fieldTypeItem);
	}

	private JMenuItem fieldItem;
	private JMenuItem fieldTypeItem;
}
