/*
 * A menu action that opens the application preferences dialog over the main window.
 * showPreferences builds the dialog from the environment's preferences and the shared filter
 * model. If a page id is given and the filter model finds it, that page is preselected. It then
 * sets the help id and shows the dialog.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class PreferencesAction extends FormAction {
    public PreferencesAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, 7680);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showPreferences(Launcher.getMainWindow(), null);
    }

    public static void showPreferences(Component comp, String currentPage) {
        FormEnvironment env = AppContext.getInstance();
        FilterModel filters = FilterModel.getInstance();
        PreferencesPage pp = new PreferencesPage(comp, filters, env.getPreferences(), env.getRootPrefs());
        if (currentPage != null) {
            PageInfo pageInfo = filters.findPage(currentPage);
            if (pageInfo != null)
                pp.selectPage(PreferencesEditor.getPageName(pageInfo));
        }
        pp.setHelpId("ui.preferences");
        pp.showDialog();
    }
}
