/*
 * Scrollable panel holding one ChoiceButton per child of a container, laid out by a WrapGridLayout
 * wrapped in an animated layout. Every button added is wired to the editor's shared mouse handler
 * and also tracked in the editor's choiceButtons list. removePage undoes exactly the steps addPage
 * performs. Scrolling steps by one button height or one viewport height. The panel tracks the
 * viewport width but not its height, so the grid wraps into columns and scrolls vertically.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

//---- class PageListPanel ------------------------------------------------

@SuppressWarnings("serial")
class PageListPanel extends JPanel implements Scrollable {
    final FormEditor owner;

    PageListPanel(final FormEditor owner, FormContainer item) {
        // The wrap layout is given to the panel first; updateLayout later gets it back from the
        // animated layout, which wraps whatever layout is set.
        super(new WrapGridLayout(owner));
        this.owner = owner;

        ComponentUtils.configure(this, owner.isSimpleLayout());
        AnimatedLayout.installWithKind(this, LayoutKind.DEFAULT);
        // The panel itself listens so that clicks in empty space between buttons also reach the
        // editor's handler.
        addMouseListener(owner.mouseHandler);

        if (item != null)
            addPages(item);
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // keep the viewport background in sync with the panel background
        JViewport jvp = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        // The viewport may not exist yet during construction; then only the panel updates. On dark
        // backgrounds a plain Color copy of the background is used instead of the UI's own color
        // object.
        if (jvp != null)
            jvp.setBackground(LookAndFeelUtils.usesDarkBackground()
                ? new Color(getBackground().getRGB()) : getBackground());
    }

    private void addPages(FormContainer item) {
        for (int i = 0, childCount = item.getChildCount(); i < childCount; i++) {
            ChoiceResult child = item.getChild(i);
            // Index -1 appends, so buttons follow the order of the container's children.
            addPage(child, -1);
        }
    }

    ChoiceButton addPage(ChoiceResult choice, int index) {
        ChoiceButton cb = new ChoiceButton(owner, choice);
        // A new button starts disabled when the editor is disabled, matching what setPagesEnabled
        // does for existing buttons.
        if (!owner.isEnabled())
            cb.setEnabled(false);
        cb.addItemListener(owner.mouseHandler);
        cb.addMouseListener(owner.mouseHandler);

        add(cb, index);

        // The editor's choiceButtons list must be kept in step with the panel; removePage removes
        // the button from it again.
        owner.choiceButtons.add(cb);
        revalidate();
        return cb;
    }

    void removePage(ChoiceButton cb) {
        cb.removeItemListener(owner.mouseHandler);
        cb.removeMouseListener(owner.mouseHandler);

        remove(cb);
        owner.choiceButtons.remove(cb);
        revalidate();
        repaint();
    }

    ChoiceButton findPage(ChoiceResult choice) {
        for (int i = 0, ncomponents = getComponentCount(); i < ncomponents; i++) {
            // Assumes every child component is a ChoiceButton; findPage returns null when no
            // button holds that exact choice object.
            ChoiceButton cb = (ChoiceButton) getComponent(i);
            if (cb.choice == choice)
                return cb;
        }
        return null;
    }

    int getPageCount() {
        return getComponentCount();
    }

    void refreshPages() {
        ComponentUtils.configure(this, owner.isSimpleLayout());

        // Refresh casts every child to ChoiceWrapper, so children must also implement that type.
        for (Component cw : getComponents())
            ((ChoiceWrapper)cw).refresh();
    }

    void refreshPageStates() {
        for (int i = 0, ncomponents = getComponentCount(); i < ncomponents; i++) {
            ChoiceButton cb = (ChoiceButton) getComponent(i);
            cb.refreshState();
        }
    }

    void setPagesEnabled(boolean enabled) {
        for (int i = 0, ncomponents = getComponentCount(); i < ncomponents; i++) {
            Component c = getComponent(i);
            c.setEnabled(enabled);
        }
    }

    /**
     * Recomputes the grid's columns for the current size; TabScrollPane calls this before laying
     * out.
     */
    void updateLayout() {
        ((WrapGridLayout) AnimatedLayout.getWrappedLayout(this))
            .updateColumns(this);
    }

    //---- interface Scrollable -------------------------------------

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // scroll 20 pixel (part of row) or 1 row
        int ui = UIScaler.scale(20);
        // With buttons present, one unit is the first button's height, that is one row; the scaled
        // 20 is used only for an empty panel.
        if (getComponentCount() > 0)
            ui = getComponent(0).getHeight();
        return ui;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // scroll 100 pixel (some rows) or 1 page
        int bi = UIScaler.scale(100);
        Container parent = getParent();
        // The block increment is a full visible page when the panel sits in a viewport.
        if (parent != null && parent instanceof JViewport)
            bi = ((JViewport)parent).getViewRect().height;
        return bi;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Not tracking the height lets the panel grow taller than the viewport and scroll
        // vertically; tracking the width makes the grid wrap instead of scrolling sideways.
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
}
