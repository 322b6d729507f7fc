/*
 * Pairs a MnemonicLabel with a flat icon toggle button that switches the target BindingComboBox's
 * El mode. The label text is a MessageFormat pattern filled with one of two strings, chosen by the
 * button's selection state. setTarget links the panel and combo box both ways and copies the
 * target's current state into the button. Preferred, minimum and maximum sizes are the same, all
 * measured on the selected-state text.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A panel with a mnemonic label and a toggle button that switches the mode
 * of the target {@link BindingComboBox}.
 */
class MnemonicCheckPanel extends JPanel {
    private final MnemonicLabel label = new MnemonicLabel();
    private final IconButton checkBox = new IconButton();

    private BindingComboBox target;
    /**
     * Holds a MessageFormat pattern; formatText passes it to MessageFormat.format, which needs a
     * non-null pattern.
     */
    private String text;

    MnemonicCheckPanel() {
        super(new BorderLayout());

        Icon offIcon = IconLoader.loadIcon(
                "com/garvodor/designer/resources/binding_el_off.png");
        Icon onIcon = IconLoader.loadIcon(
                "com/garvodor/designer/resources/binding_el_on.png");
        checkBox.setIcon(offIcon);
        checkBox.setSelectedIcon(onIcon);
        checkBox.setRolloverIcon(checkBox.getSelectedIcon());
        // The tooltip text is looked up by number through ActionUtil.getString.
        checkBox.setToolTipText(ActionUtil.getString(2816));
        checkBox.setFlat(true);
        checkBox.setRolloverPainted(true);
        checkBox.setFocusable(false);
        // The listener sets the selection itself and then dereferences target, so setTarget must
        // have been called before the first click.
        checkBox.addActionListener(e -> {
            checkBox.setSelected(!checkBox.isSelected());
            target.setElEnabled(isSelected());
        });

        add(label, BorderLayout.CENTER);
        add(checkBox, BorderLayout.EAST);
    }

    public BindingComboBox getTarget() {
        return target;
    }

    /**
     * Calls setSelected, which formats text, so setTextWithMnemonic should be called before
     * setTarget; target must not be null.
     */
    public void setTarget(BindingComboBox target) {
        this.target = target;
        label.setLabelFor(target);
        target.setBindingProperty(this);
        setSelected(target.isElEnabled());
    }

    public String getTextWithMnemonic() {
        return text;
    }

    public void setTextWithMnemonic(String text) {
        this.text = text;
        label.setTextWithMnemonic(formatText(isSelected()));
    }

    /**
     * For example, the pattern "Value ({0})" with toBinding true gives "Value (" + getString(2817)
     * + ")".
     */
    private String formatText(boolean toBinding) {
        return MessageFormat.format(text, ActionUtil.getString(toBinding
                ? 2817
                : 2818));
    }

    boolean isSelected() {
        return checkBox.isSelected();
    }

    void setSelected(boolean selected) {
        checkBox.setSelected(selected);
        label.setTextWithMnemonic(formatText(selected));
    }

    @Override
    public boolean isEnabled() {
        // The enabled state is reported through PlatformUtils.adjustEnabled rather than directly
        // from the Swing flag.
        return PlatformUtils.adjustEnabled(super.isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The new state is passed to both children so the label and button dim along with the
        // panel.
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is measured from the selected-state text after toFormattedText, plus a 5 px gap
        // and the button's preferred width, so the size does not change when the toggle changes.
        FormattedText longText = PlatformUtils.toFormattedText(formatText(true));
        int width = label.getFontMetrics(label.getFont()).
                stringWidth(longText.text) + 5 +
                checkBox.getPreferredSize().width;
        int height = super.getPreferredSize().height;
        return new Dimension(width, height);
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum and maximum return the preferred size, so layouts can neither shrink nor stretch
        // the panel.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
