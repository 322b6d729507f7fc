/*
 * Main panel of the border property editor. A type combo box lists an optional default entry, the
 * borderName entry, the generic panel and one editor panel for each supported border class; the
 * chosen panel is shown below the combo, with a preview under it. The constructor finds the panel
 * that fits the given border and loads the border into it. updateBorder swaps in whichever panel
 * the user picks and writes that panel's border to the property editor. Later edits arrive as
 * "borderChanged" events from the sub-panels and are written the same way, and each write is
 * followed by a preview refresh.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

class BorderPropertyPanel
extends JPanel
implements LocalizedEditor, ActionListener, PropertyChangeListener {
    final BorderPropertyEditor editor;

private final TitledBorderEditor titledBorderPanel;
private final EmptyBorderPanel emptyPanel;
private final MatteBorderPanel matteBorderPanel;
private final LineBorderPanel lineBorderPanel;
private final EtchedBorderPanel etchedPanel;
private final BevelBorderPanel bevelPanel;
private final SoftBevelBorderPanel softBevelPanel;
private final EmptyBorderPanel2 presetPanel;
private final CompoundBorderPanel compoundPanel;
private final SwingBorderPanel swingBorderPanel;
private final DropShadowBorderPanel dropShadowPanel;
private final GenericBorderPanel genericPanel;
private final UnknownBorderEditor noneOrCustomPanel;
/**
 * Sub-panels tried in this order for an exact border-class match; the combo lists them in the same
 * order after the fixed entries.
 */
private final BorderEditor[] editors;

BorderPropertyPanel(BorderPropertyEditor editor) {
    this(editor, editor.getBorderValue());
}

BorderPropertyPanel(BorderPropertyEditor editor, Border border) {
    this.editor = editor;

    // create border editors
    titledBorderPanel = new TitledBorderEditor(this.editor);
    emptyPanel = new EmptyBorderPanel(this.editor);
    matteBorderPanel = new MatteBorderPanel(this.editor);
    lineBorderPanel = new LineBorderPanel(this.editor);
    etchedPanel = new EtchedBorderPanel(this.editor);
    bevelPanel = new BevelBorderPanel(this.editor);
    softBevelPanel = new SoftBevelBorderPanel(this.editor);
    presetPanel = new EmptyBorderPanel2(this.editor);
    compoundPanel = new CompoundBorderPanel(this.editor);
    swingBorderPanel = new SwingBorderPanel(this.editor);
    dropShadowPanel = new DropShadowBorderPanel(this.editor);
    genericPanel = new GenericBorderPanel(this.editor);
    noneOrCustomPanel = new UnknownBorderEditor(this.editor);

    // The generic and unknown-border panels are left out, because neither is chosen by class; they
    // are handled separately below.
    editors = new BorderEditor[] {
        bevelPanel,
        compoundPanel,
        dropShadowPanel,
        emptyPanel,
        presetPanel,
        etchedPanel,
        lineBorderPanel,
        matteBorderPanel,
        softBevelPanel,
        swingBorderPanel,
        titledBorderPanel,
    };

    initComponents();

    // A form object enables the extra default entry at the top of the list.
    boolean customToo = editor.getFillOptions().getFormObject() != null;
    if (customToo)
        typeCombo.addItem(ChoiceUtils.DEFAULT);
    typeCombo.addItem(BorderPropertyEditor.borderName);
    typeCombo.addItem(genericPanel);

    // register to border changes
    genericPanel.addPropertyChangeListener("borderChanged", this);
    // Each sub-panel reports edits as a "borderChanged" property change, which propertyChange
    // forwards to the editor.
    for (BorderEditor borderEditor : editors) {
        ((Component) borderEditor).addPropertyChangeListener("borderChanged", this);
        typeCombo.addItem(borderEditor);
    }

    BorderEditor selectedEditor = null;

    // select editor based on class of given border
    if(border != null) {
        Class<?> borderClass = border.getClass();

        // determine matching border panel based on border class
        for(BorderEditor b : editors) {
            // Classes are compared with ==, so a subclass of a supported border does not match
            // here and falls through to the checks below.
            if(borderClass == b.getBorderClass()) {
                selectedEditor = b;
                selectedEditor.setEditedBorder(border);
                break;
            }
        }

        // If no class matched, a KeyedTitledBorder is sent to the titled-border panel.
        if(selectedEditor == null && borderClass == KeyedTitledBorder.class) {
            selectedEditor = titledBorderPanel;
            selectedEditor.setEditedBorder(border);
        }

        // Next, any public border class with a public no-argument constructor is shown by class
        // name in the generic panel.
        if(selectedEditor == null && genericPanel.hasPublicConstructor(border)) {
            selectedEditor = genericPanel;
            selectedEditor.setEditedBorder(border);
        }

        // The unknown-border item is added only here, so it appears only for a border that no
        // other panel accepts.
        if(selectedEditor == null) {
            // add a new combo box item for the original border
            typeCombo.addItem(noneOrCustomPanel);
            selectedEditor = noneOrCustomPanel;
            selectedEditor.setEditedBorder(border);
        }
    }

    Object selectedItem;
    // With no panel (border null), the order is: borderName if null is allowed, else the default
    // entry if it exists, else borderName.
    if (selectedEditor != null)
        selectedItem = selectedEditor;
    else if (editor.getFillOptions().isNullAllowed())
        selectedItem = BorderPropertyEditor.borderName;
    else if (customToo)
        selectedItem = ChoiceUtils.DEFAULT;
    else
        selectedItem = BorderPropertyEditor.borderName;
    typeCombo.setSelectedItem(selectedItem);
    // Registered after the first selection, so setting that selection does not call
    // updateBorder(true) and overwrite the editor's value.
    typeCombo.addActionListener(this);
    // False shows the panel and the preview without writing the value back; the default entry is
    // the exception and still writes DEFAULT_VALUE.
    updateBorder(false);
}

