/*
 * Wraps a container's layout manager for the designer and listens to designer events. Layout runs
 * under the designer's look-and-feel defaults. When animation is enabled and no update is pending,
 * layout goes to the animated base path; otherwise the wrapped layout runs directly, guarded
 * against re-entry. Events either invalidate and revalidate the container, or forward targets to
 * the host's event handler. Relayout and run each report to a different host callback.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * Layout wrapper of a design panel.
 * It listens for designer events and coordinates revalidation.
 */
class ManagedLayout extends LayoutContainerBase implements ComponentEventListener, Runnable {

  private final BooleanHolder state = new BooleanHolder();
  private boolean laying;
  final FormDesignerPanel host;

/**
 * Initializes the managed layout with host and container.
 */
  public ManagedLayout(FormDesignerPanel host, Container container, LayoutManager layout) {
    super(container, layout, true);
    this.host = host;
    addListener((ComponentEventListener) this);
  }

  @Override
  public void layoutContainer(Container parent) {
    Object save = LookAndFeelManager.installDefaults(host.context.getLookAndFeel());
    try {
      // Animated layout is used only when animation is enabled and the host has nothing pending.
      if (Preferences2.isAnimationEnabled() && !host.pending) {
        super.layoutContainer(parent);
        return;
      }

      // A layout call that arrives while one is already running is deferred to the event queue
      // instead of recursing.
      if (!laying) {
        laying = true;
        layout.layoutContainer(parent);
        relayout();
      } else
        EventQueue.invokeLater(new RelayoutTask(this));
    } finally {
      laying = false;
      LookAndFeelManager.restoreDefaults(save);
    }
  }

  public void handleEvent(DesignEvent event) {
    switch (event.getID()) {
    // When the container is already valid the host is notified immediately; otherwise validation
    // is deferred and the host is notified after it.
    case 101:
      if (layout instanceof LayoutManager2)
        ((LayoutManager2)layout).invalidateLayout(container);
      if (!container.isValid())
        EventQueue.invokeLater(new ValidateTask(this));
      else
        relayout();
      break;

    case 104:
      StringUtils.update(state, this);
      break;

    // Event IDs other than the ones listed are ignored.
    case 110:
      host.eventHandler.dispatch(event.getTarget(), event.getArgument(), true);
      break;

    case 111:
      host.eventHandler.dispatch(event.getTarget());
      break;

    case 102:
    case 103:
      host.eventHandler.dispatch(event.getTarget(), event.getArgument());
      break;
    }
  }

  final void relayout() {
    host.onValidated();
  }

  public void run() {
    host.onRelayout();
  }

}
