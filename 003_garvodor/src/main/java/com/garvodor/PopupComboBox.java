package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A combo box whose popup menu can be customized.
 *
 * <p>A subclass may override {@link #createPopupContent()} to supply the component displayed inside
 * the popup, and {@link #configurePopupContent(JComponent)} to adjust that component before it is
 * added to the popup.</p>
 */
public class PopupComboBox extends ExtendedComboBox<Object> {

    private JComponent popupContent;
    private JWindow popupWindow;

    /**
     * The model holds one blank item so the combo box has a value to show and can open its popup.
     */
    public PopupComboBox() {
        initialize();
    }

    private void initialize() {
        // The standard popup stays empty through the collapsed renderer; the listener shows a
        // separate window instead.
        addPopupMenuListener(new PopupVisibilityListener(this));
        setRenderer(new CollapsedCellRenderer(this));
        setModel(new DefaultComboBoxModel<>(new Object[]{" "}));
    }

    /**
     * Returns the component currently displayed inside the popup, or {@code null} if none has been set
     * or created.
     */
    public JComponent getPopupContent() {
        return popupContent;
    }

    /**
     * Sets the component to display inside the popup menu.
     *
     * <p>The new content takes effect the next time the combo box opens its popup.</p>
     *
     * @param popup the component to show inside the popup
     */
    public void setPopupContent(JComponent popup) {
        popupContent = popup;
    }

    /**
     * Creates the component to be displayed inside the popup menu.
     *
     * <p>{@link PopupComboBox} does not provide a default; subclasses are expected to
     * override this method. The returned component becomes the sole contents of the popup.</p>
     *
     * @return the popup component, or {@code null} if there is none
     */
    protected JComponent createPopupContent() {
        return null; // no default, subclasses expected to override
    }

    /**
     * Allows the component to be customized before it is added to the popup.
     *
     * @param component the component that will be displayed in the popup
     */
    protected void configurePopupContent(JComponent component) {
    }

    /**
     * Opens the popup window, creating its content if necessary.
     */
    void openPopupWindow() {
        // Content is created once and reused across openings, while configurePopupContent runs on
        // every opening.
        if (popupContent == null) {
            popupContent = createPopupContent();
        }
        if (popupContent == null) {
            return;
        }
        if (popupContent instanceof JScrollPane) {
            // Removed because the popup menu draws its own black line border.
            popupContent.setBorder(null); // the popup menu provides the border
        }
        configurePopupContent(popupContent);

        // A new menu and window are built on each opening; closePopupWindow disposes the previous
        // window.
        JPopupMenu popupMenu = new AlwaysVisiblePopupMenu(this);
        popupMenu.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        popupMenu.add(popupContent);

        // Owned by the combo box's window, so it belongs to that window.
        popupWindow = new JWindow(SwingUtilities.getWindowAncestor(this));
        popupWindow.setLayout(new BorderLayout());
        popupWindow.add(popupMenu);
        popupWindow.setVisible(true);

        // position it below the combo box
        Rectangle bounds = computeWindowBounds();
        popupWindow.setBounds(bounds);
    }

    private Rectangle computeWindowBounds() {
        Point windowPoint = getLocationOnScreen();
        Dimension windowSize = popupWindow.getPreferredSize();
        Rectangle newBounds = new Rectangle(windowPoint, windowSize);
        // Placed just below the combo box and never narrower than it. For example, a combo box at
        // y 100, 24 high, gives y 124.
        newBounds.y += getHeight();
        newBounds.width = Math.max(newBounds.width, getWidth());
        // ensure the window fits within the screen bounds
        Rectangle screenBounds = LookAndFeelUtils.getScreenBounds(this);
        newBounds = LookAndFeelUtils.fitIntoBounds(newBounds, screenBounds);
        // is there enough space below?
        if (windowPoint.y + newBounds.height > screenBounds.y + screenBounds.height) {
            // try above
            newBounds.y = Math.max(windowPoint.y - newBounds.height, screenBounds.y);
        }
        return newBounds;
    }

    /**
     * Whether the popup window is open.
     */
    boolean isPopupWindowShowing() {
        return popupWindow != null;
    }

    /**
     * Closes the popup window, if open.
     */
    void closePopupWindow() {
        // Does nothing without an open window, so repeated close calls are harmless.
        if (popupWindow == null) {
            return;
        }
        popupWindow.setVisible(false);
        popupWindow.dispose();
        popupWindow = null;
        // Focus returns to the combo box once the window is gone.
        requestFocus();
    }
}
