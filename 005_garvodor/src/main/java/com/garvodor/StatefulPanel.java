package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that owns a {@link ComponentStateManager} for tracking the state
 * of components added to this panel and all its sub-panels.
 * <p>
 * Components can use the static methods of {@link ComponentStateManager}
 * for tracking.
 */
public class StatefulPanel extends JPanel implements StateManagerOwner {
    /**
     * One manager per panel. Descendants reach it through the static methods unless a non-enabled
     * manager below stops the walk.
     */
    private final ComponentStateManager stateManager = new ComponentStateManager();

    public StatefulPanel() {
    }

    public StatefulPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * The view fills the whole panel.
     */
    public StatefulPanel(Component view) {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }

    @Override
    public ComponentStateManager getStateManager() {
        return stateManager;
    }
}
