/*
 * Rubber-band selection tool. A press records the start point and shows an outline overlay, and
 * each drag resizes the selection rectangle. A 50 ms Swing timer, started on the first drag,
 * reselects the components the rectangle touches whenever it has changed. Release or Escape
 * switches the designer to tool mode 0, and Escape also restores the selection taken at
 * construction. cancel removes the overlay, stops the timer and sets the selection handler delay
 * back from 100 to 0. The drag handler and the timer share selectionRect; both run on the Swing
 * event thread.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Timer;

class MarqueeSelectionTool extends ToolBase {
    private final DesignContext designer;
    /**
     * Selection at construction, restored when Escape aborts the marquee.
     */
    private final FormSelectable[] originalSelection;

    private Point dragOrigin;
    private SelectionOverlay2 selectionFeedback;
    private final Rectangle selectionRect = new Rectangle();

    private Timer updateTimer;
    /**
     * Rectangle last used to compute a selection; it is null until the first tick, so that tick
     * always runs.
     */
    private Rectangle lastRect;

    /**
     * Reused for each component's bounds during the recursive walk.
     */
    private final Rectangle boundsScratch = new Rectangle();

    MarqueeSelectionTool(DesignContext designer, EventContext eventContext) {
        super(eventContext);
        this.designer = designer;
        originalSelection = designer.getSelection();

        designer.getSelectionHandler().setDelay(100);
    }

    @Override
    public void cancel() {
        designer.getSelectionHandler().setDelay(0);

        // remove selection feedback
        if (selectionFeedback != null)
            EditorEnvironment.getInstance().removeOverlay(selectionFeedback);

        // stop timer
        if (updateTimer != null)
            updateTimer.stop();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        e.consume();
        // mouseDragged reads dragOrigin and selectionFeedback, so a press must come first.
        dragOrigin = e.getPoint();

        // show selection feedback
        selectionFeedback = new RoundedBorderPanel(Registry.getSelectionColor());
        EditorEnvironment.getInstance().addOverlay(selectionFeedback);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        e.consume();
        designer.setToolMode(0);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        e.consume();
        Point newPoint = e.getPoint();

        // set selection rectangle
        selectionRect.x = Math.min(dragOrigin.x, newPoint.x);
        selectionRect.y = Math.min(dragOrigin.y, newPoint.y);
        // Min and absolute difference let the drag go up or left: origin (50,40) to (20,60) gives
        // x 20, y 40, width 30, height 20.
        selectionRect.width = Math.abs(dragOrigin.x - newPoint.x);
        selectionRect.height = Math.abs(dragOrigin.y - newPoint.y);
        selectionFeedback.setSelectionBounds(selectionRect);

        // update selection (asynchronously)
        if (updateTimer == null) {
            // Created and started only on the first drag; later drags just change selectionRect,
            // which the next tick picks up.
            updateTimer = new Timer(50,
                    this::onTimerTick);
            updateTimer.start();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        e.consume();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Mode 0 leaves the tool before the saved selection is put back.
            designer.setToolMode(0);
            designer.setSelection(originalSelection);
            e.consume();
        }
    }

    private void onTimerTick(ActionEvent e) {
        // selection rect still the same?
        if (selectionRect.equals(lastRect))
            return;
        // A copy is stored because selectionRect keeps changing in place.
        lastRect = new Rectangle(selectionRect);

        // check selection
        FormContainer container = (designer.getEditedContainer() != null)
                ? designer.getEditedContainer()
                : designer.getModel().getRoot();
        // The search starts at the edited container when one is set, else at the model root.
        ArrayList<FormComponent> selected = new ArrayList<>();
        collectIntersecting(selectionRect, container, selected);

        // select selected components
        designer.setSelection(selected.toArray(new FormComponent[selected.size()]));
    }

    private void collectIntersecting(Rectangle rect, FormComponent component, ArrayList<FormComponent> selected) {
        // check component
        if (!(component instanceof FormRoot)) {
            DesignRoot designRoot = designer.getDesignRoot();
            ComponentNode node = designRoot.getNode(component);
            // A component without a node, or not displayed, is skipped together with all its
            // children, since the return comes before the child loop.
            if (node == null || !node.isDisplayed())
                return;
            Point location = designRoot.toDesignLocation(node, 0, 0);

            boundsScratch.setBounds(location.x, location.y, node.getWidth(), node.getHeight());
            // A component is taken when it overlaps the marquee but does not enclose it whole, so
            // a container the drag happens inside stays unselected.
            if (rect.intersects(boundsScratch) && !boundsScratch.contains(rect))
                selected.add(component);
        }

        // process children
        if (component instanceof FormContainer) {
            for (FormComponent c : ((FormContainer) component).getComponents())
                collectIntersecting(rect, c, selected);
        }
    }
}
