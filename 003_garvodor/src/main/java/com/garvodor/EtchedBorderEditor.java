/*
 * Edits a Swing EtchedBorder. A pair of radio buttons picks lowered or raised, and two color
 * buttons give the highlight and shadow colors. setEditedBorder copies a border into these
 * controls, and getBorder2 builds a new border from them. Radio clicks go to the inherited
 * onSizeActionChanged handler and color changes to onColorChanged.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

class EtchedBorderEditor
	extends BorderEditorBase
{
	EtchedBorderEditor(DesignerContext context) {
		super();
		this.context = context;
		initComponents();

		// Both color buttons need the editor context before they are used. It is set here, after
		// initComponents has created them.
		EditorContext editorContext = context.getEditorContext();
		highlightColorButton.setContext(editorContext);
		shadowColorButton.setContext(editorContext);

		// The color buttons are editable and may be left empty, showing OPTION_SECOND as their
		// text for null. A null color is valid, because Swing's EtchedBorder derives a missing
		// color from the painted component's background.
		highlightColorButton.setEditable(true);
		highlightColorButton.setNullText(FormValueUtils.OPTION_SECOND);
		shadowColorButton.setEditable(true);
		shadowColorButton.setNullText(FormValueUtils.OPTION_SECOND);

		loweredButton.addActionListener(this::onSizeActionChanged);
		raisedButton.addActionListener(this::onSizeActionChanged);
		highlightColorButton.addPropertyChangeListener("color", this::onColorChanged);
		shadowColorButton.addPropertyChangeListener("color", this::onColorChanged);
	}

	@Override
	public String toString() {
		return "EtchedBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EtchedBorder.class;
	}

	@Override
	public Border getBorder2() {
		// A selected lowered button gives LOWERED and anything else RAISED, and the button group
		// keeps exactly one selected. Null colors are passed on unchanged.
		return new EtchedBorder(
			loweredButton.isSelected() ? EtchedBorder.LOWERED : EtchedBorder.RAISED,
			highlightColorButton.getColor(), shadowColorButton.getColor());
	}

	@Override
	public void setEditedBorder(Border border) {
		// Any other border type makes the cast throw ClassCastException. Any etch type other than
		// LOWERED selects the raised button.
		EtchedBorder b = (EtchedBorder) border;
		if (b.getEtchType() == EtchedBorder.LOWERED)
			loweredButton.setSelected(true);
		else
			raisedButton.setSelected(true);
		highlightColorButton.setColor(b.getHighlightColor());
		shadowColorButton.setColor(b.getShadowColor());
	}


	/**
	 * Three rows: the etch type radios, then the highlight color and the shadow color, each color
	 * button spanning both right-hand columns.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel etchTypeLabel = new MnemonicLabel();
		loweredButton = new RadioButton();
		raisedButton = new RadioButton();
		MnemonicLabel highlightLabel = new MnemonicLabel();
		highlightColorButton = new ColorButton();
		MnemonicLabel shadowLabel = new MnemonicLabel();
		shadowColorButton = new ColorButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- etchTypeLabel ----
		etchTypeLabel.setTextWithMnemonic("&Etch type:");
		etchTypeLabel.setLabelFor(loweredButton);
		add(etchTypeLabel, "cell 0 0");

		//---- loweredButton ----
		loweredButton.setMnemonicText("&lowered");
		// Lowered is preselected, matching the default etch type of Swing's no-argument
		// EtchedBorder.
		loweredButton.setSelected(true);
		add(loweredButton, "cell 1 0");

		//---- raisedButton ----
		raisedButton.setMnemonicText("&raised");
		add(raisedButton, "cell 2 0");

		//---- highlightLabel ----
		highlightLabel.setTextWithMnemonic("&Highlight color:");
		highlightLabel.setLabelFor(highlightColorButton);
		add(highlightLabel, "cell 0 1");

		//---- highlightColorButton ----
		highlightColorButton.setDialogTitle("Highlight color");
		add(highlightColorButton, "cell 1 1 2 1");

		//---- shadowLabel ----
		shadowLabel.setTextWithMnemonic("&Shadow color:");
		shadowLabel.setLabelFor(shadowColorButton);
		add(shadowLabel, "cell 0 2");

		//---- shadowColorButton ----
		shadowColorButton.setDialogTitle("Shadow color");
		add(shadowColorButton, "cell 1 2 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		ButtonGroup group = new ButtonGroup();
		// The group is built after the layout and makes the two radios mutually exclusive, which
		// the single isSelected test in getBorder2 relies on.
		group.add(loweredButton);
		group.add(raisedButton);
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RadioButton loweredButton;
	private RadioButton raisedButton;
	private ColorButton highlightColorButton;
	private ColorButton shadowColorButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
