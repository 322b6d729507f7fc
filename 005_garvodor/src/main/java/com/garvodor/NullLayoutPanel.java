/*
 * Design panel that shows popup menus on the canvas at absolute positions. Each popup is wrapped
 * in a PopupWrapper and placed with NullConstraints. All later calls check that the popup's
 * wrapper is a direct child of this panel. Dragging brings the wrapper to the front, while
 * releasing only updates its constraints when the position actually changed.
 */
package com.garvodor;

import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

/**
 * Design panel with a null layout that shows popup menus at absolute positions.
 */
class NullLayoutPanel extends DesignPanel implements PopupMenuHandler {

  public NullLayoutPanel(FormDesignerPanel host) {
    super(host, new NullLayout(), false);
  }

  public void popupOpened(JPopupMenu popup, int x, int y) {
    PopupWrapper wrapper = new PopupWrapper(popup);

    NullConstraints constraints = new NullConstraints();
    constraints.setX(x);
    constraints.setY(y);
    add(wrapper, constraints);
    // Validation runs first so the wrapper has real bounds before scrolling. Growing by a scaled
    // 10 leaves a margin on each side: bounds (50,60,100,80) become (40,50,120,100).
    validate();

    Rectangle bounds = wrapper.getBounds();
    int grow = UIScaler.scale2(10);
    bounds.grow(grow, grow);
    scrollRectToVisible(bounds);
  }

  public void popupClosed(JPopupMenu popup) {
    if (!isPopupAllowed(popup))
      return;

    Container wrapper = popup.getParent();
    // The old area is repainted before removal so nothing is left behind on screen.
    repaint(wrapper.getBounds());
    remove(wrapper);
  }

  public boolean isPopupAllowed(JPopupMenu popup) {
    Container wrapper = popup.getParent();
    return (wrapper instanceof PopupWrapper && wrapper.getParent() == this);
  }

  public void popupDragged(JPopupMenu popup, int x, int y) {
    if (!isPopupAllowed(popup))
      return;

    Container wrapper = popup.getParent();
    // Swing paints child index 0 last, so index 0 is the front. Re-adding at index 0 brings the
    // wrapper to the top.
    if (getComponent(0) == wrapper) {
      // already in front: only update the location
      popupReleased(popup, x, y);
      return;
    }

    NullConstraints constraints = new NullConstraints();
    constraints.setX(x);
    constraints.setY(y);
    remove(wrapper);
    add(wrapper, constraints, 0);
    validate();
    wrapper.repaint();
  }

  public void popupReleased(JPopupMenu popup, int x, int y) {
    if (!isPopupAllowed(popup))
      return;

    Container wrapper = popup.getParent();
    NullLayout layout = (NullLayout) getLayout();
    NullConstraints constraints = layout.getConstraints(wrapper);
    // An unchanged position skips the constraint swap and the revalidation.
    if (constraints.x == x && constraints.y == y)
      return;

    NullConstraints cons = new NullConstraints();
    cons.setX(x);
    cons.setY(y);
    // The constraints are replaced through the layout directly, without removing the wrapper from
    // the panel.
    layout.removeLayoutComponent(wrapper);
    layout.addLayoutComponent(wrapper, cons);
    revalidate();
  }
}
