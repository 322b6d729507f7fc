/*
 * Background job for the convert-forms dialog. It gathers the chosen forms plus their
 * dependencies, sorts them by name, converts each one to text and adds the successes to the two
 * caller-supplied lists. A progress step is posted to the event queue after each form, and
 * finishConversion pushes the collected results into the owner's table, message area and controls.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

class FormConvertTask extends BackgroundTask<Object> {
    final FileEntry[] formsToConvert;
    final ArrayList convertedForms;
    final ArrayList convertedNames;
    final ConvertFormsDialog owner;

    FormConvertTask(ConvertFormsDialog owner, FileEntry[] formsToConvert, ArrayList convertedForms, ArrayList convertedNames) {
        this.owner = owner;
        this.formsToConvert = formsToConvert;
        this.convertedForms = convertedForms;
        this.convertedNames = convertedNames;
        super();
    }

    @Override
    public Object doInBackground() {
        try {
            // Dependency collection reports back through a callback bound to this task.
            FileEntry[] forms = FormConverters.sortByName(FormConverters.collectDependencies(this.formsToConvert, new FormConvertCallback(this)));

            for (FileEntry formFile : forms) {
                // Checked before each form, so an abort stops between conversions and leaves forms
                // already converted in the lists.
                if (this.isAborted()) {
                    return null;
                }

                String convertedText = FormConverters.convertToString(formFile);
                // A null result means the form could not be converted; it is skipped but still
                // counted for progress.
                if (convertedText != null) {
                    this.convertedForms.add(formFile);
                    this.convertedNames.add(convertedText);
                }

                EventQueue.invokeLater(() -> {
                    // The first update switches the bar from indeterminate to a range of
                    // forms.length steps.
                    if (this.owner.progressBar.isIndeterminate()) {
                        this.owner.progressBar.setIndeterminate(false);
                        this.owner.progressBar.setMaximum(forms.length);
                    }

                    this.owner.progressBar.setValue(this.owner.progressBar.getValue() + 1);
                });
            }
        } catch (Throwable e) {
            // A failure is only logged, and the lists keep whatever was added before it.
            Logger2.DEFAULT.debug(e);
        }

        return null;
    }

    @Override
    public void finishConversion() {
        this.owner.conversionTask = null;
        this.owner.progressBar.setVisible(false);
        this.owner.updateMessage(this.convertedForms.size());
        // Both lists grow together, so equal indices pair each form with its converted text.
        this.owner.formsTableModel.setForms((FileEntry[])(this.convertedForms.toArray(new FileEntry[this.convertedForms.size()])), (String[])(this.convertedNames.toArray(new String[this.convertedNames.size()])));
        this.owner.formsScrollPane.setMessage(this.convertedForms.isEmpty() ? new FormNode("No convertable forms found", 0, -1, Colors.INFO) : null);
        this.owner.setControlsEnabled(!this.convertedForms.isEmpty());
    }
}
