/*
 * Edits a CompoundBorder as two separate borders, outside and inside. Each border is shown as a
 * read-only text summary taken from the tooltip of a temporary BorderPropertyEditor. Each Edit
 * button opens a nested BorderPropertyEditor in a dialog, and the result is stored and handed back
 * through pushValue. Swap exchanges both the border values and the on-screen rows. getValue builds
 * a fresh CompoundBorder from the two fields on every call.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

class CompoundBorderEditor
	extends BorderEditorBase
{
	/**
	 * Either border may be null until setValue or initOutsideBorder assigns it.
	 */
	Border outsideBorder;
	Border insideBorder;

	/**
	 * Supplies the context that every nested BorderPropertyEditor receives.
	 */
	final BorderPropertyEditor parentEditor;

	CompoundBorderEditor(BorderPropertyEditor parentEditor) {
		this.parentEditor = parentEditor;

		initComponents();
		// Runs after initComponents, because the bindings operate on the components created there.
		BorderBindings.install(this);

		// add listeners
		outsideEditButton.addActionListener(this::onEditClicked);
		// Both edit buttons share one handler, which tells the sides apart by comparing the event
		// source.
		insideEditButton.addActionListener(this::onEditClicked);
		swapButton.addActionListener(this::onSwapClicked);
	}

	@Override
	public String toString() {
		return "CompoundBorder";
	}

	@Override
	public Class<? extends Border> getValueClass() {
		return CompoundBorder.class;
	}

	@Override
	public Border getValue() {
		return new CompoundBorder(outsideBorder, insideBorder);
	}

	@Override
	public void setValue(Border value) {
		// The value must be a non-null CompoundBorder. Anything else fails here, either with a
		// ClassCastException or when the outside border is read.
		CompoundBorder b = (CompoundBorder) value;

		setOutsideBorder(b.getOutsideBorder());
		setInsideBorder(b.getInsideBorder());
	}

	private void setOutsideBorder(Border b) {
		outsideBorder = b;
		updateField(outsideField, b);
	}

	private void setInsideBorder(Border b) {
		insideBorder = b;
		updateField(insideField, b);
	}

	/**
	 * A throwaway editor turns the border into its tooltip text. select(0,0) leaves the caret at
	 * the start with nothing selected.
	 */
	private void updateField(JTextField field, Border b) {
		BorderPropertyEditor editor = new BorderPropertyEditor();
		editor.setContext(parentEditor.getContext());
		editor.setValue(b);
		field.setText(editor.getToolTipText());
		field.select(0,0);
	}

	/**
	 * Only fills an empty outside border, and only with a non-null value; in every other case it
	 * does nothing.
	 */
	void initOutsideBorder(Border b) {
		if(outsideBorder == null &&
			b != null)
		{
			setOutsideBorder(b);
			return;
		}
	}

	//---- event handling ---------------------------------------------------

	private void onEditClicked(ActionEvent e) {
		// create dialog with border editor
		BorderPropertyEditor borderEditor = new BorderPropertyEditor();
		borderEditor.setContext(parentEditor.getContext());

		// Because onSwapClicked swaps the button references, outsideEditButton always names the
		// button in the outside row.
		boolean isOutsideBorder = (e.getSource() == outsideEditButton);
		if(isOutsideBorder)
			borderEditor.setValue(outsideBorder);
		else
			borderEditor.setValue(insideBorder);

		String title;
		if(isOutsideBorder)
			title = Messages.getString(1286);
		else
			title = Messages.getString(1287);

		// show dialog
		if(Dialogs.showDialog(this, title, borderEditor.getCustomEditor())) {
			// The edited border is read and applied in a later event-queue task rather than
			// directly after the dialog returns.
			EventQueue.invokeLater(() -> {
				// get border
				Border newBorder = borderEditor.getBorderValue();

				if(isOutsideBorder)
					setOutsideBorder(newBorder);
				else
					setInsideBorder(newBorder);

				// push value back into property editor
				pushValue();
			});
		}
	}

	/**
	 * The values are swapped first and pushed. Then the MigLayout constraints of the fields and
	 * buttons are exchanged so the components change rows, with animation. Finally the references
	 * are swapped so outsideField and outsideEditButton again name the components in the outside
	 * row. The field texts move with their components, so no updateField call is needed.
	 */
	private void onSwapClicked(ActionEvent e) {
		// swap internal field values
		Border outside = outsideBorder;
		outsideBorder = insideBorder;
		insideBorder = outside;

		// push values back into property editor
		pushValue();

		// swap MigLayout field/button constraints
		BorderBindings.swapConstraints(this, outsideField, insideField);
		BorderBindings.swapConstraints(this, outsideEditButton, insideEditButton);
		BorderBindings.enableAnimation(this);

		// swap fields and buttons: outsideField <--> insideField
		HintTextField tmpField = outsideField;
		outsideField = insideField;
		insideField = tmpField;
		ChooseButton tmpButton = outsideEditButton;
		outsideEditButton = insideEditButton;
		insideEditButton = tmpButton;
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		outsideLabel = new StyledLabel();
		outsideField = new HintTextField();
		outsideEditButton = new ChooseButton();
		insideLabel = new StyledLabel();
		insideField = new HintTextField();
		insideEditButton = new ChooseButton();
		swapButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[100:n]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- outsideLabel ----
		outsideLabel.setTextWithMnemonic("Outside border:");
		add(outsideLabel, "cell 0 0");

		//---- outsideField ----
		outsideField.setEditable(false);
		// Twenty columns set the field's preferred width; the grow column lets it widen further.
		outsideField.setColumns(20);
		add(outsideField, "cell 1 0");

		//---- outsideEditButton ----
		outsideEditButton.setTextWithMnemonic("&Edit...");
		add(outsideEditButton, "cell 2 0");

		//---- insideLabel ----
		insideLabel.setTextWithMnemonic("Inside border:");
		add(insideLabel, "cell 0 1");

		//---- insideField ----
		insideField.setEditable(false);
		insideField.setColumns(20);
		add(insideField, "cell 1 1");

		//---- insideEditButton ----
		insideEditButton.setTextWithMnemonic("E&dit...");
		// This button uses a different mnemonic letter from the outside Edit button, so the two do
		// not clash.
		add(insideEditButton, "cell 2 1");

		//---- swapButton ----
		swapButton.setTextWithMnemonic("&Swap");
		// The swap button sits alone in the third row, under the edit buttons.
		add(swapButton, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private StyledLabel outsideLabel;
	private HintTextField outsideField;
	private ChooseButton outsideEditButton;
	private StyledLabel insideLabel;
	private HintTextField insideField;
	private ChooseButton insideEditButton;
	private ChooseButton swapButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
