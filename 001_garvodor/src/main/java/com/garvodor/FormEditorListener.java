/*
 * Callback contract for editing components in a design context: attaching, handling, cancelling,
 * reporting editing state and applying a look and feel.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.LookAndFeel;

public interface FormEditorListener {
    boolean handleComponent(DesignContext context, FormComponent component, boolean update, ComponentUpdateInfo updateInfo);
    void cancelEdit();
    void attach(DesignContext context);
    boolean isEditing();
    void applyLookAndFeel(LookAndFeel laf);
}
