/*
 * A menu action that opens the project properties dialog for the opener's current project.
 * showDialog can also be called directly with a page id to preselect that page; an id the page
 * list cannot find leaves the dialog on its default page.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ComponentDialogAction extends FormAction {
    public ComponentDialogAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, 13568);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FormProject2 project = opener.getCurrentProject();
        showDialog(opener, project, null);
    }

    public static void showDialog(Component comp, FormProject2 project, String currentPage) {
        ProjectPropertiesDialog dialog = new ProjectPropertiesDialog(comp, project);
        if (currentPage != null) {
            PageInfo pageInfo = dialog.getPageList().findPage(currentPage);
            if (pageInfo != null)
                dialog.setCurrentPage(PreferencesEditor.getPageName(pageInfo));
        }
        dialog.showDialog();
    }
}
