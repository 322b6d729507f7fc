/*
 * Supports the text alignment property of a live Swing component. getFont picks the font used to
 * draw its text. getIndexAt returns the component's effective horizontal alignment as a
 * SwingConstants value and writes into the passed Point where its text starts. Buttons and labels
 * get that point from Swing's compound label layout, and window decoration panels from their title
 * metrics. Text fields, separators and title panels with right or center alignment get it from the
 * measured text width.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Property of a component that determines the horizontal text alignment
 * and the location of the text within the component.
 */
public class TextAlignmentProperty extends PropertyValueEditor {
    private final Component target;

    public TextAlignmentProperty(DesignContext actionOwner, FormComponent formComponent, PropertyDescriptor propertyDescriptor, Component target) {
        super(actionOwner, formComponent, propertyDescriptor);
        this.target = target;
    }

    @Override
    public Font getFont() {

        // Window decoration panels draw a title, so their title font is measured instead of the
        // component font.
        if (this.target instanceof WindowDecorationPanel) {
            return ((WindowDecorationPanel)this.target).getTitleFont();
        }
        return this.target.getFont();
    }

    @Override
    public int getIndexAt(int titleFontHeight, Point exactLocation) {
        // 2 is SwingConstants.LEFT, kept for targets whose alignment is not read.
        int align = 2;

        FontMetrics fontMetrics = this.target.getFontMetrics(getFont());
        // Bounds start at 0,0 with the component size and are cut down by JComponent insets: size
        // 100 by 20 with insets of 2 on each side gives 2,2,96,16.
        Rectangle bounds = new Rectangle(this.target.getSize());

        if (this.target instanceof JComponent) {
            Insets insets = ((JComponent)this.target).getInsets();
            bounds.x += insets.left;
            bounds.y += insets.top;
            bounds.width -= insets.left + insets.right;
            bounds.height -= (insets.top + insets.bottom);
        }

        // exactLocation is an output: it starts at the inner corner, and each branch may overwrite
        // it.
        exactLocation.x = bounds.x;
        exactLocation.y = bounds.y;

        if (this.target instanceof AbstractButton) {
            AbstractButton button = (AbstractButton)this.target;
            ButtonUI buttonUI = button.getUI();
            align = button.getHorizontalAlignment();
            Icon icon = button.getIcon();
            // Radio buttons and check boxes without an icon still draw their UI's default icon, so
            // it is included in the layout.
            if ((icon == null) &&
                    ((buttonUI instanceof BasicRadioButtonUI)))
                icon = ((BasicRadioButtonUI)buttonUI).getDefaultIcon();
            Rectangle iconRect = new Rectangle();
            Rectangle textRect = new Rectangle();
            // Swing's label layout gives the text rectangle the button would paint; with no text
            // the icon-text gap is passed as 0.
            SwingUtilities.layoutCompoundLabel(button, fontMetrics, button
                            .getText(), icon, button
                            .getVerticalAlignment(), button
                            .getHorizontalAlignment(), button
                            .getVerticalTextPosition(), button
                            .getHorizontalTextPosition(), bounds, iconRect, textRect, button
                            .getText() == null ? 0 : button.getIconTextGap());
            // Menu items shift the text right by the icon-text gap. All but top-level menus shift
            // again by the gap plus the width of the check icon UIManager holds for their UI kind,
            // e.g. RadioButtonMenuItem.checkIcon.
            if ((button instanceof JMenuItem)) {
                int iconTextGap = ((JMenuItem)button).getIconTextGap();
                textRect.x += iconTextGap;
                if (((!(button instanceof JMenu)) || (!((JMenu)button)
                        .isTopLevelMenu()))) {
                    String uiPrefix = buttonUI instanceof BasicCheckBoxMenuItemUI ? "CheckBoxMenuItem"
                            : (buttonUI instanceof BasicRadioButtonMenuItemUI) ? "RadioButtonMenuItem"
                            : (buttonUI instanceof BasicMenuUI) ? "Menu" : "MenuItem";
                    Icon checkIcon = UIManager.getIcon(uiPrefix + ".checkIcon");
                    if (checkIcon != null)
                        textRect.x += iconTextGap + checkIcon.getIconWidth();
                }
            }
            exactLocation.x = textRect.x;
            exactLocation.y = textRect.y;
        } else if ((this.target instanceof JLabel)) {
            JLabel label = (JLabel)this.target;
            align = label.getHorizontalAlignment();
            Rectangle iconRect = new Rectangle();
            Rectangle textRect = new Rectangle();
            SwingUtilities.layoutCompoundLabel(label, fontMetrics, label
                            .getText(), label.getIcon(), label
                            .getVerticalAlignment(), label.getHorizontalAlignment(), label
                            .getVerticalTextPosition(), label.getHorizontalTextPosition(), bounds, iconRect, textRect, label.getIconTextGap());

            // Labels report one pixel up and left of the text rectangle.
            exactLocation.x = (textRect.x - 1);
            exactLocation.y = (textRect.y - 1);
        } else if ((this.target instanceof JTextField)) {
            align = ((JTextField)this.target).getHorizontalAlignment();
        } else if ((this.target instanceof JGoodiesFormsSeparator)) {
            align = ((JGoodiesFormsSeparator)this.target).getAlignment();
        } else if ((this.target instanceof WindowDecorationPanel)) {
            WindowDecorationPanel titled = (WindowDecorationPanel)this.target;
            align = titled.getTitleAlignment();
            // For title panels x sits one pixel inside the left width, and y comes from the title
            // height and the caller's titleFontHeight, which only this branch uses: height 24 and
            // font height 16 give y 12.
            exactLocation.x = (titled.getLeftWidth() - 1);
            exactLocation.y = (titled.getTitleHeight() - titleFontHeight + 4);
        }

        // 10 and 11 are LEADING and TRAILING, resolved by orientation to LEFT (2) or RIGHT (4);
        // TRAILING in a right-to-left component becomes LEFT.
        if (align == 10) {
            align = this.target.getComponentOrientation().isLeftToRight() ? 2 : 4;
        } else if (align == 11) {
            align = this.target.getComponentOrientation().isLeftToRight() ? 4 : 2;
        }

        if (((this.target instanceof JTextField) || (
                (this.target instanceof JGoodiesFormsSeparator)) || ((this.target instanceof WindowDecorationPanel))) && ((
                (align == 0) || (align == 4)))) {
            // Text fields, separators and title panels get no text rectangle, so for RIGHT (4) or
            // CENTER (0) x is derived from the measured text width; LEFT keeps the earlier x.
            String text = "";
            if ((this.target instanceof JTextField)) {
                text = ((JTextField)this.target).getText();
            } else if ((this.target instanceof JGoodiesFormsSeparator)) {
                text = ((JGoodiesFormsSeparator)this.target).getText();
            } else if ((this.target instanceof WindowDecorationPanel)) {
                text = ((WindowDecorationPanel)this.target).getTitle();
            }

            // Null text counts as zero width.
            int textSize = text != null ? fontMetrics.stringWidth(text) : 0;
            // Right puts the text's end at the inner right edge; center with bounds.x 2, width 96
            // and text width 40 gives (2 + 96 - 40) / 2 = 29.
            if (align == 4) {
                exactLocation.x = (bounds.x + bounds.width - textSize);
            } else if (align == 0) {
                exactLocation.x = ((bounds.x + bounds.width - textSize) / 2);
            }
        }

        return align;
    }
}
