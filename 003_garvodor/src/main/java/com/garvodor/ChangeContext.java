package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

/**
 * For a rename request, this holds all of the values that will be used to
 * perform the rename.
 */
public class ChangeContext {

    /**
     * Identifies which kind of object is being renamed.
     */
    final ValueKind kind;

    /**
     * The model of the object being renamed, if known.
     */
    final FormModel model;

    /**
     * If the object' owner is a component, it'll be here.
     */
    final FormComponent component;

    /**
     * If the object is an event, it'll be here.
     */
    final FormEvent event;

    /**
     * The name associated with the change.
     */
    final String name;

    /**
     * The value associated with the change.
     */
    final Object value;


    /**
     * An associated form entry.
     */
    DesignerContext2 extra;

    /**
     * The constructor leaves extra unset; it stays null until a caller assigns it.
     */
    ChangeContext(ValueKind kind, FormModel model, FormComponent component,
                  FormEvent event, String name, Object value) {
        this.kind = kind;
        this.model = model;
        this.component = component;
        this.event = event;
        this.name = name;
        this.value = value;
    }

    /**
     * Determine which model this change applies to, falling back to the
     * component's or the event's model.
     */
    FormModel resolveModel() {
        // Falls back in order: explicit model, then the component's model, then the model of the
        // event's component. When model and component are both null, event must be non-null or
        // this throws NullPointerException.
        return model != null ? model
                : component != null ? component.getModel()
                : event.getComponent().getModel();
    }
}
