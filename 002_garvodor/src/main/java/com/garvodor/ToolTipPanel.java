/*
 * A panel whose tooltip comes from the deepest component under the mouse or from its nearest
 * ancestor that has one; a null result falls back to the panel's own mouse-based tooltip. The
 * repaint and property-change overrides have empty bodies.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ToolTipPanel extends JPanel {

    public ToolTipPanel() {
        super();
    }

    public ToolTipPanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The walk climbs through getParent until null, passing this panel, so a tooltip set on an
        // ancestor above the panel can also be returned.
        Component component = SwingUtilities.getDeepestComponentAt(this, event.getX(), event.getY());
        while (component != null) {
            if (component instanceof JComponent) {
                String tooltip = ((JComponent)component).getToolTipText();
                if (tooltip != null)
                    return tooltip;
            }

            component = component.getParent();
        }

        return super.getToolTipText(event);
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    protected void firePropertyChange(java.lang.String key, Object oldValue, Object newValue) {
    }

    @Override
    public void firePropertyChange(String key, boolean oldValue, boolean newValue) {
    }
}
