/*
 * Layout behavior for the root design panel. It uses ConstraintLayout and turns "location" and
 * "size" property writes into scaled constraints. When components are placed, visual ones are
 * wrapped in a BufferedComponent with a HierarchyReattacher. Because of that wrapper, most calls
 * first unwrap a node to its wrapper's node so values and locations apply to the wrapper.
 * Interactive delegates are created only for top-level visual components; everything else gets a
 * no-op delegate.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormNonVisual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Layout behavior of the designer's root panel, placing components by location and size constraints.
 */
class DesignerBehavior extends BaseBehavior {

  private final FormDesignerPanel host;

/**
 * Initializes the behavior with the host designer.
 */
  public DesignerBehavior(FormDesignerPanel host) {
    super(host.services);
    this.host = host;
  }

  public Class<? extends LayoutManager> getLayoutClass() {
    return ConstraintLayout.class;
  }

  /**
   * Applies the value to the holder of the wrapper, if the component is wrapped.
   */
  @Override
  public void setValue(ComponentNode ty, Object value) {
    super.setValue(unwrapNode(ty), value);
  }

  /**
   * Stores location or size of the component as constraints in the layout.
   */
  @Override
  public void setProperty(ComponentNode ty, String property, Object value) {
    // Writes go to the wrapper node when one exists, so the constraint is keyed by the component
    // actually placed in the root panel.
    ty = unwrapNode(ty);
    // The cast assumes the root panel uses ConstraintLayout, as getLayoutClass declares.
    ConstraintLayout layout = (ConstraintLayout) layoutHolder().getLayout();
    // Any property other than "location" and "size" is ignored here. The stored values take effect
    // on the next layout pass.
    if (property.equals("location"))
      layout.setConstraintLocation(ComponentResolver2.resolve(ty),
                                   UIScaler.scalePoint((Point) value));
    else if (property.equals("size"))
      layout.setConstraintSize(ComponentResolver2.resolve(ty),
                               UIScaler.scale((Dimension) value));
  }

  @Override
  public void setIndexedValue(ContainerNode parent,
                              ComponentNode ty, Object value, int index) {
    // The component is wrapped before the superclass places it, so the holder handed on is the
    // BufferedComponent for visual components.
    super.setIndexedValue(parent,
                          ComponentResolver2.holderFor(
                            wrapComponent(
                              host.findComponent(ty),
                              (Component) ty.getTarget())),
                          value, index);
  }

  @Override
  public void removeEmptyContainers(ContainerNode parent, ComponentNode child) {
    // The child is detached from its old parent before the new parent is checked.
    child = unwrapNode(child);
    ContainerNode oldParent = child.getParent();
    if (oldParent != null)
      oldParent.removeChild(child);

    // Empty wrappers are only swept when the child moved to a different context. The sweep runs
    // over the new parent's container and removes every BufferedComponent with no children left.
    if (!NodeUtils.isSameContext(oldParent, parent)) {
      // Remove buffered wrappers that became empty
      Container container = ComponentResolver2.resolve(parent);
      for (Component comp : container.getComponents()) {
        if (comp instanceof BufferedComponent) {
          if (((BufferedComponent) comp).getComponentCount() == 0)
            container.remove(comp);
        }
      }
    }
  }

  @Override
  protected Point getLocation(ComponentNode ty) {
    return super.getLocation(unwrapNode(ty));
  }

  /**
   * Wraps visual components in a BufferedComponent that re-adds them when they are removed.
   */
  private Component wrapComponent(FormComponent form, Component component) {
    // Non-visual components are returned unwrapped.
    if (!(form instanceof FormNonVisual)) {
      BufferedComponent com = new BufferedComponent(component, host);
      com.setBuffered(Preferences2.isBufferedEnabled());
      // The listener goes on the inner component, so it sees that component being removed from, or
      // re-added to, the wrapper.
      component.addHierarchyListener(new HierarchyReattacher(form, component, com));
      component = com;
    }
    return component;
  }

  /**
   * Returns the holder of the BufferedComponent wrapper, if the component is wrapped.
   */
  private ComponentNode unwrapNode(ComponentNode ty) {
    ComponentNode parent = ty.getParent();
    // Only a direct BufferedComponent parent is skipped, one level up.
    if (NodeUtils.isInstanceOf(parent, BufferedComponent.class))
      ty = parent;
    return ty;
  }

  @Override
  protected boolean isMenuComponent(FormComponent node) {
    // The class is looked up by name in the project; an unknown class counts as not a menu.
    // Subclasses of the four Swing types also count.
    Class<?> clazz = designer().project().classes().findClass(
      node.getClassName());
    if (clazz == null)
      return false;
    return
      JMenuBar.class.isAssignableFrom(clazz) ||
      JPopupMenu.class.isAssignableFrom(clazz) ||
      JMenuItem.class.isAssignableFrom(clazz) ||
      JToolBar.class.isAssignableFrom(clazz);
  }

  @Override
  public InteractiveFigure createDelegate(FormComponent node) {
    // A real delegate is created only for a visual component with a known holder whose unwrapped
    // parent is the root context or is absent.
    if (!(node instanceof FormNonVisual)) {
      ComponentNode ty = host.findHolder(node);
      if (ty != null) {
        ContainerNode parent = unwrapNode(ty).getParent();
        if (NodeUtils.isSameContext(parent, rootContext()) || parent == null)
          return super.createDelegate(node);
      }
    }
    return new NoopDelegate();
  }
}
