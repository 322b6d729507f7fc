/*
 * A mouse handler that builds a fresh Selection for the designer's current model and dispatches
 * mouse events to it. Each refresh creates a new Selection through the designer's services. When
 * no event is given, it uses a synthetic click instead. A handled click with the platform modifier
 * schedules one more refresh, two event-queue turns later.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

class SelectablePanel
    extends AbstractMouseHandler
{
    private final DesignContext designer;
    private ChoiceResult model;
    private Selection selection;

    SelectablePanel(DesignContext designer, ChoiceResult model) {
        super(designer.getView().getHandlerContext());
        this.designer = designer;
        this.model = model;
        context.reset();
        // The handler context is reset first, so this first selection is dispatched against a
        // cleared context.
        refresh(null);
    }

    /**
     * A null event becomes a synthetic single click with time and modifiers 0, at x=-100, y=-100,
     * a point with negative coordinates.
     */
    final void refresh(MouseEvent event) {
        if (event == null)
            event = new MouseEvent(
                    designer, MouseEvent.MOUSE_CLICKED, 0, 0, -100, -100, 1, false);
        dispatch(createSelection(), event);
    }

    /**
     * Stores the new Selection in the field read by getSelection, then wraps it with the view's
     * canvas and target resolver as the dispatch target.
     */
    private MouseTarget createSelection() {
        selection = designer.getServices().create(Selection.class, designer, model);
        DesignerView view = designer.getView();
        return new MouseTargetImpl(
                view.getCanvas(), view.getHandlerContext().getTargetResolver(), selection);
    }

    void setModel(ChoiceResult model) {
        this.model = model;
        // Calls the superclass directly, so this null dispatch does not run the modifier and mode
        // handling in the override below.
        super.dispatchClick(null);
        refresh(null);
    }

    Selection getSelection() {
        return selection;
    }

    @Override
    protected boolean dispatchClick(MouseEvent event) {
        boolean handled = super.dispatchClick(event);
        if (handled) {
            // Meta on Mac OS X, Control elsewhere: the click is kept and refreshed again later
            // through MouseEventTask and MouseEventRetryTask.
            if (event != null &&
                (PlatformInfo.IS_MAC_OS_X ? event.isMetaDown() : event.isControlDown())) {
                EventQueue.invokeLater(new MouseEventTask(this, event));
            } else if (designer.getMode() == 2) {
                designer.setMode(0);
            }
        }
        return handled;
    }

    @Override
    public boolean acceptsInput() {
        return true;
    }

    /**
     * Leaving the component is turned into a synthetic move to x=-100, y=-100, a point with
     * negative coordinates.
     */
    public @Override void mouseExited(MouseEvent event) {
        super.mouseMoved(new MouseEvent(
                designer, MouseEvent.MOUSE_MOVED, 0, 0, -100, -100, 1, false));
    }
}
