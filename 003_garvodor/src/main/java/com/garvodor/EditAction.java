/*
 * Wraps one arbitrary payload object; the string constants name kinds of edit, such as those the
 * move and resize handlers give to FigureDelta.
 */
package com.garvodor;

public class EditAction {
    public static final String RESIZE = "resize";
    public static final String MOVE = "move";
    public static final String CREATE = "create";

    private Object payload;

    public EditAction() {
    }

    public EditAction(Object payload) {
        this.payload = payload;
    }

    public EditAction(EditAction original) {
        this.payload = original.payload;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
