/*
 * A dialog whose content is a PreferencesPageContent editor, with extra buttons that import,
 * export and restore defaults through that editor. The OK, reset and close calls go to the editor
 * first: it applies, resets or is disposed before the StandardDialog behavior runs. The restore
 * button is enabled only while the editor's current value editor is loaded, and the editor
 * refreshes it through updateRestoreButton. The dialog title comes from the selected page when
 * that page has one.
 */
package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Preferences page
 *
 */
public class PreferencesPage
    extends StandardDialog
{
    /**
     * Matched in handleButton; any other id goes to StandardDialog.
     */
    private static final int importButtonId = 100;
    private static final int exportButtonId = 101;
    private static final int restoreButtonId = 102;

    private final PreferencesEditor editor;
    private JButton restoreButton;

    public PreferencesPage(Component parent, FilterModel filterModel, Preferences prefs,
    Preferences settingsPrefs) {
        super(parent);
        setTitle(LocalizedStrings.getString(LocalizedStrings.preferencesTitle));

        // Passes this dialog so the content can call back into updateRestoreButton.
        editor = new PreferencesPageContent(this, filterModel, prefs, settingsPrefs, true);
        return;
    }

    @Override
    protected JComponent createContentPanel() {
        // Returns the same editor built in the constructor, so button actions and the content act
        // on one instance.
        return editor;
    }

    @Override
    protected void addButtons(MigButtonBar buttonBar) {
        JButton importButton = createButton(importButtonId, LocalizedStrings.getString(LocalizedStrings.importLabel));
        importButton.setToolTipText(LocalizedStrings.getString(LocalizedStrings.importTooltip));

        JButton exportButton = createButton(exportButtonId, LocalizedStrings.getString(LocalizedStrings.exportLabel));
        exportButton.setToolTipText(LocalizedStrings.getString(LocalizedStrings.exportTooltip));

        // Kept in a field, unlike the other two buttons, because updateRestoreButton changes its
        // enabled state later.
        restoreButton = createButton(restoreButtonId, LocalizedStrings.getString(LocalizedStrings.restoreLabel));
        restoreButton.setToolTipText(LocalizedStrings.getString(LocalizedStrings.restoreTooltip));

        buttonBar.addComponent(importButton);
        buttonBar.gapRelated();
        buttonBar.addComponent(exportButton);
        buttonBar.gapRelated();
        buttonBar.addComponent(restoreButton);
        buttonBar.gapRelated();

        super.addButtons(buttonBar);
        // Sets the restore button's first state once it exists.
        updateRestoreButton();
        return;
    }

    @Override
    protected void handleButton(int buttonId) {
        if (buttonId == importButtonId) {
            editor.importPreferences();
            return;
        }

        if (buttonId == exportButtonId) {
            editor.exportPreferences();
            return;
        }

        if (buttonId == restoreButtonId) {
            editor.restoreDefaults();
            return;
        }

        super.handleButton(buttonId);
        return;
    }

    @Override
    public void okPressed() {
        // The editor applies its changes before the superclass closes the dialog.
        editor.applyChanges();
        super.okPressed();
    }

    @Override
    public void reset() {
        editor.resetChanges();
        super.reset();
    }

    @Override
    public void close(int result) {
        // The editor is disposed before the superclass closes the dialog.
        editor.dispose();
        super.close(result);
        return;
    }

    public String getPageName() {
        return editor.getSelectedPageName();
    }

    public void selectPage(String pageName) {
        editor.selectPage(pageName);
        return;
    }

    final void updateRestoreButton() {
        // editor stays null until the PreferencesPageContent constructor returns, and
        // restoreButton stays null until addButtons, so a callback arriving earlier does nothing.
        if (editor != null && restoreButton != null) {
            ResourceStatus currentEditor = editor.getCurrentValueEditor();
            restoreButton.setEnabled(currentEditor != null && currentEditor.isLoaded());
            return;
        }
        return;
    }

    @Override
    public String getTitle() {
        // Falls back to the dialog's own title when no page is selected or the page has no title.
        PageInfo pageInfo = editor.getSelectedPageInfo();
        if (pageInfo != null && pageInfo.getTitle() != null) {
            return pageInfo.getTitle();
        }

        return super.getTitle();
    }
}
