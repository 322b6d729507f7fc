package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Represents a still-textual source, with no run-time objects backing it up.
 * This is used by the refactoring system for forms that are not currently
 * loaded.
 */
public class FormTextSource extends RefactoringBase {
    /**
     * The project where the form lives.
     */
    public final FormProject project;

    /**
     * The location of the form file.
     */
    public final FileEntry root;

    /**
     * The last text we fetched from the file.
     */
    private String formText;

    /**
     * The text after any changes have been made.
     */
    private String savedText;

    /**
     * The model loaded from the text.
     */
    private FormModel formModel;

    /**
     * Collector created for the loaded model.
     */
    private SourceCodeUpdater formInfo;

    FormTextSource(FormProject project, FileEntry root) {
        this.project = project;
        this.root = root;
    }

    @Override
    public FormProject getSettings() {
        return project;
    }

    @Override
    public FileEntry getSourceFile() {
        return root;
    }

    @Override
    protected FormModel getModel() {
        // Any caller that fetches the model may go on to edit it, so the cached save result is
        // dropped and saveText serializes again.
        savedText = null;
        // The form is parsed only once; later calls reuse the same model and collector.
        if (formModel != null)
            return formModel;
        try {
            formText = FormFileUtils.readSource(root);
            formModel = FormLoader.load(
                new ByteArrayInputStream(formText.getBytes("UTF-8")),
                new ByteSourceClassLoader(
                    ProjectClassLoaders.getClassLoader(project)));
            formInfo = createCodeCollector(formModel);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return formModel;
    }

    @Override
    protected FormModel getModelForEdit() {
        // Returns null until getModel has loaded the form.
        return formModel;
    }

    @Override
    protected SourceCodeUpdater getCodeCollector() {
        return formInfo;
    }

    @Override
    protected void renameComponent(FormComponent component, String newName) {
        component.setName(newName);
    }

    @Override
    protected void setComponentClassName(FormComponent component, String name) {
        component.setClassName(name);
    }

    @Override
    protected void setComponentProperty(FormComponent component, String name, Object value) {
        component.setProperty(name, value);
    }

    @Override
    protected void setAuxiliaryProperty(FormComponent component, String name, Object value) {
        component.auxiliary().setProperty(name, value);
    }

    @Override
    protected void setEventHandler(FormEvent event, String newName) {
        event.setHandler(newName);
    }

    @Override
    protected void setBundleName(FormModel model, String newName) {
        BundleUtils.setBundleBaseName(model, newName);
    }

    public String getText() {
        return formText;
    }

    public String saveText() {
        // With no loaded model there is nothing to serialize.
        if (formModel == null)
            return null;
        // The cached text stays valid only until the next getModel call clears it.
        if (savedText != null)
            return savedText;
        // The size is only a starting capacity. The saved form is expected to be about as long as
        // the text that was read.
        ByteArrayOutputStream fout =
            new ByteArrayOutputStream(formText.length() + 1000);
        try {
            FormSaver.save(formModel, fout);
            // Decodes as UTF-8, the same encoding used to load the text.
            savedText = fout.toString("UTF-8");
            return savedText;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
