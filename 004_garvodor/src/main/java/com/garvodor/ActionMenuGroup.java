/*
 * Builds IntelliJ action groups from this program's own ActionGroup trees and adjusts Swing popup
 * menus built from those trees. The constructor walks the source actions once. It recurses into
 * nested groups, wraps BaseAction entries of type 1 or 2 in ActionWrapper, wraps other non-null
 * actions in ActionAdapter, and turns null and TitleAction entries into separators.
 * installPopupListeners registers a PopupMenuSync ahead of a popup's existing listeners.
 * syncMenuItems walks a built popup in step with its source actions: it installs listeners on
 * sub-menus, swaps inline groups for a MenuToolBar, and swaps separators that stand for a
 * TitleAction for a TitledSeparator.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

/**
 * Mirrors an ActionGroup as a menu group: nested sources become sub-groups, and both null entries
 * and TitleAction (a titled separator) become separators.
 */
public class ActionMenuGroup extends DefaultActionGroup implements DumbAware {
    public ActionMenuGroup(ActionGroup ownerActions, boolean showNeverIcon) {
        // When isHidden is false the group is not a popup, so IntelliJ shows its children inline
        // in the parent menu rather than as a sub-menu.
        setPopup(ownerActions.isHidden());
        for (Action action : ownerActions.getActions()) {
            // The order of the tests matters: TitleAction must be checked before the generic
            // non-null branch, or it would become an ActionAdapter instead of a separator.
            if (action instanceof ActionGroup)
                add(new ActionMenuGroup((ActionGroup) action, showNeverIcon));
            else if (action instanceof BaseAction && (((BaseAction)action).getType() == 1 || ((BaseAction)action).getType() == 2)) {
                ActionWrapper wrapper = new ActionWrapper(action);
                // Only the wrapped type-1 and type-2 actions lose their icon; ActionAdapter
                // entries and sub-groups keep theirs.
                if (showNeverIcon)
                    wrapper.getTemplatePresentation().setIcon(null);
                add(wrapper);
            }
            else if (action instanceof TitleAction)
                addSeparator();
            else if (action != null)
                add(new ActionAdapter(action));
            else
                addSeparator();
        }
        // The source group's presentation is copied onto this group after all children are added.
        ActionAdapter.copyPresentation(ownerActions, getTemplatePresentation());
    }

    /**
     * Existing listeners are removed and re-added so that PopupMenuSync ends up earliest in the
     * popup's registration order, ahead of every listener that was already there.
     */
    public static void installPopupListeners(final JPopupMenu contextMenu,
                                              final ActionGroup ownerActions) {
        // The listener array is snapshotted first so the same listeners can be restored after
        // PopupMenuSync is added.
        PopupMenuListener[] oldListeners = contextMenu.getPopupMenuListeners();
        for (PopupMenuListener l : oldListeners)
            contextMenu.removePopupMenuListener(l);

        contextMenu.addPopupMenuListener(new PopupMenuSync(contextMenu, ownerActions));

        for (PopupMenuListener l : oldListeners)
            contextMenu.addPopupMenuListener(l);
    }

    /**
     * Components are matched to actions by position, so the menu must hold exactly as many
     * components as actions, or one more. For example, 5 actions with 6 components start at offset
     * 1, while 5 actions with 7 components return with nothing changed.
     */
    static void syncMenuItems(JPopupMenu popupMenu, ActionGroup source) {
        Action[] actions = source.getActions();
        int menuItems = popupMenu.getComponentCount();
        if (menuItems != actions.length && menuItems - 1 != actions.length)
            return;

        // skip a leading extra component if the menu has one more than actions
        int offset = (menuItems > actions.length) ? 1 : 0;
        // The offset advances together with i, so each action is paired with the component at the
        // same relative slot.
        for (int i = 0; i < actions.length; i++, offset++) {
            Action action = actions[i];
            if (action instanceof ActionGroup) {
                // A group whose slot does not hold a JMenu is skipped without any change.
                if (popupMenu.getComponent(offset) instanceof JMenu) {
                    JMenu menu = ((JMenu) popupMenu.getComponent(offset));
                    // Applies the same listener setup to the sub-menu's own popup, so nested
                    // groups get synced when they open.
                    installPopupListeners(menu.getPopupMenu(),
                            (ActionGroup) action);
                    // Removing at offset and then adding at the same offset keeps every later
                    // index aligned with its action.
                    if (((ActionGroup) action).isInline()) {
                        MenuToolBar menuPanel =
                                new MenuToolBar((ActionGroup) action);
                        // The toolbar gets a 24 px left inset and a 1 px inset on the other three
                        // sides.
                        menuPanel.setBorder(new EmptyBorderFactory
                                (1, 24, 1, 1));
                        // Button margins are zeroed so the toolbar's buttons keep tight spacing
                        // inside the menu.
                        Insets noInsets = new Insets (0,0,0,0);
                        for (Component component : menuPanel.getComponents())
                           if (component instanceof AbstractButton)
                               ((AbstractButton) component)
                                .setMargin(noInsets);
                        popupMenu.remove(offset);
                        popupMenu.add(menuPanel, offset);
                    }
                }
            } else if (action instanceof TitleAction &&
                    popupMenu.getComponent(offset) instanceof JPopupMenu.Separator) {
                popupMenu.remove(offset);
                // The NAME value is cast to String, so a title action must hold a String (or null)
                // under Action.NAME.
                String name = (String) action.getValue(Action.NAME);
                popupMenu.add(new TitledSeparator(name), offset);
            }
        }
    }
}
