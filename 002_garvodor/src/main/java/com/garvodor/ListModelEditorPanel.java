/*
 * Lets the user edit a list model as plain text, one item per line, and hands the result to the
 * owning ListModelPropertyEditor. The constructor fills the text area from the owner's current
 * model. Each time the text area loses focus, the text is parsed back into a new DefaultListModel
 * and stored in the owner, or NO_VALUE is stored when no items remain.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

class ListModelEditorPanel
	extends JPanel
	implements LocalizedEditor, FocusListener
{
	final ListModelPropertyEditor owner;

	private JScrollPane scrollPane;
	private HintTextArea textArea;

	ListModelEditorPanel(ListModelPropertyEditor owner) {
		this.owner = owner;
		initComponents();
		ListModel<?> listModel = owner.getListModel();
		if (listModel != null)
			setListModelText(listModel);
		textArea.addFocusListener(this);
	}

	private void setListModelText(ListModel<?> listModel) {
		StringBuilder text = new StringBuilder();
		for (int i = 0, count = listModel.getSize(); i < count; i++) {
			if (i > 0)
				text.append('\n');
			text.append(listModel.getElementAt(i));
		}
		textArea.setText(text.toString());
		// Puts the caret back at the start after setText, with nothing selected.
		textArea.select(0, 0);
	}

	private ListModel<?> parseListModel() {
		String text = textArea.getText();

		// StringTokenizer returns no empty tokens, so blank lines are dropped. For example
		// "a\n\nb" gives two items, a and b. A '\r' is not a delimiter and stays part of an item.
		StringTokenizer st = new StringTokenizer(text, "\n");
		DefaultListModel<Object> listModel = new DefaultListModel<>();
		while (st.hasMoreTokens())
			listModel.addElement(st.nextToken());

		// Text with no non-empty line yields null, not an empty model.
		return (listModel.getSize() > 0) ? listModel : null;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Every focus loss commits the text, even when it was not changed.
		ListModel<?> listModel = parseListModel();
		owner.setValue((listModel != null) ? (Object) listModel : HelpProvider.NO_VALUE);
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.listmodel";
	}

	private void initComponents() {
		StyledLabel label1 = new StyledLabel();
		scrollPane = new JScrollPane();
		textArea = new HintTextArea();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout(new MigLayout("insets 0 fw 0 fw", "[grow,fill]", "[center][grow,fill][center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("&List model items:");
		label1.setLabelFor(textArea);
		add(label1, "cell 0 0");

		//======== scrollPane ========
		{

			//---- textArea ----
			textArea.setColumns(40);
			textArea.setRows(15);
			textArea.setTabSize(4);
			scrollPane.setViewportView(textArea);
		}
		add(scrollPane, "cell 0 1");

		//---- label2 ----
		label2.setText("Each line in the above text field represents a value in the model.");
		add(label2, "cell 0 2");
	}
}
