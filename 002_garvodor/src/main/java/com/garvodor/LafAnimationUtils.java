/*
 * Resolves which AnimationKind applies to a component and uses it to decide whether an animation
 * type may run. The kind comes from the first "lafwidgets.animationKind" client property found up
 * the parent chain. Failing that, it comes from the invoker of the last popup menu met on the way
 * up. Failing that, it comes from UIManager defaults, and otherwise it is DEFAULT.
 * isAnimationAllowed then asks ComponentRuleRegistry for a rule matching the type.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class LafAnimationUtils {

  /**
   * Client property key for the preview mode.
   */
  public final static String PREVIEW_MODE_KEY
    = "lafwidgets.internal.previewMode";

  private LafAnimationUtils() {
  }

  public static AnimationKind findAnimationKind(Component comp) {
    JPopupMenu popup = null;
    while (comp != null) {
      if (comp instanceof JComponent) {
        JComponent jc = (JComponent) comp;
        Object animKindProp = jc.getClientProperty("lafwidgets.animationKind");
        if (animKindProp instanceof AnimationKind) {
          return ((AnimationKind) animKindProp);
        }
      }
      if (comp instanceof JPopupMenu) {
        popup = (JPopupMenu) comp;
      }
      comp = comp.getParent();
    }
    if (popup != null) {
      // A popup menu's parent chain does not lead to its invoker, so the search restarts from the
      // invoker of the outermost popup found.
      return findAnimationKind(popup.getInvoker());
    }

    final Object animKindProp = UIManager.get("lafwidgets.animationKind");
    if (animKindProp instanceof AnimationKind) {
      return (AnimationKind) animKindProp;
    }

    return AnimationKind.DEFAULT;
  }

  public static boolean isAnimationAllowed(Component comp, AnimationType type) {
    // animation is always allowed for this kind
    if (findAnimationKind(comp) == AnimationKind.EXCLUDE) {
      return true;
    }

    // check whether this component has a registered animation rule for this animation type
    return !ComponentRuleRegistry.getInstance().matches(type, comp);
  }
}
