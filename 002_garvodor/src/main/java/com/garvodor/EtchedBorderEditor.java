/*
 * Edits an EtchedBorder using a lowered/raised radio pair and two colour buttons for the highlight
 * and shadow colours. loadBorder copies an existing border's etch type and colours into the
 * controls. createBorder builds a fresh border from the controls' current state. Clicking either
 * radio goes to onAction, and changes to either button's "color" property go to onPropertyChange.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Etched border editor.
 */
class EtchedBorderEditor extends BorderEditorBase {
    final BorderPropertyEditor owner;

    EtchedBorderEditor(BorderPropertyEditor owner) {
        super();
        this.owner = owner;
        buildUI();

        // Both colour buttons share the owner's edit context.
        PropertyEditContext editor = owner.getDesignContext();
        highlightButton.setContext(editor);
        shadowButton.setContext(editor);

        highlightButton.setEditable(true);
        // Editable colour buttons accept null, which they show as FormConstants.NULL_VALUE_TEXT. A
        // null colour then goes straight into the EtchedBorder constructor, and Swing derives that
        // colour from the component's background when painting.
        highlightButton.setNullText(FormConstants.NULL_VALUE_TEXT);
        shadowButton.setEditable(true);
        shadowButton.setNullText(FormConstants.NULL_VALUE_TEXT);

        loweredRadio.addActionListener(this::onAction);
        raisedRadio.addActionListener(this::onAction);
        highlightButton.addPropertyChangeListener("color", this::onPropertyChange);
        shadowButton.addPropertyChangeListener("color", this::onPropertyChange);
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
    public Border createBorder() {
        // The button group keeps exactly one radio selected, so a radio state other than lowered
        // always maps to RAISED.
        return new EtchedBorder(
                loweredRadio.isSelected() ? EtchedBorder.LOWERED : EtchedBorder.RAISED,
                highlightButton.getColor(),
                shadowButton.getColor());
    }

    @Override
    public void loadBorder(Border border) {
        // The caller must pass a border of the type reported by getBorderClass; any other Border
        // throws ClassCastException here.
        EtchedBorder etched = (EtchedBorder) border;

        // Only LOWERED selects the lowered radio; every other etch type selects raised. Selecting
        // one button in the group clears the other.
        if(etched.getEtchType() == EtchedBorder.LOWERED)
            loweredRadio.setSelected(true);
        else
            raisedRadio.setSelected(true);

        // Without a component argument these getters return the stored colours. A border created
        // with derived colours therefore loads back as null in both buttons.
        highlightButton.setColor(etched.getHighlightColor());
        shadowButton.setColor(etched.getShadowColor());
    }

    private void buildUI() {
        StyledLabel etchTypeLabel = new StyledLabel();
        loweredRadio = new RadioButton();
        raisedRadio = new RadioButton();
        StyledLabel highlightLabel = new StyledLabel();
        highlightButton = new ColorButton();
        StyledLabel shadowLabel = new StyledLabel();
        shadowButton = new ColorButton();

        // Column 0 is at least 100 pixels wide for the labels. Each colour button spans both radio
        // columns through "cell 1 1 2 1".
        setLayout(new MigLayout(
            "insets fw",
            // columns
            "[100:n][fill][fill]",
            // rows
            "[center][center][center]"));

        etchTypeLabel.setTextWithMnemonic("&Etch type:");
        etchTypeLabel.setLabelFor(loweredRadio);
        add(etchTypeLabel, "cell 0 0");

        loweredRadio.setTextWithMnemonic("&lowered");
        // Lowered is preselected, so a new editor that has not loaded a border creates a lowered
        // border, the same etch type as new EtchedBorder().
        loweredRadio.setSelected(true);
        add(loweredRadio, "cell 1 0");

        raisedRadio.setTextWithMnemonic("&raised");
        add(raisedRadio, "cell 2 0");

        highlightLabel.setTextWithMnemonic("&Highlight color:");
        highlightLabel.setLabelFor(highlightButton);
        add(highlightLabel, "cell 0 1");

        highlightButton.setDialogTitle("Highlight color");
        add(highlightButton, "cell 1 1 2 1");

        shadowLabel.setTextWithMnemonic("&Shadow color:");
        shadowLabel.setLabelFor(shadowButton);
        add(shadowLabel, "cell 0 2");

        shadowButton.setDialogTitle("Shadow color");
        add(shadowButton, "cell 1 2 2 1");

        // Grouping makes the two radios mutually exclusive, which both createBorder and loadBorder
        // rely on.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(loweredRadio);
        radioGroup.add(raisedRadio);
    }

    private RadioButton loweredRadio;
    private RadioButton raisedRadio;
    private ColorButton highlightButton;
    private ColorButton shadowButton;
}