void removeNoneItem() {
    typeCombo.removeItem(BorderPropertyEditor.borderName);
}

private void updateBorder(boolean fireChange) {
    // remove properties panel of current border editor
    propertiesPanel.removeAll();

    Object selectedItem = typeCombo.getSelectedItem();
    if(selectedItem == ChoiceUtils.DEFAULT) {
        editor.setValue(FormPropertyEditor.DEFAULT_VALUE);
        updatePreview(null);

    } else if(selectedItem == BorderPropertyEditor.borderName) {
        // Only a user choice clears the value; during construction the value stays as it was.
        if(fireChange)
            editor.setValue(null);
        updatePreview(null);

    } else if(selectedItem instanceof BorderEditor) {
        // add properties panel for selected border type
        BorderEditor borderEditor = ((BorderEditor)selectedItem);
        propertiesPanel.add((Component) borderEditor, BorderLayout.CENTER);

        // provide a default for the outside border if the edited border
        // is not a compound border
        if(borderEditor instanceof CompoundBorderPanel
        && ((CompoundBorderPanel)borderEditor).outsideBorder == null
        && ((CompoundBorderPanel)borderEditor).insideBorder == null
        && !(editor.getBorderValue() instanceof CompoundBorder))
            ((CompoundBorderPanel)borderEditor).setDefaultOutsideBorder(editor.getBorderValue());
        // Because of the step above, choosing CompoundBorder while the value is an EmptyBorder
        // gives CompoundBorder(thatEmptyBorder, null) here.
        Border border = borderEditor.getBorder2();
        // A null border is stored as DEFAULT_VALUE, not null.
        if(fireChange)
            editor.setValue((border != null) ? border : FormPropertyEditor.DEFAULT_VALUE);
        updatePreview(border);
    }

    // Needed because a child was removed and another added after layout.
    propertiesPanel.revalidate();
    propertiesPanel.repaint();

    // adjust size of dialog
    BasicDialog.growToPreferredSize(this);
}

@Override
public void actionPerformed(ActionEvent e) {
    updateBorder(true);
}

@Override
public void propertyChange(PropertyChangeEvent e) {
    if(e.getPropertyName().equals("borderChanged")) {
        Border border = (Border)e.getNewValue();
        editor.setValue((border != null) ? border : FormPropertyEditor.DEFAULT_VALUE);
        updatePreview(border);
    }
}

private void updatePreview(Border border) {
    // The unknown-border item gets no preview border of its own; null goes on to the decorator
    // instead.
    if(typeCombo.getSelectedItem() == noneOrCustomPanel)
        border = null;
    // Every preview border, null included, passes through the selection model's border decorator
    // before it is shown.
    border = ((BorderDecorator)editor.getFillOptions().getSelectionModel().getBorderDecorator()).decorate(border);

    // wrap SwingBorder instances for the preview
    if(border instanceof SwingBorder)
        border = new SafeBorder(border);

    previewBorderLabel.setBorder(border);
}

@Override
public String getHelpTopic() {
    return "ui.property_editors.border";
}

private void initComponents() {
    MnemonicLabel typeLabel = new MnemonicLabel();
    typeCombo = new ExtendedComboBox();
    SectionHeader propsHeader = new SectionHeader();
    propertiesPanel = new JPanel();
    SectionHeader previewHeader = new SectionHeader();
    previewPanel = new JPanel();
    previewBorderLabel = new ErrorPanel();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[indent+100:n,fill][220:n,grow,fill]",
        "[center]para[center][170:n,fill]para[center][75:n,grow,fill]"));

    //---- typeLabel ----
    typeLabel.setTextWithMnemonic("Border t&ype:");
    typeLabel.setLabelFor(typeCombo);
    add(typeLabel, "cell 0 0");
    add(typeCombo, "cell 1 0");

    //---- propsHeader ----
    propsHeader.setTitle("Border properties");
    add(propsHeader, "cell 0 1 2 1");

    //======== propertiesPanel ========
    propertiesPanel.setLayout(new BorderLayout());
    add(propertiesPanel, "cell 0 2 2 1,gapx indent");

    //---- previewHeader ----
    previewHeader.setTitle("Preview");
    add(previewHeader, "cell 0 3 2 1");

    //======== previewPanel ========
    previewPanel.setLayout(new BorderLayout());

    //---- previewBorderLabel ----
    previewPanel.add(previewBorderLabel, BorderLayout.CENTER);
    add(previewPanel, "cell 0 4 2 1,gapx 6 6,gapy 6 6");
}

/**
 * Holds the fixed entries and the sub-panel objects themselves, which updateBorder and
 * updatePreview compare by identity.
 */
private ExtendedComboBox typeCombo;
private JPanel propertiesPanel;
private JPanel previewPanel;
private ErrorPanel previewBorderLabel;
}
