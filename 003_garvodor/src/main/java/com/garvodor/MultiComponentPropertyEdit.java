/*
 * Edits one property across several form objects through a single delegate ComponentProperty.
 * objects, values and the optional descriptors array are parallel by index. Before each per-object
 * query or change, loadDelegate(i) re-initializes the delegate for object i, so the delegate only
 * reflects the object loaded last. Queries such as isModified or canSetNull answer true if any
 * object does, actions apply only to objects that allow them, and getValue reports the first
 * object's value. setValue writes the first object directly and adapts the value for the others.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.ObjectCloner;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.Icon;

/**
 * The multi component property edit is a component property that applies changes
 * to multiple components (form objects).
 */
public class MultiComponentPropertyEdit
	extends ComponentProperty
	implements FormObjectsProvider, ValueProperty
{
	private final FormObject[] objects;
	private final Object[] values;
	/**
	 * Set only by the array constructor; when non-null, loadDelegate takes per-object descriptors
	 * from it instead of descriptor.
	 */
	private PropertyDescriptor[] descriptors;
	/**
	 * Set only by the single-descriptor constructor, where values may be null.
	 */
	private PropertyDescriptor descriptor;
	private final ComponentProperty delegate;

	public MultiComponentPropertyEdit(DesignContext designer, FormObject[] objects, Object[] values,
		PropertyDescriptor[] propertyDescriptors)
	{
		// objects, values and propertyDescriptors must be non-empty; index 0 seeds the superclass.
		super(designer, objects[0], values[0], propertyDescriptors[0]);

		this.objects = objects;
		this.values = values;
		this.descriptors = propertyDescriptors;

		// descriptor is still null here, so the default createDelegate returns a plain
		// ComponentProperty in this mode.
		delegate = createDelegate();
	}

	public MultiComponentPropertyEdit(DesignContext designer, FormObject[] objects, Object[] values,
		PropertyDescriptor propertyDescriptor)
	{
		super(designer, objects[0], (values != null) ? values[0] : null, propertyDescriptor);

		this.objects = objects;
		this.values = values;
		this.descriptor = propertyDescriptor;

		delegate = createDelegate();
	}

	/**
	 * Called from the constructors, so an override runs before subclass fields are assigned. A
	 * DefaultPropertyDescriptor builds its own property, which must be a ComponentProperty for the
	 * cast.
	 */
	protected ComponentProperty createDelegate() {
		if (descriptor instanceof DefaultPropertyDescriptor) {
			return (ComponentProperty)
				((DefaultPropertyDescriptor) descriptor).createProperty(designer, null, null);
		}
		return new ComponentProperty(designer);
	}

	private void loadDelegate(int index) {
		if (descriptors != null) {
			delegate.initialize(objects[index], values[index], descriptors[index]);
		} else {
			delegate.initialize(objects[index], (values != null) ? values[index] : null,
				descriptor);
		}
	}

	/**
	 * Gets status icon from directives for all involved components and this property.
	 * Shows the icon translucent if some, but not all components have the flags set.
	 */
	@Override
	public Icon getStatusIcon() {
		// Counts how many objects have direction bit 1 and how many have bit 2, and collects all
		// bits in flagsUnion; objects that are not FormComponents add nothing but still count in
		// objects.length.
		int noCodeCount = 0;
		int forceValueCount = 0;
		int flagsUnion = 0;
		String keyPrefix = getName();
		for (FormObject object : objects) {
			if (object instanceof FormComponent) {
				// get effective flags
				int flags = designer.getDirections().getDirectionFlags(((FormComponent) object).getName(), keyPrefix);

				if (flags != 0) {
					if ((flags & 1) != 0) noCodeCount++;
					if ((flags & 2) != 0) forceValueCount++;
					flagsUnion |= flags;
				}
			}
		}

		Icon statusIcon = null;
		if (flagsUnion != 0) {
			statusIcon = getDirIcon(flagsUnion);

			// E.g. with three objects of which two have bit 1, noCodeCount 2 differs from 3, so
			// the icon is drawn translucent.
			if ((noCodeCount > 0 && noCodeCount != objects.length) ||
				(forceValueCount > 0 && forceValueCount != objects.length))
			{
				statusIcon = new TranslucentIcon(statusIcon);
			}
		}

		return statusIcon;
	}

	/**
	 * Gets auxiliary icon from all involved components and this property.
	 * Shows an icon translucent if some, but not all components have it set.
	 */
	@Override
	public Icon getAuxiliaryIcon() {
		int noCodeCount = 0;
		int forceValueCount = 0;
		for (FormObject object : objects) {
			if (object instanceof FormComponent) {
				FormComponent comp = (FormComponent) object;
				if (comp.hasAuxiliary()) {
					String keyPrefix = getName();
					// Reads the "<name>.noCode" and "<name>.forceValue" auxiliary booleans,
					// defaulting to false.
					if (comp.getAuxiliaryPropertyBoolean(keyPrefix.concat(".noCode"), false)) {
						noCodeCount++;
					}
					if (comp.getAuxiliaryPropertyBoolean(keyPrefix.concat(".forceValue"), false)) {
						forceValueCount++;
					}
				}
			}
		}

		Icon noCodeIcon = null;
		Icon forceValueIcon = null;
		if (noCodeCount > 0) {
			noCodeIcon = IconLoader.loadIcon("com/garvodor/designer/resources/actions/no_code.png");
			if (noCodeCount != objects.length) {
				noCodeIcon = new TranslucentIcon(noCodeIcon);
			}
		}
		if (forceValueCount > 0) {
			forceValueIcon = IconLoader.loadIcon("com/garvodor/designer/resources/actions/force_value.png");
			if (forceValueCount != objects.length) {
				forceValueIcon = new TranslucentIcon(forceValueIcon);
			}
		}

		// Either icon may be null when no object has that setting.
		return CompositeIcon.combineHorizontally(noCodeIcon, forceValueIcon);
	}

	/**
	 * Gets the distinct message keys of all components, separated by newlines,
	 * or null if no component has one.
	 */
	@Override
	public String getMessageKey() {
		// Created lazily, so null is returned when no object has a key. E.g. keys "a", null, "a",
		// "b" give "a\nb", in first-seen order.
		ArrayList<String> keys = null;
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			String mk = delegate.getMessageKey();
			if (mk != null) {
				if (keys == null) {
					keys = new ArrayList<>();
				}
				if (!keys.contains(mk)) {
					keys.add(mk);
				}
			}
		}
		return (keys != null) ? StringUtils.join(keys.toArray(new String[keys.size()]), "\n") : null; //NON-NLS
	}

	@Override
	public FormObject[] getFormObjects() {
		return objects;
	}

	@Override
	public Object getValue() {
		loadDelegate(0);
		return delegate.getValue();
	}

	@Override
	public void setValue(Object value) {
		if (value instanceof I18nMessage) {
			loadDelegate(0);
			delegate.setValue(value);

			// The text and hint of the new message are carried over to the remaining objects.
			String translation = ((I18nMessage) value).getText();
			String remark = ((I18nMessage) value).getHint();

			for (int i = 1; i < objects.length; i++) {
				loadDelegate(i);

				Object returnValue = delegate.getValue();
				if (returnValue instanceof I18nMessage) {
					// keep the existing message, replace its text
					I18nMessage oldValue = (I18nMessage) returnValue;
					// Keeps the object's existing message and only swaps its text.
					returnValue = new I18nMessage(oldValue, translation);

				} else if (returnValue != null) {
					returnValue = translation;

				} else {
					I18nManager i18n = designer.getI18nManager();
					// A null old value gets a fresh key only when i18n is active and
					// auto-externalizing; otherwise the plain text is stored.
					if (i18n.isI18nActive() && i18n.isAutoExternalize()) {
						// create a new key for this component with the same text
						String key = i18n.getLocalizedString(delegate.getFormObject(),
							delegate.getName());
						returnValue = new I18nMessage(null, key, translation, remark, null);
					} else {
						// use the same value
						returnValue = translation;
					}
				}
				delegate.setValue(returnValue);
			}

		} else if (value instanceof I18nMessageArray || value instanceof String[]) {

			loadDelegate(0);
			delegate.setValue(value);

			// get selected values
			String[] selectedValues = (value instanceof I18nMessageArray)
				? ((I18nMessageArray) value).getValues()
				: (String[]) value;

			// adjust selections for other components
			for (int i = 1; i < objects.length; i++) {
				loadDelegate(i);
				Object returnValue = delegate.getValue();
				// An existing array wrapper keeps its own settings and only takes the new values.
				if (returnValue instanceof I18nMessageArray) {
					// keep properties of array value wrapper
					returnValue = new I18nMessageArray(
						(I18nMessageArray) returnValue, selectedValues);
				} else {
					// just use values
					returnValue = selectedValues;
				}
				delegate.setValue(returnValue);
			}

		} else {

			for (int i = 0; i < objects.length; i++) {
				loadDelegate(i);
				// Objects after the first receive ObjectCloner.cloneObject(value) rather than the
				// same reference.
				delegate.setValue((i == 0)
					? value
					: ObjectCloner.cloneObject(value));
			}
		}
	}

	@Override
	public boolean isModified() {
		// Returns true as soon as any object reports a modification; the delegate then stays
		// loaded with that object.
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.isModified()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canRestoreDefault() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canRestoreDefault()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void restoreDefault() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			// Restored only on objects whose delegate allows it; the others are left alone.
			if (delegate.canRestoreDefault()) {
				delegate.restoreDefault();
			}
		}
	}

	@Override
	public boolean canSetNull() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canSetNull()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setNull() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canSetNull()) {
				delegate.setNull();
			}
		}
	}

	@Override
	public boolean isResettable() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.isResettable()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isForceValue() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.isForceValue()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setForceValue(boolean forceValue) {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			// Gated by isResettable rather than isForceValue, so only objects reporting resettable
			// get the new flag.
			if (delegate.isResettable()) {
				delegate.setForceValue(forceValue);
			}
		}
	}

	@Override
	public boolean canExternalize() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canExternalize()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void externalize() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canExternalize()) {
				delegate.externalize();
			}
		}
	}

	@Override
	public boolean canInternalize() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canInternalize()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void internalize() {
		for (int i = 0; i < objects.length; i++) {
			loadDelegate(i);
			if (delegate.canInternalize()) {
				delegate.internalize();
			}
		}
	}

	@Override
	public boolean hasSameValues() {
		loadDelegate(0);
		Object value0 = delegate.getValue();
		// Messages are compared by text only, so two messages with different keys but the same
		// text count as equal.
		if (value0 instanceof I18nMessage) {
			value0 = ((I18nMessage) value0).getText();
		}

		for (int i = 1; i < objects.length; i++) {
			loadDelegate(i);
			Object value1 = delegate.getValue();
			if (value1 instanceof I18nMessage) {
				value1 = ((I18nMessage) value1).getText();
			}
			if (!valuesEqual(value0, value1)) {
				return false;
			}
		}
		return true;
	}

	public static BindingHandle[] createProperties(DesignContext designer, FormObject[] objects,
		Object[] values, PropertyDescriptor[] propertyDescriptors)
	{
		// Null descriptors give an empty array, never null.
		if (propertyDescriptors == null) {
			return new BindingHandle[0];
		}

		BindingHandle[] properties = new BindingHandle[propertyDescriptors.length];
		for (int i = 0; i < properties.length; i++) {
			// Each property shares the same objects and values arrays and uses the
			// single-descriptor constructor.
			properties[i] = new MultiComponentPropertyEdit(designer, objects, values,
				propertyDescriptors[i]);
		}

		return properties;
	}
}
