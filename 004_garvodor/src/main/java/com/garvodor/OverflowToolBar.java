/*
 * Wraps a ToolBarPanel in a BorderLayout: the toolbar sits in the center and a panel starting
 * hidden, holding an arrow button, sits to the east. Resize events go to an
 * OverflowResizeListener. A click on the arrow collects the actions of the toolbar components from
 * the first one that does not fit, splits them into groups at separators, and shows them in a
 * popup below the button.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A panel that contains a toolbar and the overflow button that shows all
 * toolbar items that do not fit in the visible area.
 *
 */
public class OverflowToolBar extends JPanel {
    final ToolBarPanel toolBar;
    final ToolBarPanel overflowPanel;
    private final ArrowButton moreButton;

    public OverflowToolBar (ToolBarPanel toolBar) {
        super(new BorderLayout());
        this.toolBar = toolBar;
        moreButton = new ArrowButton(IconLoader.loadIcon(
                "com/formdev/toolkit/resources/toolbar_more_arrow.png"));
        overflowPanel = new ToolBarPanel();
        overflowPanel.setVisible(false);
        // The overflow panel copies the toolbar's border once, at construction; later border
        // changes are not followed.
        overflowPanel.setBorder(toolBar.getBorder());
        overflowPanel.add(moreButton);
        add(toolBar, BorderLayout.CENTER);
        add(overflowPanel, BorderLayout.EAST);
        addComponentListener(new OverflowResizeListener(this));
        moreButton.addActionListener(this::showOverflowMenu);
    }

    final boolean fitsInWidth(Rectangle visibleRect, Component component) {
        // A component fits only if its right edge is strictly less than the visible width. For
        // example, x = 90 and width = 10 in a 100 px wide view gives 100 < 100, which is false.
        return component.getX() + component.getWidth() < visibleRect.width;
    }

    /**
     * Subclasses can override this to supply a different popup for the same grouped actions.
     */
    protected JPopupMenu createOverflowMenu(ActionGroup items) {
        return new ContextMenu(items);
    }

    /** Find overflowed toolbar components and show them in the menu. */
    private void showOverflowMenu(ActionEvent e) {
        Rectangle visibleRect = toolBar.getVisibleRect();
        Component[] components = toolBar.getComponents();
        // The first component that does not fit starts the overflow. Every later component is
        // included even if it fits, and the outer loop then breaks.
        for (int i = 0; i < components.length; i++) {
            if ( !fitsInWidth(visibleRect, components[i]) ) {
                ActionGroup allActions = new ActionGroup();
                ActionGroup actions = null;
                for (int j = i; j < components.length; j++) {
                    Component component = components[j];
                    if (component instanceof AbstractButton) {
                        // An ActionButton's bound action is preferred over the plain getAction.
                        Action action = (component instanceof ActionButton)
                                ? ((ActionButton) component).getBoundAction()
                                : ((AbstractButton) component).getAction();
                        if (action != null) {
                            if (actions == null)
                                actions = new ActionGroup();
                            actions.add(action);
                        }
                    } else if ((component instanceof JSeparator) && actions != null) {
                        allActions.add(actions);
                        actions = null;
                    }
                }
                // The last group has no closing separator, so it is added here.
                if (actions != null)
                    allActions.add(actions);

                // If no overflowed component carries an action, no popup is shown.
                if (allActions.size() > 0)
                    createOverflowMenu(allActions).show(moreButton, 0, moreButton.getHeight());
                break;
            }
        }
    }
}
