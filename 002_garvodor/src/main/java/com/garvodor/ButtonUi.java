/*
 * Paints Swing buttons with a rounded, antialiased background only while they are pressed, hovered
 * or selected, and then lets the basic look and feel draw text and icon on top. One shared
 * instance serves every button, and installDefaults prepares each button so these states show.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

class ButtonUi extends BasicButtonUI {
    static final ButtonUi INSTANCE = new ButtonUi();

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setBorder(new EmptyBorderFactory(4, 4, 4, 4));
        // Without rollover enabled the model never reports isRollover, so the hover shade would
        // never appear.
        b.setRolloverEnabled(true);
        // Non-opaque so the parent shows through the rounded corners and behind buttons in their
        // plain state, where nothing is filled.
        b.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        Color paintColor = getPaintColor(b);
        if (paintColor != null) {
            int arc = UIManager.getInt("Button.arc");
            Graphics2D g2 = (Graphics2D) g;
            Object oldRenderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(paintColor);
            g.fillRoundRect(0, 0, b.getWidth(), b.getHeight(), arc, arc);
            // Restores the caller's antialiasing hint so that super.paint and later painting with
            // the same Graphics are unaffected.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
        }
        super.paint(g, c);
    }

    protected Color getPaintColor(AbstractButton b) {
        ButtonModel model = b.getModel();
        // Order sets precedence: a button that is pressed, hovered and selected at once gets the
        // pressed shade, and null means no background fill.
        if (model.isPressed()) {
            return SwingHelper.adjustBrightnessForTheme(b.getBackground(), -13.0f, 15.0f);
        }
        if (model.isRollover()) {
            return SwingHelper.adjustBrightnessForTheme(b.getBackground(), -10.0f, 10.0f);
        }
        if (model.isSelected()) {
            return SwingHelper.adjustBrightnessForTheme(b.getBackground(), -15.0f, 18.0f);
        }
        return null;
    }
}
