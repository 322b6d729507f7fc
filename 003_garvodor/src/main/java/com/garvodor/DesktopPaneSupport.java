/*
 * Adapts the layered-pane support to a JDesktopPane view, where showing a component means
 * activating it through the pane's desktop manager.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class DesktopPaneSupport extends LayeredPaneSupport {

    @Override
    public String getDisplayName() {
        return "JDesktopPane";
    }

    @Override
    public void showComponent(ComponentNode component) {
        Component w = NodeFactory.unwrapComponent(component);
        JDesktopPane pane = (JDesktopPane) NodeFactory.unwrapContainer(getView());
        // Components other than internal frames are left as they are.
        if (w instanceof JInternalFrame)
            pane.getDesktopManager().activateFrame((JInternalFrame) w);
    }

}
