package com.garvodor.model;

//---- interface FormModelEventProvider ---------------------------------------

/**
 * Receives every change of a {@link FormModel}.
 * A model has at most one provider (see {@link FormModel#set_EventProvider});
 * the model objects call it after each change, the provider informs its listeners.
 * The int parameter of the property methods is the index of the property
 * in its {@link FormObject}.
 */
public interface FormModelEventProvider
{
	void fireFormChanged();

	void fireLayoutChanged( FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout );
	void fireConstraintsChanged( FormLayoutManager layout, FormComponent component,
		FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints );

	void fireComponentAdded( FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints );
	void fireComponentRemoved( FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints );

	void fireModelPropertyChanged( String property, int index, Object oldValue, Object newValue );
	void fireComponentFieldChanged( FormComponent component, String field, Object oldValue, Object newValue );
	void fireComponentPropertyChanged( FormComponent component, String property, int index, Object oldValue, Object newValue );
	void fireAuxiliaryPropertyChanged( FormComponent component, String property, int index, Object oldValue, Object newValue );
	void fireLayoutPropertyChanged( FormLayoutManager layout, String property, int index, Object oldValue, Object newValue );
	void fireConstraintsPropertyChanged( FormLayoutConstraints constraints, String property, int index, Object oldValue, Object newValue );

	void fireEventAdded( FormComponent component, FormEvent event, int index );
	void fireEventRemoved( FormComponent component, FormEvent event, int index );
	void fireEventFieldChanged( FormEvent event, String field, Object oldValue, Object newValue );

	void fireBindingGroupAdded( FormRoot root, FormBindingGroup bindingGroup, int index );
	void fireBindingGroupRemoved( FormRoot root, FormBindingGroup bindingGroup, int index );
	void fireBindingGroupPropertyChanged( FormBindingGroup bindingGroup, String property, int index, Object oldValue, Object newValue );
	void fireBindingAdded( FormBindingGroup bindingGroup, FormBinding binding, int index );
	void fireBindingRemoved( FormBindingGroup bindingGroup, FormBinding binding, int index );
	void fireBindingPropertyChanged( FormBinding binding, String property, int index, Object oldValue, Object newValue );
}
