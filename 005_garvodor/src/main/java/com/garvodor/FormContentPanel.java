package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Content panel of a wrapping frame a non-window component is added to.
 *
 * This class overrides some methods to apply the selected look and feel
 * temporary while the form representing components are painted.
 */
class FormContentPanel extends JPanel {
    /**
     * Supplies the look and feel used for every paint and size computation in this panel.
     */
    final DesignContext context;
    final FormWindowManager manager;

    FormContentPanel(FormWindowManager formWindowManager, LayoutManager layout, DesignContext context) {
        super(layout);
        this.manager = formWindowManager;
        this.context = context;
    }

    @Override
    public void paint(Graphics g) {
        // set all component defaults on UI manager
        final Object previousValues = LookAndFeelManager.installDefaults(context.getLookAndFeel());
        try {
            // The theme is applied after the defaults are installed. The finally block undoes them
            // in reverse order: theme first, then defaults.
            LookAndFeelManager.refreshTheme(context.getLookAndFeel());

            // Children paint while the form's defaults and theme are active.
            super.paint(g);

        } finally {
            LookAndFeelManager.refreshCurrentTheme();

            // restore values in UI manager defaults
            LookAndFeelManager.restoreDefaults(previousValues);
        }
    }

    @Override
    protected void validateTree() {
        // set all component defaults on UI manager
        final Object prevValues = LookAndFeelManager.installDefaults(context.getLookAndFeel());
        try {
            LookAndFeelManager.refreshTheme(context.getLookAndFeel());

            // Layout also needs the form's defaults, because child sizes depend on them.
            super.validateTree();

        } finally {
            LookAndFeelManager.refreshCurrentTheme();

            // restore values in UI manager defaults
            LookAndFeelManager.restoreDefaults(prevValues);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // set all component defaults on UI manager
        final Object prevValues = LookAndFeelManager.installDefaults(context.getLookAndFeel());
        try {
            // Sizes are measured under the form's defaults so the frame is packed to the size the
            // form would have. No theme refresh is done here.
            return super.getPreferredSize();

        } finally {
            // restore values in UI manager defaults
            LookAndFeelManager.restoreDefaults(prevValues);
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // set all component defaults on UI manager
        final Object prevValues = LookAndFeelManager.installDefaults(context.getLookAndFeel());
        try {
            return super.getMinimumSize();

        } finally {
            // restore values in UI manager defaults
            LookAndFeelManager.restoreDefaults(prevValues);
        }
    }

    @Override
    public Dimension getMaximumSize() {
        // set all component defaults on UI manager
        final Object prevValues = LookAndFeelManager.installDefaults(context.getLookAndFeel());
        try {
            return super.getMaximumSize();

        } finally {
            // restore values in UI manager defaults
            LookAndFeelManager.restoreDefaults(prevValues);
        }
    }
}
