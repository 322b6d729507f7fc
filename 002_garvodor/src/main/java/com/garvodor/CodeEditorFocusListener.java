/*
 * When the code editor loses focus, copies its text back into the code model and stores the
 * editor's size in the preferences under "codeditor.size". The size is unscaled so that the stored
 * value does not depend on the current UI scale.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CodeEditorFocusListener
    extends FocusAdapter
{
    final MultiLineTextEditor panel;
    final CodeOverviewPanel editor;

    CodeEditorFocusListener(CodeOverviewPanel editor, MultiLineTextEditor panel) {
        this.editor = editor;
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        // transfer changes back to form model
        editor.codeModel.setAsText( editor.codeEditor.getText() );

        PreferencesUtils.putDimension( AppContext.getPreferences(),
            "codeditor.size", UIScaler.unscale( editor.getSize() ) );
    }
}
