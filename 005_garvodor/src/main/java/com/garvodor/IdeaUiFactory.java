/*
 * Supplies IDE-styled Swing parts to the designer: popup menus built through the IDE action
 * manager, scroll panes with a MessageViewport, and browser launching through the IDE's browser
 * utility.
 */
package com.garvodor;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.ui.components.JBScrollPane;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

class IdeaUiFactory extends UiFactoryBase {
    IdeaUiFactory() {
    }

    //---- UiFactory ----------------------------------------------------------

    @Override
    public JPopupMenu createPopupMenu(ActionGroup actionGroup) {
        // The designer's action group is adapted into an IDE action group before the action
        // manager can build a popup from it.
        ActionMenuGroup menu = new ActionMenuGroup(actionGroup, true);
        ActionManager am = ActionManager.getInstance();
        // The popup is created with place "JFormDesigner". installPopupListeners then binds the group
        // to the resulting Swing component.
        ActionPopupMenu popupMenu = am.createActionPopupMenu("JFormDesigner", menu);
        JPopupMenu component = popupMenu.getComponent();
        ActionMenuGroup.installPopupListeners(component, actionGroup);
        return component;
    }

    @Override
    public JScrollPane wrapInScrollPane(Component comp) {
        // Created without a view so the MessageViewport can be installed first; setViewportView
        // then places comp in that viewport.
        JScrollPane scrollPane = new JBScrollPane((Component) null);

        scrollPane.setViewport(new MessageViewport());

        scrollPane.setViewportView(comp);
        return scrollPane;
    }

    @Override
    public void setUseOptionPaneIcons(boolean use) {
    }

    @Override
    public void openBrowser(String uri) {
        BrowserUtil.launchBrowser(uri);
    }
}
