package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Re-adds a component to its wrapper if it was removed while it is still part of the form.
 */
class HierarchyReattacher implements HierarchyListener, Runnable {

  private final FormComponent form;
  private final Component component;
  private final BufferedComponent wrapper;

/**
 * Initializes the hierarchy reattacher for the given component and wrapper.
 */
  HierarchyReattacher(FormComponent form, Component component, BufferedComponent wrapper) {
    this.form = form;
    this.component = component;
    this.wrapper = wrapper;
  }

  /**
   * Reacts when the component loses its parent.
   */
  public void hierarchyChanged(final HierarchyEvent e) {
    // Only parent changes of the wrapped component itself count; ancestor changes are ignored.
    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0 ||
        e.getChanged() != component)
      return;

    if (component.getParent() == null) {
      // On removal the changed parent is the old parent, which tells removal from the wrapper
      // apart from removal elsewhere.
      if (e.getChangedParent() == wrapper)
        wrapper.setVisible(false); // removed from the wrapper: hide the wrapper
      else
        EventQueue.invokeLater(this); // re-add later
    }
  }

  /**
   * Re-adds the component if it still has no parent but its form component has one.
   */
  public void run() {
    // Skipped if the component got a parent in the meantime or its form component is no longer
    // attached.
    if (component.getParent() == null && form.getParent() != null) {
      wrapper.add(component);
      wrapper.setVisible(true);
    }
  }
}
