/*
 * Phases of an edit; the move and resize handlers call onCommit only on release, never on cancel.
 */
package com.garvodor;

public interface EditListener {
    void onStart(EditAction edit);

    void onStartIn(EditAction edit, LayerNames canvas);

    void onEndIn(EditAction edit, LayerNames canvas);

    void onCommit(EditAction edit);

    void onFinish(EditAction edit);
}
