/*
 * Opens the designer's "customize" action on a left-button double click and consumes the click
 * only when that action ends up enabled. acceptsInput returns false for this listener.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

class CustomizeClickListener
    extends MouseAdapterBase
{
    private final DesignContext designer;

    CustomizeClickListener(DesignContext designer, HandlerContext context) {
        super(context);
        this.designer = designer;
    }

    @Override
    public boolean acceptsInput() {
        return false;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2 &&
            SwingUtilities.isLeftMouseButton(event)) {
            if (openCustomizer())
                event.consume();
        }
    }

    /**
     * Looks up "customize" in the designer's action map and calls it directly, with the designer
     * as the event source and a null command; any other action type under that key is ignored.
     */
    private boolean openCustomizer() {
        Action action = designer.getActionMap().get("customize");
        if (action != null && action instanceof CustomizeAction) {
            ((CustomizeAction)action).actionPerformed(new ActionEvent(
                    designer, ActionEvent.ACTION_PERFORMED, null));
            // Enablement is read after the call, so the click is consumed only if the action is
            // enabled once it has run.
            return action.isEnabled();
        }
        return false;
    }
}
