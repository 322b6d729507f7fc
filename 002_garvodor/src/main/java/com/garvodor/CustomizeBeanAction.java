/*
 * Lets the user edit one selected form component with the JavaBeans Customizer named in its bean
 * info. The customizer is created, attached to the live bean instance and shown in a dialog. A
 * listener meanwhile collects valid property changes. After the dialog closes, a task queued on
 * the event thread either reloads the design pane (cancel) or writes the collected changes into
 * the form model (apply). Failures in creating or attaching the customizer are both reported to
 * the designer and shown as error dialogs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

class CustomizeBeanAction
	extends ComponentAction
{
	CustomizeBeanAction(DesignContext designer) {
		super(designer, "customize");

		MessageTable.applyActionText(this, 9728);
	}

	/**
	 * Returns null when the class has no bean info or no bean descriptor. Otherwise it returns the
	 * descriptor's customizer class, which may itself be null.
	 */
	private Class<?> findCustomizerClass(FormComponent component) {

		BeanInfo beanInfo;
		if ((beanInfo = this.designer.getBeanAccessor().getBeanInfoByName(component.getClassName())) == null) {
			return null;
		} else {
			BeanDescriptor descriptor;
			return (descriptor = beanInfo.getBeanDescriptor()) == null ? null : descriptor.getCustomizerClass();
		}
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		// Enabled only for exactly one selected component whose bean info names a customizer and
		// whose class can be found.
		return components.length == 1 && this.findCustomizerClass(components[0]) != null && this.designer.getBeanAccessor().findClass(components[0].getClassName()) != null;
	}

	@Override
	protected void performOn(ActionEvent e, FormComponent[] components) {
		FormComponent component = components[0];
		Class<?> customizerClass = this.findCustomizerClass(component);
		BeanInfoEx beanInfo = this.designer.getBeanAccessor().getBeanInfoByName(component.getClassName());
		// Re-checked because the bean info or customizer may no longer resolve when the action
		// runs.
		if (customizerClass != null && beanInfo != null) {
			String title = MessageTable.getString(9734);

			Object customizer;
			try {
				// Needs a no-arg constructor. Any Throwable, including linkage errors, is reported
				// and ends the action.
				customizer = customizerClass.getDeclaredConstructor().newInstance();
			} catch (Throwable ex) {
				String message = MessageTable.getFormattedString(9735, customizerClass.getName());
				this.designer.reportError(component.getName(), message, ex);
				Dialogs.showError(this.designer, title, message + MessageTable.getString(9737));
				return;
			}

			// The object must be both a Customizer, to receive the bean, and a Component, to be
			// placed in the dialog. Otherwise an error is shown and nothing is changed.
			if (!(customizer instanceof Customizer)) {
				Dialogs.showError(this.designer, title, MessageTable.getFormattedString(9738, customizerClass.getName()));
				return;
			}

			if (!(customizer instanceof Component)) {
				Dialogs.showError(this.designer, title, MessageTable.getFormattedString(9739, customizerClass.getName()));
				return;
			}

			Object bean;
			// Without a live bean instance there is nothing to customize, so the action silently
			// ends.
			if ((bean = this.designer.getDesignPane().getComponentValue(component)) == null) {
				return;
			}

			try {
				((Customizer) customizer).setObject(bean);
			} catch (Throwable ex) {
				String message = MessageTable.getFormattedString(9736, customizerClass.getName());
				this.designer.reportError(component.getName(), message, ex);
				Dialogs.showError(this.designer, title, message + MessageTable.getString(9737));
				return;
			}

			// collects the property changes made by the customizer; applied after the dialog was closed
			Map<String, Object> changes = new LinkedHashMap<>();
			((Customizer) customizer).addPropertyChangeListener((changeEvent) -> {
				String propertyName = changeEvent.getPropertyName();
				Object newValue = changeEvent.getNewValue();
				// Events without a property name are reported and dropped. Named ones are kept
				// only if the bean has a writable property of that name and a compatible value.
				if (propertyName != null && propertyName.length() != 0) {
					PropertyDescriptor descriptor = beanInfo.getPropertyDescriptor(propertyName);
					if (descriptor == null) {
						this.designer.reportError(component.getName(), MessageTable.getFormattedString(9741, customizerClass.getName(), propertyName), null);
					} else if (descriptor.getWriteMethod() == null) {
						this.designer.reportError(component.getName(), MessageTable.getFormattedString(9742, customizerClass.getName(), propertyName), null);
					} else if (newValue == null || StringUtils2.boxedType(descriptor.getPropertyType()).isInstance(newValue)) {
						if (newValue == null) {
							// A null is stored as FormObject.NULL_VALUE instead.
							newValue = FormObject.NULL_VALUE;
						}

						// A later change to the same property replaces the value but keeps the
						// first insertion order.
						changes.put(propertyName, newValue);
					} else {
						this.designer.reportError(component.getName(), MessageTable.getFormattedString(9743, customizerClass.getName(), propertyName, descriptor.getPropertyType().getName(), newValue.getClass().getName()), null);
					}
				} else {
					this.designer.reportError(component.getName(), MessageTable.getString(9740), null);
				}
			});
			// Blocks until the dialog closes. applied tells whether the user confirmed.
			boolean applied = Dialogs.showDialog(this.designer, title + " " + component.getName(), customizer);
			// The model update is queued on the event thread, after the current event, so it runs
			// once the dialog has fully closed.
			EventQueue.invokeLater(() -> {
				if (!applied) {
					// On cancel the design pane is rebuilt from the model, which discards whatever
					// the customizer did to the live bean.
					this.designer.getDesignPane().loadModel(this.designer.getModel());
				} else {
					if (changes.size() == 0) {
						return;
					}

					for (Map.Entry<String, Object> entry : changes.entrySet()) {
						String key = entry.getKey();
						Object value = entry.getValue();
						Object property = component.getProperty(key);
						// A new String for a message property becomes an I18nMessage built from
						// the existing resolved message plus the new text. String arrays are
						// handled the same way for message arrays.
						if (property instanceof FormMessage && value instanceof String) {
							value = new I18nMessage((I18nMessage) BundleUtils.resolveMessage((FormMessage) property, this.designer), (String) value);
						} else if (property instanceof FormMessageArray && value instanceof String[]) {
							value = new I18nMessageArray((I18nMessageArray) BundleUtils.resolveMessageArray((FormMessageArray) property, this.designer), (String[]) value);
						}

						PropertyDescriptor descriptor = beanInfo.getPropertyDescriptor(key);
						// With a descriptor the value goes through ComponentProperty. Otherwise
						// the property is set directly.
						if (descriptor != null) {
							(new ComponentProperty(this.designer, component, null, descriptor)).setValue(value);
						} else {
							component.setProperty(key, value);
						}
					}

				}
			});
		}
	}
}
