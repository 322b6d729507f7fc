package com.garvodor;

import javax.swing.JPanel;

/**
 * An abstract panel with a single reset operation.
 */
public abstract class AbstractButtonBar extends JPanel {
    /**
     * Resets this panel.
     */
    public abstract void reset();
}
