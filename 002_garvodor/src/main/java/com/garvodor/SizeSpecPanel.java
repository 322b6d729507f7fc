/*
 * Editor panel for a form-layout size that shows either a constant-size spinner or a prototype
 * field. The choice is made by an external combo, whose "Prototype" entry selects the prototype
 * field. The combo must be supplied through setCombo before computeSize, isConstantZero or
 * setLayoutSize with a prototype size is called, because these read it directly.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.Size;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class SizeSpecPanel extends JPanel implements ActionListener {
    private JComboBox<Object> sizeCombo;
    private final ConstantSizeSpinner constantPanel = new ConstantSizeSpinner();
    private final PrototypeSizeField prototypePanel = new PrototypeSizeField();

    public SizeSpecPanel() {
        super(new BorderLayout());
        add(this.constantPanel, BorderLayout.CENTER);
    }

    public void addChangeListener(ChangeListener l) {
        // Registered on both editors, so listeners hear changes whichever one is showing.
        this.constantPanel.addChangeListener(l);
        this.prototypePanel.addChangeListener(l);
    }

    public Component getCombo() {
        return this.sizeCombo;
    }

    /**
     * The same combo also serves as the constant editor's unit selector. The listener moves from
     * the old combo to the new one, so only one combo drives panel switching.
     */
    public void setCombo(Component combo) {
        this.constantPanel.setUnitCombo(combo);
        if (this.sizeCombo != null) {
            this.sizeCombo.removeActionListener(this);
        }
        this.sizeCombo = (JComboBox) combo;
        if (this.sizeCombo != null) {
            this.sizeCombo.addActionListener(this);
        }
    }

    public Size computeSize(boolean pixelAsDlu) {
        // Any selection other than the "Prototype" entry reads the constant editor, passing
        // pixelAsDlu through.
        if (this.sizeCombo.getSelectedItem() != "Prototype") {
            return this.constantPanel.getConstantSize(pixelAsDlu);
        }
        return this.prototypePanel.getPrototypeSize();
    }

    public void setLayoutSize(Size size) {
        if (size instanceof ConstantSize) {
            // A constant size only switches the shown editor and leaves the combo selection as it
            // is; size types other than constant and prototype change nothing.
            showPanel(false);
            this.constantPanel.setConstantSize((ConstantSize) size);
        } else if (size instanceof PrototypeSize) {
            showPanel(true);
            this.prototypePanel.setPrototypeSize((PrototypeSize) size);
            // Selecting the entry fires actionPerformed, whose showPanel call then does nothing
            // because the prototype field is already shown.
            this.sizeCombo.setSelectedItem("Prototype");
        }
    }

    public boolean isConstantZero() {
        if (this.sizeCombo.getSelectedItem() == "Prototype") {
            return false;
        }
        return ((Number) this.constantPanel.getValue()).doubleValue() == 0.0d;
    }

    @Override // javax.swing.JComponent, java.awt.Component
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.constantPanel.setEnabled(enabled);
        // Both editors follow the enabled state, including the hidden one, so switching shows it
        // in the same state.
        this.prototypePanel.setEnabled(enabled);
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        showPanel(this.sizeCombo.getSelectedItem() == "Prototype");
    }

    private void showPanel(boolean showPrototype) {
        JComponent panel = showPrototype ? this.prototypePanel : this.constantPanel;
        // The panel always holds one child, the shown editor, so index 0 identifies it; rebuilding
        // happens only on an actual switch.
        if (getComponent(0) != panel) {
            removeAll();
            add(panel, BorderLayout.CENTER);
            revalidate();
            repaint();
        }
    }
}
