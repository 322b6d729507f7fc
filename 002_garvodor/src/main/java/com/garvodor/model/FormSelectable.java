package com.garvodor.model;

//---- interface FormSelectable -----------------------------------------------

/**
 * A model object that can be selected in the designer
 * ({@link FormComponent} or {@link FormBindingGroup}).
 */
public interface FormSelectable
{
}
