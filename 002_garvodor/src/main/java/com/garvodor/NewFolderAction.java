/*
 * Action enabled only while exactly one directory is selected in the file tree. It prompts for a
 * relative path under that directory and rejects a path that already exists. It then walks the
 * path segments through the file resolver, reloads the directory and selects the resulting file.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

class NewFolderAction extends SharedAction {
    final FileTreeOwner fileView;

    NewFolderAction(FileTreeOwner fileView) {
        this.fileView = fileView;
        FileDialogStrings.applyStrings(this, 512);
        setEnabled(false);
        fileView.addSelectionListener(e -> {
            setEnabled(getSelectedDirectory() != null);
        });
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        File selectedDirectory = getSelectedDirectory();
        File dir = selectedDirectory;
        // The selection may have changed since the action was enabled; in that case the action
        // disables itself instead of prompting.
        if (selectedDirectory == null) {
            setEnabled(false);
            return;
        }
        HintTextField path = new HintTextField(30);
        path.setHighlighted(true);
        Dialogs.showInputDialog(null, FileDialogStrings.getString(517), new Object[]{FileDialogStrings.getString(518), path}, (dialogWindow, option) -> {
            // Any option other than 0 returns true without touching the file system.
            if (option != 0) {
                return true;
            }
            String pathStr = path.getText();
            File newDir = new File(dir, pathStr);
            if (newDir.exists()) {
                Dialogs.showError(dialogWindow, FileDialogStrings.getString(517), FileDialogStrings.formatString(521, newDir));
                return false;
            }
            try {
                newDir = dir;
                // Backslashes are treated like slashes, so a\b and a/b both give the segments a
                // and b, each resolved relative to the previous result.
                String[] split = StringUtils2.split(pathStr.replace('\\', '/'), '/', '\0');
                for (String name : split) {
                    newDir = FileResolver.getInstance().resolve(newDir, name);
                }
            } catch (IOException ex) {
                String message = ex.getMessage();
                // Which message key is used depends on whether the exception carried a message.
                Dialogs.showError(dialogWindow, FileDialogStrings.getString(517), FileDialogStrings.formatString(message != null ? 520 : 519, newDir, message));
                return false;
            }
            this.fileView.reload(dir, false);
            this.fileView.selectFile(newDir);
            return true;
        });
    }

    private File getSelectedDirectory() {
        File[] files = this.fileView.getSelectedFiles();
        if (files.length != 1 || !files[0].isDirectory()) {
            return null;
        }
        return files[0];
    }
}
