/*
 * Adapts one property of a form object for the property editor. getValue looks in three places in
 * order: a value stored in the form model (bundle messages are resolved to their text), then the
 * live instance held in value (through the bean read method or a public field), then the default
 * value. setValue unsets the stored value when it equals the default, unless force-value is on,
 * and it keeps i18n messages and message arrays in step with the designer's I18n manager.
 * Force-value and no-code flags are auxiliary booleans on a FormComponent, keyed by property name
 * plus a suffix. createActions builds the context actions from the kinds of form objects selected.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.Icon;

public class ComponentProperty
	extends DescriptorProperty
	implements FormObjectHolder, PropertyHolder
{
	/**
	 * Appended to the property name to build the auxiliary key, e.g. property "text" gives the key
	 * "text.forceValue".
	 */
	protected static final String forceValueSuffix = ".forceValue";

	DesignContext designer;
	private FormObject formObject;
	/**
	 * Live instance read by getValue when the model stores nothing. It may be the UnsetValue
	 * marker, and subclasses can substitute another object by overriding getValue2.
	 */
	private Object value;

	public ComponentProperty(DesignContext designer, FormObject formObject,
							 Object value, PropertyDescriptor descriptor) {
		super( descriptor );

		this.designer = designer;
		this.formObject = formObject;
		this.value = value;
	}

	/**
	 * Leaves form object, value and descriptor null; initialize fills them in later so the same
	 * instance can be reused.
	 */
	ComponentProperty(DesignContext designer) {
		this(designer, null, null, null);
	}

	void initialize(FormObject formObject, Object value,
					PropertyDescriptor descriptor) {
		this.formObject = formObject;
		this.value = value;
		setDescriptor(descriptor);
	}

	/**
	 * Returns an icon for the direction flags of this property, or null.
	 */
	@Override
	public Icon getStatusIcon() {
		Icon icon = null;
		// Direction flags are looked up by component name, so non-components never get a status
		// icon.
		if (formObject instanceof FormComponent) {
			int flags = designer.getDirections().getDirectionFlags(
				((FormComponent) formObject).getName(), getName());
			if (flags != 0)
				icon = getDirIcon( flags );
		}
		return icon;
	}

	/**
	 * Loaded once on first use and shared by every instance.
	 */
	static private Icon oneDirIcon;
	static private Icon noDirIcon;
	static private Icon bothDirsIcon;

	protected Icon getDirIcon(int flags) {
		// All three icons are loaded together, so checking one of them is enough.
		if (oneDirIcon == null) {
			oneDirIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#0_7x9" );
			noDirIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#2_7x9" );
			bothDirsIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#1_10x9" );
		}

		// Bits 1 and 2 together give the both-directions icon, bit 1 alone gives the one-direction
		// icon, and anything else gives the third icon: flags 3 gives both, 1 gives one, 2 gives
		// the no-direction icon.
		return ((flags & 3) == 3)
				? bothDirsIcon
				: (((flags & 1) != 0)
					? oneDirIcon
					: noDirIcon);
	}

	/**
	 * Returns an icon for the no-code and force-value flags of this property,
	 * or null.
	 */
	@Override
	public Icon getAuxiliaryIcon() {
		Icon icon = null;
		if (formObject instanceof FormComponent) {
			FormComponent component = (FormComponent) formObject;
			// Skips the auxiliary lookups entirely for components that have no auxiliary
			// properties.
			if (component.hasAuxiliary()) {
				String baseName = getName();

				if (component.getAuxiliaryPropertyBoolean(baseName + ".noCode", false))
					icon = IconLoader.loadIcon( "com/garvodor/designer/resources/actions/no_code.png" );

				// When both flags are set, the no-code and force-value icons are combined side by
				// side.
				if (component.getAuxiliaryPropertyBoolean(baseName + forceValueSuffix, false)) {
					Icon icon2 = IconLoader.loadIcon("com/garvodor/designer/resources/actions/force_value.png");
					icon = CompositeIcon.combineHorizontally(icon, icon2);
				}
			}
		}
		return icon;
	}

	@Override
	public ActionGroup createActions( BindingHandle[] properties ) {
		// check whether properties are supported
		boolean componentsSupported = (formObject instanceof FormComponent);
		boolean layoutsSupported = (formObject instanceof FormLayoutManager);
		boolean constraintsSupported = (formObject instanceof FormLayoutConstraints);
		// properties whose name starts with "$" are excluded
		boolean namedSupported = !(getName().startsWith( "$" ));

		// if there is more than one property, check whether the other
		// properties support also component actions
		if (properties.length > 1) {
			for (BindingHandle property : properties) {
				if (property instanceof ComponentProperty) {
					ComponentProperty prop = (ComponentProperty) property;
					componentsSupported |= (prop.formObject instanceof FormComponent);
					layoutsSupported |= (prop.formObject instanceof FormLayoutManager);
					constraintsSupported |= (prop.formObject instanceof FormLayoutConstraints);
					namedSupported |= !(prop.getName().startsWith( "$" ));
				}
			}
		}

		// create actions
		ActionGroup actions = new ActionGroup();

		// updater
		ActionGroup updaterGroup = new ActionGroup();
		// The updater is always present; resetting is offered only when a component is involved.
		updaterGroup.addAction( new ActionsUpdater() );
		if (componentsSupported)
			updaterGroup.addAction( new ResetValueAction() );
		actions.addAction( updaterGroup );

		// bindings
		if (componentsSupported && namedSupported && designer.getFormToolkit().supportsBindings()) {
			// The binding hook may return null, in which case no binding actions are added.
			ActionGroup bindingActions = DesignerHooks2.getBindingResult(designer, properties);
			if (bindingActions != null)
				actions.addAction(bindingActions);
		}

		// I18n
		if ((componentsSupported || constraintsSupported) && designer.getFormToolkit().supportsStrings()) {
			actions.addActions( new Action[] {
				new ExternalizeStringAction(),
				new InternalizeStringAction()
			} );
		}

		// The boolean-toggle and no-code actions need a component and a property name that does
		// not start with "$".
		if (componentsSupported && namedSupported)
			actions.addActions( new Action[] {
				new BooleanPropertyToggleAction(),
				new NoCodeToggleAction(),
			} );

		return actions;
	}

	public DesignContext getDesigner() {
		return designer;
	}

	@Override
	public FormObject getFormObject() {
		return formObject;
	}

	@Override
	public Object getValue2() {
		return value;
	}

	@Override
	public Object getValue() {
		// The model's stored value wins over the live instance; only when nothing is stored is the
		// instance or the default consulted.
		String name = getName();
		Object propValue = null;

		// check whether there is a property
		Object objProperty = formObject.getProperty( name );
		if (objProperty != null) {
			// Stored messages are turned into their resolved form for the editor, while the model
			// keeps the message reference.
			if (objProperty instanceof FormMessage)
				return BundleUtils.resolveMessage( (FormMessage) objProperty, designer );
			if (objProperty instanceof FormMessageArray)
				return BundleUtils.resolveMessageArray( (FormMessageArray) objProperty, designer );
			return objProperty;
		}

		Object o = getValue2();

		// get property or field value
		if (o != null) {
			assert !(o instanceof ComponentNode);
			assert !(o instanceof LayoutNode);
			// UnsetValue marks an instance that cannot supply this property, so no value is
			// reported.
			if (o instanceof UnsetValue)
				return null; // no property

			PropertyDescriptor descriptor = getDescriptor();
			Method read = descriptor.getReadMethod();
			// A "readMethod2" descriptor attribute takes priority over the normal read method. It
			// is invoked with a null target and the instance as its only argument.
			Method read2 = (Method) descriptor.getValue( "readMethod2" );
			if (read != null || read2 != null) {
				Method method = read;
				Object instance = o;
				Object[] args = null;
				if (read2 != null) {
					method = read2;
					instance = null;
					args = new Object[] { o };
				}

				try {
					try {
						propValue = method.invoke( instance, args );
					} catch (IllegalAccessException ex) {
						// If access is denied, accessibility is forced on and the same call is
						// retried once.
						method.setAccessible( true );
						propValue = method.invoke( instance, args );
					}
				} catch (Exception ex) {
					// A failure is reported unless the descriptor has a "since" attribute and the
					// read method is declared in a class other than the instance's exact class.
					if (descriptor.getValue( "since" ) == null || read.getDeclaringClass() == o.getClass())
						reportError(formObject, ResourceMessages.formatMessage(ResourceMessages.GET_PROPERTY_FAILED, name), ex);
				}
			} else {
				try {
					// Without any read method, the value comes from a public field of the same
					// name; a missing field quietly yields null.
					propValue = o.getClass().getField( name ).get( o );
				} catch (NoSuchFieldException ex) {
					// no field
					propValue = null;
				} catch (Exception ex) {
					reportError(formObject, ResourceMessages.formatMessage(ResourceMessages.GET_FIELD_FAILED, name), ex);
				}
			}

			// if property/field has unknown value, return null
			if (propValue instanceof UndefinedValue)
				propValue = null;
		} else {
			// no instance - get property default value
			propValue = getDefaultValue();
			// BeanAccessor.NO_VALUE means no default is known, so null is returned.
			if (propValue == BeanAccessor.NO_VALUE)
				propValue = null;
		}
		return propValue;
	}

	@Override
	public void setValue(Object value) {
		// An editor null becomes the explicit NULL_VALUE marker, and the editor's DEFAULT_VALUE
		// marker becomes null, meaning "unset".
		if (value == null)
			value = FormObject.NULL_VALUE;
		else if (value == FormPropertyEditor.DEFAULT_VALUE)
			value = null;

		// if value equals default value and force-value is not set, unset property
		Object defaultValue = getDefaultValue();
		String name = getName();
		// With force-value off, a value equal to the default is removed from the model rather than
		// stored. If the previous value was a message, it is handed back to the I18n manager.
		if (!isForceValue() && defaultValue != BeanAccessor.NO_VALUE && valuesEqual(defaultValue, value)) {
			Object oldValue = getValue();
			ComponentCreator.setProperty(formObject, name, null);

			// check whether externalized
			if (oldValue instanceof I18nMessage)
				designer.getI18nManager().externalizeMessage( (FormMessage) oldValue );
			return;
		}

		Object oldValue = getValue();
		// Nothing is written when the new value equals the current one.
		if (valuesEqual(value, oldValue))
			return;

		FormMessage oldMessage = null;
		if (value instanceof I18nMessage) {
			I18nMessage messageNew = (I18nMessage) value;

			// activate internationalization feature
			I18nManager i18nManager = designer.getI18nManager();
			// The first i18n value activates internationalization, using the message's fallback as
			// bundle base name and adding the default locale.
			if (!i18nManager.isI18nActive()) {
				i18nManager.setBundleBaseName( messageNew.getFallback() );
				i18nManager.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
			}

			// if old value was already an I18n message,
			// then simply change the text
			boolean alreadyI18nMessage = false;
			if (oldValue instanceof I18nMessage) {
				I18nMessage messageOld = (I18nMessage) oldValue;

				// A changed key renames the old message. The same key with the same base name only
				// needs its text updated, so the model is left as it is.
				if (!messageNew.getKey().equals( messageOld.getKey() ))
					i18nManager.renameMessage( messageOld, messageNew );
				else if (StringUtils.equalsSafe( messageOld.getBaseName(), messageNew.getBaseName() ))
					alreadyI18nMessage = true;
			}

			// set/update text
			designer.setMessageText( messageNew, messageNew.getText(), messageNew.getHint() );
			if (alreadyI18nMessage)
				return;

			// The model stores a plain FormMessage reference by base name and key, not the I18n
			// value with its text.
			value = new FormMessage(messageNew.getBaseName(), messageNew.getKey());
		} else if (oldValue instanceof I18nMessage)
			oldMessage = (FormMessage) oldValue;

		FormMessageArray oldMessageArray = null;
		if (value instanceof I18nMessageArray) {
			I18nMessageArray arrayNew = (I18nMessageArray) value;
			String[] values = arrayNew.getValues();

			// if old value was already an I18n message array,
			// then simply change all texts
			boolean alreadyI18nMessageArray = false;
			int oldLength = 0;
			if (oldValue instanceof I18nMessageArray) {
				I18nMessageArray arrayOld = (I18nMessageArray) oldValue;
				oldLength = arrayOld.getLength();

				// An array counts as unchanged in structure only when key, base name and length
				// all match; then only texts are updated and the model is untouched.
				alreadyI18nMessageArray = StringUtils.equalsSafe( arrayOld.getKey(), arrayNew.getKey() ) &&
					StringUtils.equalsSafe( arrayOld.getBaseName(), arrayNew.getBaseName() ) &&
					arrayOld.getLength() == arrayNew.getLength();
			}

			// set/update texts
			for (int i = 0; i < values.length; i++) {
				FormMessage messageNew = arrayNew.getMessage( i );
				// Only texts that differ from the designer's current text are written.
				if (!StringUtils.equalsSafe( designer.getMessageText( messageNew ), values[i] ))
					designer.setMessageText( messageNew, values[i], "TODO" );
			}
			if (alreadyI18nMessageArray)
				return;

			// pass messages beyond the new length to the i18n manager
			if (values.length < oldLength) {
				I18nManager i18nManager = designer.getI18nManager();
				for (int i = values.length; i < oldLength; i++)
					i18nManager.addMessage( arrayNew.getMessage( i ) );
			}

			value = new FormMessageArray(arrayNew.getBaseName(), arrayNew.getKey(), arrayNew.getLength());
		} else if (oldValue instanceof I18nMessageArray)
			oldMessageArray = (FormMessageArray) oldValue;

		// let value-resolver service (if available) modify the value
		ValueResolver valueResolver = designer.getFormToolkit().createInstances(ValueResolver.class);
		if (valueResolver != null) {
			ObjectHolder<FormMessage> oldMessageHolder = new ObjectHolder<FormMessage>();
			value = valueResolver.resolve(formObject, name, value, oldValue, designer, oldMessageHolder);
			if (oldMessageHolder.value != null)
				oldMessage = oldMessageHolder.value;
		}

		// change property
		formObject.setProperty(name, value);

		// externalize message or message array
		if (oldMessage != null)
			designer.getI18nManager().externalizeMessage( oldMessage );
		if (oldMessageArray != null)
			designer.getI18nManager().externalizeMessageArray( oldMessageArray );
	}

	/**
	 * Treats identical references, including two nulls, as equal, and otherwise requires equals to
	 * hold in both directions.
	 */
	static boolean valuesEqual(Object value1, Object value2) {
		if (value1 == value2)
			return true; // same object or both null

		if (value1 == null || value2 == null)
		{
			// note: both cannot be null because previous check would have returned true
			return false;
		}

		// test whether value equals() to each other
		return (value1.equals(value2) && value2.equals(value1));
	}

	@Override
	public boolean isModified() {
		// Any stored entry counts as modified, including the explicit NULL_VALUE marker.
		return formObject.getProperty( getName() ) != null;
	}

	/**
	 * Get default property value.
	 *
	 * @return	default value
	 *			or FormObject.NULL_VALUE if default is null
	 *			or BeanAccessor.NO_VALUE if not specified
	 */
	public Object getDefaultValue() {
		// use provided default value first
		Object defaultValue = null;
		PropertyDescriptor descriptor = getDescriptor();
		// A default carried by a DefaultPropertyDescriptor takes precedence. A null there falls
		// through to the designer's value provider, which only serves components.
		if (descriptor instanceof DefaultPropertyDescriptor)
			defaultValue = ((DefaultPropertyDescriptor)descriptor).getDefaultValue();
		if (defaultValue != null)
			return defaultValue;

		// query value provider
		if (!(formObject instanceof FormComponent))
			return BeanAccessor.NO_VALUE;
		return designer.getValueProvider().provideValue((FormComponent) formObject, getName());
	}

	@Override
	public boolean isHidden() {
		// A property is hidden when a live instance exists but hasReadMethod() reports no read
		// method.
		return super.isHidden() ||
			getValue2() != null && !hasReadMethod();
	}

	@Override
	public boolean isReadOnly() {
		// An UnsetValue instance makes the property read-only.
		return super.isReadOnly() || getValue2() instanceof UnsetValue;
	}

	@Override
	public boolean canRestoreDefault() {
		// A descriptor attribute "notRestoreDefault" equal to Boolean.TRUE blocks restoring.
		return isModified() &&
			// can be disabled for some properties
			getDescriptor().getValue("notRestoreDefault") != Boolean.TRUE &&
			!isReadOnly();
	}

	/**
	 * The key of the property's message in the resource bundle, or null if its value is no
	 * message.
	 */
	public String getMessageKey() {
		IFormMessage message = BundleUtils.toFormMessage(formObject.getProperty(getName()));
		return (message != null) ? message.getKey() : null;
	}

	@Override
	public void restoreDefault() {
		String name = getName();
		Object oldValue = formObject.getProperty(name);
		IFormMessage oldMessage = BundleUtils.toFormMessage(oldValue);

		// remove property value
		Object value = null;

		// if property has force-value set, set value to default value
		if (isForceValue()) {
			Object defaultValue = getDefaultValueOrNull();
			if (defaultValue != BeanAccessor.NO_VALUE)
				value = defaultValue;
		}

		// set value to null or default value
		ComponentCreator.setProperty(formObject, name, value);

		// update i18n manager for old message
		if (oldMessage != null)
			designer.getI18nManager().externalizeMessage( oldMessage );
	}

	@Override
	public boolean canSetNull() {
		// Only components with a reference type qualify; a primitive type fails the
		// isAssignableFrom check. A "notNull" descriptor attribute of Boolean.TRUE also disables
		// it.
		return formObject instanceof FormComponent &&
			getType() != null &&
			Object.class.isAssignableFrom( getType() ) &&
			// can be disabled for some properties
			getDescriptor().getValue("notNull") != Boolean.TRUE &&
			!isReadOnly();
	}

	@Override
	public void setNull() {
		String name = getName();
		Object oldValue = formObject.getProperty(name);
		IFormMessage oldMessage = BundleUtils.toFormMessage(oldValue);

		// set property value to null
		ComponentCreator.setProperty(formObject, getName(), FormObject.NULL_VALUE);

		// update i18n manager for old message
		if (oldMessage != null)
			designer.getI18nManager().externalizeMessage( oldMessage );
	}

	@Override
	public boolean isResettable() {
		return formObject instanceof FormComponent && !isReadOnly();
	}

	@Override
	public boolean isForceValue() {
		// Force-value exists only for components, because it is kept as a component auxiliary
		// property.
		if (!(formObject instanceof FormComponent))
			return false;

		FormComponent component = (FormComponent) formObject;
		return component.getAuxiliaryPropertyBoolean(getName() + forceValueSuffix, false);
	}

	@Override
	public void setForceValue(boolean forceValue) {
		// Setting the flag to its current state changes nothing.
		if (forceValue == isForceValue())
			return;

		FormComponent component = (FormComponent) formObject;
		String name = getName();

		// set boolean force-value aux property
		String forceValueName = name + forceValueSuffix;
		component.auxiliary().setPropertyBoolean(forceValueName, forceValue, false);

		// The flag is written before this check, which reads the model. Switching on with nothing
		// stored writes the default so it is kept explicitly. Switching off with a stored value
		// equal to the default removes it again.
		boolean hasProperty = isModified();
		if (forceValue && !hasProperty) {
			// if property is not set, then set it now to the default value
			Object defaultValue = getDefaultValueOrNull();
			if (defaultValue != BeanAccessor.NO_VALUE)
				formObject.setProperty(name, defaultValue);
		} else if (!forceValue && hasProperty) {
			// if value is same as default value, then unset property value
			Object defaultValue = getDefaultValueOrNull();
			if (valuesEqual(getValue(), defaultValue))
				formObject.setProperty(name, null);
		}
	}

	/**
	 * Returns NO_VALUE unchanged, so callers still test for it.
	 */
	private Object getDefaultValueOrNull() {
		// same as getDefaultValue() but use NULL_VALUE if default value is null
		Object defaultValue = getDefaultValue();
		if (defaultValue == null)
			defaultValue = FormObject.NULL_VALUE;
		return defaultValue;
	}


	//---- I18n ---------------------------------------------------------------

	private boolean hasMessageSupport() {
		// Message actions need active i18n, a component or layout constraints, a value type and
		// editor that BundleUtils accepts as bindable, and a writable property.
		return designer.getI18nManager().isI18nActive() &&
			(formObject instanceof FormComponent || formObject instanceof FormLayoutConstraints) &&
			BundleUtils.isValueBindable( getName(), getType(), getEditorClass() ) &&
			!isReadOnly();
	}

	public boolean canExternalize() {
		// Externalizing is offered only when the stored model value is a string value according to
		// BundleUtils.
		return hasMessageSupport() &&
			BundleUtils.isStringValue( getName(), formObject.getProperty( getName() ) );
	}

	public void externalize() {
		if (!canExternalize())
			return;

		BundleUtils.externalizeProperty( designer.getI18nManager(), designer.getRoot(),
			formObject, getName(), "TODO" );
	}

	public boolean canInternalize() {
		// Internalizing is offered only when the stored value converts to a form message.
		return hasMessageSupport() &&
			BundleUtils.toFormMessage( formObject.getProperty( getName() ) ) != null;
	}

	public void internalize() {
		if (!canInternalize())
			return;

		String name = getName();
		Object message = formObject.getProperty( name );
		IFormMessage formMessage = BundleUtils.toFormMessage( message );
		// This property is internalized first, then internalizeAll is called on the I18n manager.
		BundleUtils.internalizeProperty( designer, formObject, name, formMessage );
		BundleUtils.internalizeAll( designer.getI18nManager() );
	}


	//---- utility methods ---------------------------------------------------

	/**
	 * Reports a property error to the designer.
	 */
	private void reportError(FormObject formObject, String message, Throwable ex) {
		// Only components have a name to attach to the report; for other objects the name is null.
		String formElementName = (formObject instanceof FormComponent)
				? ((FormComponent)formObject).getName()
				: null;
		designer.reportError( formElementName, message, ex );
	}


	//---- class methods ------------------------------------------------------

	public static BindingHandle[] createProperties(DesignContext designer, FormObject formObject,
								Object value, PropertyDescriptor[] descriptors) {
		// Null descriptors give an empty array rather than null.
		if (descriptors == null)
			return new BindingHandle[0];

		BindingHandle[] properties = new BindingHandle[descriptors.length];

		for (int i = 0; i < properties.length; i++) {
			PropertyDescriptor descriptor = descriptors[i];
			// A DefaultPropertyDescriptor builds its own property type. Other descriptors get a
			// plain ComponentProperty, and all of them share the same form object and instance.
			if (descriptor instanceof DefaultPropertyDescriptor)
				properties[i] = ((DefaultPropertyDescriptor)descriptor).
					createProperty(designer, formObject, value);
			else
				properties[i] = new ComponentProperty(designer, formObject, value, descriptor);
		}

		return properties;
	}
}
