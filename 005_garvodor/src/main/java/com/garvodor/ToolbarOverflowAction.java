package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * A special action that is attached to a toolbar to handle overflow.
 * When user clicks this action, we ask the toolbar what actions are visible.
 * If some actions are not visible (usually to the right) then we build a popup that
 * contains the actions starting with the first invisible one.
 */
class ToolbarOverflowAction
    extends AnAction
{
    final ActionToolbarPanel host;

    ToolbarOverflowAction( ActionToolbarPanel host ) {
        this.host = host;

        getTemplatePresentation().setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/toolbar_more_arrow.png" ) );
    }

    @Override
    public void actionPerformed( AnActionEvent event ) {
        // Components and actions are paired by index, so host.actions must list one action per
        // toolbar component, in the same order.
        Rectangle visibleRect = host.toolbar.getVisibleRect();
        Component[] visibleComponents = host.toolbar.getComponents();

        // If the counts differ, components can't be paired with actions and the click does
        // nothing.
        if( visibleComponents.length != host.actions.length )
            return; // unexpected

        // find next invisible component
        for( int i = 0; i < visibleComponents.length; i++ ) {
            // The first component that doesn't fit starts the overflow; it and every later
            // component go into the popup, even later ones that would fit.
            if( !host.isFitting( visibleRect, visibleComponents[i] ) ) {
                // build menu from next invisible component
                DefaultActionGroup group = new DefaultActionGroup();
                for( int j = i; j < visibleComponents.length; j++ ) {
                    AnAction action = host.actions[j];
                    // Combo box and group popup actions become submenus; any other
                    // custom-component action is shown as a separator instead of its component.
                    if( action instanceof FormComboBoxAction )
                        group.add( new ActionMenuGroup( ((FormComboBoxAction)action).getDelegate(), true ) );
                    else if( action instanceof ActionGroupPopupAction )
                        group.add( new ActionMenuGroup( ((ActionGroupPopupAction)action).getGroup(), true ) );
                    else if( action instanceof CustomComponentAction )
                        group.addSeparator();
                    else {
                        // skip an action that is directly followed by a combobox or actiongroup action
                        if( j + 1 < host.actions.length &&
                            (host.actions[j+1] instanceof FormComboBoxAction ||
                             host.actions[j+1] instanceof ActionGroupPopupAction))
                            continue;

                        group.add( action );
                    }
                }

                // show popup menu if any action in menu
                if( group.getChildrenCount() > 0 ) {
                    ActionPopupMenu popupMenu = ActionManager.getInstance()
                        .createActionPopupMenu( host.name, group );
                    // The popup opens below the overflow button: x = 0, y = the button's height.
                    popupMenu.getComponent().show( host.moreToolbar, 0, host.moreToolbar.getHeight() );
                }
                // Only the first non-fitting component is used; the loop ends whether or not a
                // popup was shown.
                break;
            }
        }
    }
}
