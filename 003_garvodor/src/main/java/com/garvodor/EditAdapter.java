/*
 * Gives every EditListener callback an empty body, so a subclass overrides only the phases of an
 * edit that it needs.
 */
package com.garvodor;

public abstract class EditAdapter implements EditListener {
    @Override
    public void onStart(EditAction edit) {
    }

    @Override
    public void onStartIn(EditAction edit, LayerNames canvas) {
    }

    @Override
    public void onEndIn(EditAction edit, LayerNames canvas) {
    }

    @Override
    public void onCommit(EditAction edit) {
    }

    @Override
    public void onFinish(EditAction edit) {
    }
}
