package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel that hosts a popup menu on the design canvas.
 */
class PopupWrapper extends JPanel implements HasTarget {

  private final JPopupMenu menu;

/**
 * Creates a container that hosts the supplied popup.
 */
  PopupWrapper(JPopupMenu menu) {
    super(new BorderLayout());
    setOpaque(true);
    this.menu = menu;
    // With BorderLayout and no constraint the menu goes to the center and fills the wrapper.
    add(menu);
  }

  JPopupMenu getMenu() {
    return menu;
  }

  public Object getTarget() {
    return menu;
  }

  /**
   * Paints only the popup menu.
   */
  public void paint(Graphics g) {
    // Only the menu is painted; the wrapper's own background and border are not.
    menu.paint(g);
  }

  /**
   * Returns no children when called from IntelliJ's IdeGlassPaneImpl context
   * menu check via UIUtil.findComponentOfType, so that the hosted popup is not
   * found there.
   */
  public Component[] getComponents() {
    // Matches only when a method of the named glass pane class, called isContextMenu or having a
    // one-character name, directly called the named UIUtil method; i > 0 guards the lookup of the
    // callee frame.
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    for (int i = 0; i < stackTrace.length; i++) {
      if ("com.intellij.openapi.wm.impl.IdeGlassPaneImpl".equals(stackTrace[i].getClassName()) &&
          ("isContextMenu".equals(stackTrace[i].getMethodName()) || stackTrace[i].getMethodName().length() == 1) &&
          i > 0 &&
          "com.intellij.util.ui.UIUtil".equals(stackTrace[i - 1].getClassName()) &&
          "findComponentOfType".equals(stackTrace[i - 1].getMethodName())) {
        return new Component[0];
      }
    }

    return super.getComponents();
  }
}
