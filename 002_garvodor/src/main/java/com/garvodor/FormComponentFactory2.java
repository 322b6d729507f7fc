package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.ObjectCloner;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Instantiates components and applies the properties of form objects to them.
 */
public abstract class FormComponentFactory2 extends DesignerContext {
	/**
	 * Property name, starting with "$", passed through to setSpecialProperty instead of a bean
	 * setter.
	 */
	public static final String SET_COMPONENT_NAMES_KEY = "$setComponentNames";

	/**
	 * Also starts with "$", so applyToObject skips it and setPropertyValue hands it to
	 * setSpecialProperty.
	 */
	public static final String BUTTON_GROUP_KEY = "$buttonGroup";

	protected final DesignContext model;
	private BeanInstantiator beanInstantiator;
	/**
	 * One instance per class name, shared by all components of that class and used to read default
	 * property values. Cleared by initialize and release.
	 */
	private final HashMap<String, Object> instanceCache = new HashMap<>();
	protected final HashMap<String, Icon> iconCache = new HashMap<>();
	protected final HashMap<String, String> shortDescriptionCache = new HashMap<>();
	protected final HashMap<String, String> htmlNameCache = new HashMap<>();
	/**
	 * Created lazily. Null means no missing class has been reported yet. initialize resets it, so
	 * a class that is still missing is reported again.
	 */
	private Set<String> missingClassNames;
	/**
	 * Created on the first property that has a non-null value but no descriptor or setter.
	 */
	private PropertyChangeQueue unsupportedPropertyStore;

	// action ids
	public static final String UNDO_ACTION = "undo";
	public static final String REDO_ACTION = "redo";
	public static final String CUT_ACTION = "cut-to-clipboard";
	public static final String COPY_ACTION = "copy-to-clipboard";
	public static final String PASTE_ACTION = "paste-from-clipboard";
	public static final String DUPLICATE_ACTION = "duplicate";
	public static final String RENAME_ACTION = "rename";
	public static final String DELETE_ACTION = "delete";
	public static final String CUSTOMIZE_ACTION = "customize";
	public static final String REFRESH_ACTION = "refresh";
	public static final String MOVE_UP_ACTION = "move-up";
	public static final String MOVE_DOWN_ACTION = "move-down";
	public static final String BRING_TO_FRONT_ACTION = "bring-to-front";
	public static final String BRING_FORWARD_ACTION = "bring-forward";
	public static final String SEND_BACKWARD_ACTION = "send-backward";
	public static final String SEND_TO_BACK_ACTION = "send-to-back";
	public static final String MORPH_BEAN_ACTION = "morph-bean";

	protected FormComponentFactory2(DesignContext model) {
		this.model = model;

		beanInstantiator = BeanInstantiator.create(model.getBeanRegistry(), model.getClassLoader());

		BeanInfoSearchPath.initialize();
	}

	public ClassLoader getClassLoader() {
		return model.getClassLoader();
	}

	@Override
	void initialize() {
		// Rebuilt from the model's current registry and class loader. The caches below are dropped
		// so nothing built from the previous loader is reused.
		beanInstantiator = BeanInstantiator.create(model.getBeanRegistry(), model.getClassLoader());

		instanceCache.clear();
		iconCache.clear();
		shortDescriptionCache.clear();
		missingClassNames = null;
	}

	@Override
	void release() {
		// Only the cached instances are dropped; icons and descriptions stay cached.
		instanceCache.clear(); // release instance cache
	}

	// Actions -------------------------------------------

	@Override
	public BaseAction[] getPaletteItems() {
		return new BaseAction[] { new UndoAction(model), new RedoAction(model), new CutAction(model),
				new CopyAction(model), new PasteFromClipboardAction(model), new DuplicateAction(model),
				new RenameAction2(model), new DeleteAction(model), new CustomizeBeanAction(model),
				new RefreshAction2(model),
				new MoveUpAction(model, null), new MoveDownAction(model, null), new BringToFrontAction(model, null),
				new BringForwardAction(model, null),
				new SendBackwardAction(model, null), new SendToBackAction(model, null) };
	}

	@Override
	public BaseAction createItem(String id, FormComponent[] sourceComps) {
		// Only the six z-order and move ids get an action for the given components. Any other id,
		// including the other palette ids, yields null.
		if (id.equals("move-up"))
			return new MoveUpAction(model, sourceComps);
		if (id.equals("move-down"))
			return new MoveDownAction(model, sourceComps);
		if (id.equals("bring-to-front"))
			return new BringToFrontAction(model, sourceComps);
		if (id.equals("bring-forward"))
			return new BringForwardAction(model, sourceComps);
		if (id.equals("send-backward"))
			return new SendBackwardAction(model, sourceComps);
		if (id.equals("send-to-back"))
			return new SendToBackAction(model, sourceComps);

		return null;
	}

	// Component ---------------------------------------------

	@Override
	public ActionGroup createPopupActions(FormSelectable[] nodes) {
		return null;
	}

	@Override
	public Action createDefaultAction(FormSelectable[] nodes) {
		return null;
	}

	@Override
	public PropertyDescriptor[] getBeanProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getSelectionProperties(FormSelectable[] nodes) {
		return null;
	}

	@Override
	public Backdrop[] getAdditionalProperties(FormComponent component) {
		return null;
	}

	// Component creation and instantiation ---------------------

	private Object loadComponentInstance(String uriString)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		model.ensureReady();

		// Loading and instantiation errors are not caught here; callers decide whether to report
		// or ignore them.
		Class clazz = getClassLoader().loadClass(uriString);

		// instantiate the component
		return beanInstantiator.instantiate(clazz);
	}

	/**
	 * Creates an instance of the given form component and applies its properties.
	 * <p>
	 * If the instantiation fails, the error is reported and a replacement object is
	 * returned.
	 */
	@Override
	public Object createComponent(FormComponent component) {
		model.ensureReady();

		String uriString = component.getClassName();

		// try to instantiate the component itself
		try {
			// Any Throwable from here on, including linkage errors, is reported and replaced by a
			// placeholder. Containers get getObjectValue, other components getStringValue.
			Object comp = loadComponentInstance(uriString);

			// customize component before applying properties
			configureComponent(comp, component);

			// apply properties
			applyToObject(comp, component, true);

			return comp;
		} catch (Throwable ex) {
			// report error
			model.reportError(component.getName(), MessageTable.getString(2560), uriString, ex);

			// return something that works as a replacement for broken component
			if (component instanceof FormContainer)
				return getObjectValue(uriString);
			else
				return getStringValue(uriString);
		}
	}

	/**
	 * Instantiates the constraints object for the given form constraints.
	 */
	@Override
	public Object instantiateLayout(FormLayoutConstraints constraints)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		model.ensureReady();

		Class clazz = constraints.getConstraintsClass();
		// A null constraints class means the form constraints object itself is used as the
		// constraint.
		if (clazz == null) {
			return constraints;
		} else if (clazz == String.class) {
			// simple string constraints like "North", "Center", etc
			return constraints.getProperty("value");
		} else {
			// Needs an accessible no-argument constructor. Passing false means no bean info, so
			// properties go through the generic setter or field path.
			Object obj = clazz.getDeclaredConstructor().newInstance();
			applyToObject(obj, constraints, false);
			return obj;
		}
	}

	// Property values ----------------------------------------

	/**
	 * Returns {@link #UNSET} if no default value is available.
	 */
	@Override
	public Object getPropertyValue(FormComponent component, String propertyName) {
		return resolvePropertyValue(component, propertyName, false);
	}

	/**
	 * Lookup order: the resolveObjectProperty hook, then getCustomPropertyValue (only when cloned
	 * is true), then the bean read method. Every failed step returns UNSET.
	 */
	private Object resolvePropertyValue(FormComponent component, String propertyName, boolean cloned) {
		model.ensureReady();

		String uriString = component.getClassName();
		Object instance = getComponentInstance(uriString);
		if (instance == null)
			return UNSET;

		// check whether object has property that is not a bean property
		Object value = resolveObjectProperty(instance, propertyName, cloned);
		if (value != UNSET)
			return value;

		// Only setPropertyValue passes true, so special values are consulted only when resetting
		// an unset property.
		if (cloned) {
			// check special properties
			value = getCustomPropertyValue(instance, propertyName);
			if (value != null)
				return value;
		}

		BeanInfoEx beanInfo = getBeanInfoByName(uriString);
		if (beanInfo == null)
			return UNSET;

		PropertyDescriptor propDesc = beanInfo.getPropertyDescriptor(propertyName);
		if (propDesc == null)
			return UNSET;

		Method readMethod = propDesc.getReadMethod();
		// A readMethod2 takes precedence. It is invoked with a null target and the instance as its
		// only argument.
		Method readMethod2 = (Method) propDesc.getValue("readMethod2");
		if (readMethod == null && readMethod2 == null)
			return UNSET;

		// The designer context is started around the creation only when the current look and feel
		// differs from the design one, and always stopped in finally.
		if (component != null && propDesc.getValue("variableDefault") == Boolean.TRUE) {
			// the default value depends on the component, so read it from a
			// newly created instance instead of the cached one
			boolean needOnStop = UIManager.getLookAndFeel() != model.getDesignLookAndFeel();
			try {
				if (needOnStop)
					model.getDesignerContext().onStart();

				Object comp = createComponent(component);
				// keep the cached instance if only a placeholder could be created
				if (!(comp instanceof DesignPlaceholder))
					instance = comp;
			} catch (Exception ex) {
				return UNSET;
			} finally {
				if (needOnStop)
					model.getDesignerContext().onStop();
			}
		}

		try {
			Method method = readMethod;
			Object obj = instance;
			Object[] params = null;
			if (readMethod2 != null) {
				method = readMethod2;
				obj = null;
				params = new Object[] { instance };
			}

			try {
				// On IllegalAccessException the call is retried once after setAccessible(true).
				return method.invoke(obj, params);
			} catch (IllegalAccessException ex) {
				method.setAccessible(true);
				return method.invoke(obj, params);
			}
		} catch (Exception ex) {
			// ignore
			return UNSET;
		}
	}

	/**
	 * Check whether object has property that is not a bean property. To be
	 * implemented by subclasses.
	 */
	protected Object resolveObjectProperty(Object obj, String name, boolean cloned) {
		return UNSET;
	}

	/**
	 * Gets a cached instance for the class with the given class-name.
	 * <p>
	 * Might return null, if it is not possible to instantiate that component.
	 */
	private Object getComponentInstance(String uriString) {
		model.ensureReady();

		// Failed instantiations are not cached, so a broken class is tried again on every call.
		Object instance = instanceCache.get(uriString);
		if (instance != null)
			return instance;

		boolean needOnStop = UIManager.getLookAndFeel() != model.getDesignLookAndFeel();
		try {
			if (needOnStop)
				model.getDesignerContext().onStart();

			// instantiate the component
			instance = loadComponentInstance(uriString);

			if (instance instanceof Component)
				ButtonPainter.installSegmentedTreeStyle((Component) instance);

		} catch (Throwable ex) {
			return null;
		} finally {
			if (needOnStop)
				model.getDesignerContext().onStop();
		}

		// Stored only after a successful load; the catch returns before reaching here.
		instanceCache.put(uriString, instance);

		return instance;
	}

	// Classes and bean infos ---------------------------------

	@Override
	public Class<?> getClassByName(String uriString) {
		return loadClassQuietly(uriString, true);
	}

	protected Class<?> loadClassQuietly(String name, boolean logErrors) {
		// A null name yields null without loading or reporting.
		if (name == null)
			return null;

		try {
			return getClassLoader().loadClass(name);
		} catch (Throwable ex) {
			// report each missing class only once
			if (logErrors && (missingClassNames == null || !missingClassNames.contains(name))) {
				if (missingClassNames == null)
					missingClassNames = Collections.synchronizedSet(new HashSet<>());
				missingClassNames.add(name);

				model.reportError(null, MessageTable.getFormattedString(2562, new Object[] { name }), ex);
			}
			return null;
		}
	}

	@Override
	public BeanInfoEx getBeanInfoByName(String uriString) {
		return getBeanInfoQuietly(uriString, true);
	}

	private BeanInfoEx getBeanInfoQuietly(String uriString, boolean logErrors) {
		Class clazz = loadClassQuietly(uriString, logErrors); // no exception, if class does not exist
		if (clazz == null)
			return null;

		return introspectBeanInfo(clazz, logErrors);
	}

	@Override
	public BeanInfoEx getBeanInfo(Class<?> clazz) {
		return introspectBeanInfo(clazz, true);
	}

	private BeanInfoEx introspectBeanInfo(Class<?> clazz, boolean logErrors) {
		try {
			return IntrospectorEx.getBeanInfoEx(clazz);
		} catch (Throwable ex) {
			if (logErrors)
				model.reportError(null, MessageTable.getFormattedString(2563, new Object[] { clazz.getName() }), ex);
			return null;
		}
	}

	/**
	 * Checks whether the class loader provides the given resource.
	 */
	@Override
	public boolean hasClass(String uriString) {
		ClassLoader classLoader = getClassLoader();
		// Other class loaders are asked for a resource of exactly this name.
		return (classLoader instanceof ProjectClassLoader) ? ((ProjectClassLoader) classLoader).hasClass(uriString)
				: classLoader.getResource(uriString) != null;
	}

	@Override
	public Icon loadIcon(String uriString) {
		// Fallback order: createIcon, then the BeanInfo color 16x16 icon, then the superclass
		// icon, then the non-visual icon, then the unknown icon. The result is never null and is
		// cached per name.
		Icon icon = iconCache.get(uriString);
		if (icon == null) {
			// try to load custom icon
			icon = createIcon(uriString);

			// try to get icon from BeanInfo
			if (icon == null) {
				BeanInfo beanInfo = getBeanInfoQuietly(uriString, false);
				if (beanInfo != null) {
					Image image = beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);
					if (image != null) {
						icon = image instanceof Icon ? (Icon) image : new ImageIcon(image);
					}
				}
			}

			// use superclass icon
			if (icon == null) {
				Class clazz = loadClassQuietly(uriString, false);
				if (clazz != null) {
					Class superClass = clazz.getSuperclass();
					// The recursion stops below Object and caches each superclass icon as well.
					if (superClass != null && superClass != Object.class)
						icon = loadIcon(superClass.getName());

					// use generic (non visual bean) icon
					if (icon == null && !model.getBeanRegistry().isVisualClass(clazz))
						icon = IconLoader
								.loadIcon("com/garvodor/designer/resources/palette/nonVisual.svg;16x16");
				}
			}

			// use generic (unknown icon)
			if (icon == null) {
				icon = IconLoader
						.loadIcon("com/garvodor/designer/resources/palette/unknown.svg;16x16");
			}

			iconCache.put(uriString, icon);
		}
		return icon;
	}

	@Override
	public String getTitle(String uriString) {
		return StringUtils2.toTitleCase(uriString);
	}

	@Override
	public String getHelpText(String uriString) {
		return uriString;
	}

	@Override
	public String getLabelText(String uriString) {
		// An empty string is cached to mean "no description", so the lookup is not repeated; it is
		// returned as null.
		String shortDescription = shortDescriptionCache.get(uriString);
		if (shortDescription == null) {
			BeanInfo beanInfo = getBeanInfoQuietly(uriString, false);
			if (beanInfo != null && beanInfo.getBeanDescriptor() != null) {
				BeanDescriptor beanDesc = beanInfo.getBeanDescriptor();
				shortDescription = beanDesc.getShortDescription();
				// the short description defaults to the display name
				if (shortDescription == beanDesc.getDisplayName())
					shortDescription = null;
			}
			if (shortDescription == null)
				shortDescription = "";

			shortDescriptionCache.put(uriString, shortDescription);
		}

		return shortDescription.length() > 0 ? shortDescription : null;
	}

	@Override
	public String getMnemonic(String uriString) {
		String result = htmlNameCache.get(uriString);
		if (result != null)
			return result;

		// An unloadable class returns its plain name and is not cached, so the next call tries
		// again.
		Class clazz = loadClassQuietly(uriString, false); // no exception, if class does not exist
		if (clazz == null)
			return uriString;

		ArrayList<String> list = new ArrayList<>();
		// The list runs from the class itself up to Object.
		for (Class c = clazz; c != null; c = c.getSuperclass())
			list.add(c.getName());
		result = buildHtmlHierarchy(list);

		htmlNameCache.put(uriString, result);

		return result;
	}

	/**
	 * Index 0 is printed last and in bold. For example, ["B", "A", "java.lang.Object"] prints
	 * Object, then "&nbsp;└ A", then five nbsp plus "&nbsp;└ <b>B</b>". An empty list gives an
	 * empty body.
	 */
	public static String buildHtmlHierarchy(ArrayList<String> list) {
		StringBuilder buf = new StringBuilder(300);
		buf.append("<html><body>");
		for (int i = list.size() - 1, depth = 0; i >= 0; i--) {
			if (depth > 0) {
				buf.append("<br>");
				// Each level below the second adds five more non-breaking spaces.
				for (int j = 1; j < depth; j++)
					buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				buf.append("&nbsp;&#x2514; "); // └
			}
			depth++;
			if (i == 0)
				buf.append("<b>");
			buf.append(StringUtils2.escapeHtml(list.get(i)));
			if (i == 0)
				buf.append("</b>");
		}
		buf.append("</body></html>");
		return buf.toString();
	}

	/**
	 * Return null to use the default icon.
	 */
	protected Icon createIcon(String uriString) {
		// overwrite in subclasses
		return null;
	}

	// DesignerContext -------------------------------------------------------

	@Override
	public PropertyDescriptor[] getBeanPropertiesFor(String uriString) {
		BeanInfo beanInfo = getBeanInfoByName(uriString);
		return beanInfo != null ? beanInfo.getPropertyDescriptors() : null;
	}

	// Helper --------------------------------------------------

	@Override
	public void applyToObject(Object obj, FormObject source, boolean onInstantiate) {
		assert (!(obj instanceof ComponentWrapper2));
		assert (!(obj instanceof ValueEditor));

		model.ensureReady();
		// No properties means the object is left as instantiated.
		if (source.getPropertyCount() == 0)
			return;

		// Resolves the owning component, used for default lookups and error messages.
		FormComponent component = null;
		if (source instanceof FormComponent)
			component = (FormComponent) source;
		else if (source instanceof FormLayoutManager)
			component = ((FormLayoutManager) source).getContainer();
		else if (source instanceof FormLayoutConstraints)
			component = ((FormLayoutConstraints) source).getComponent();

		// Bean info is used only on instantiation; otherwise every property takes the generic
		// setter or field path.
		BeanInfoEx beanInfo = onInstantiate ? getBeanInfo(obj.getClass()) : null;

		for (Map.Entry entry : source.properties()) {
			String n = (String) entry.getKey();
			// skip special properties, except client and action properties
			if (n.startsWith("$") && !n.startsWith("$client.") && !n.startsWith("$action.")) {
				continue;
			}

			// process property
			Object val = entry.getValue();
			if (val instanceof FormReference) {
				// references are not applied
				continue;
			} else if (val != null) {
				setPropertyValue(obj, n, val, beanInfo, component);
			}
		}
	}

	@Override
	public void setPropertyValue(Object obj, String name, Object value, BeanInfoEx beanInfo, FormComponent component) {
		assert (!(obj instanceof ComponentWrapper2));
		assert (!(obj instanceof ValueEditor));

		model.ensureReady();

		// special properties starting with "$"
		if (name.startsWith("$")) {
			// Special properties bypass isPropertySettable, conversion and cloning.
			setSpecialProperty(obj, name, value);
			return;
		}

		if (!isPropertySettable(obj, name, value, component))
			return;

		boolean internationalized = false;

		// used to decide whether an unsupported property is queued
		Object oldValue = value;

		// resolve values
		if (value == null) {
			// unset property value --> set to initial value of bean
			value = resolvePropertyValue(component, name, true);
			// UNSET means no default could be read, so the property is left untouched.
			if (value == UNSET)
				return;
		} else if (value == FormObject.NULL_VALUE) {
			// NULL_VALUE marks an explicit null, unlike a plain null, which means unset.
			value = null;
		} else if (value instanceof FormMessage) {
			// resolve internationalized values
			FormMessage msg = (FormMessage) value;
			value = model.resolveMessage(msg);
			internationalized = true;
		} else if (value instanceof FormMessageArray) {
			// resolve internationalized arrays
			FormMessageArray msgArray = (FormMessageArray) value;
			int count = msgArray.getLength();
			String[] strArray = new String[count];
			for (int i = 0; i < count; i++)
				strArray[i] = model.resolveMessage(msgArray.getMessage(i));
			value = strArray;
		} else {
			// convert values
			value = convertValue(obj, name, value, component);
		}

		// clone value
		try {
			// Every value passes through ObjectCloner before being set. A failure is reported and
			// the property is skipped.
			value = ObjectCloner.cloneObject(value);
		} catch (Throwable ex) {
			// report error
			String compName = (component != null) ? component.getName() : null;
			model.reportError(compName, MessageTable.getString(2561), new Object[] { name, value }, ex);
			return;
		}

		if (beanInfo != null) {
			// A descriptor with a write method is applied and ends the call, whether the write
			// succeeds or is reported.
			PropertyDescriptor descriptor = beanInfo.getPropertyDescriptor(name);
			if (descriptor != null) {
				// apply property
				value = adjustValue(name, value, descriptor, internationalized);

				Method writeMethod = descriptor.getWriteMethod();
				if (writeMethod != null) {
					try {
						try {
							writeMethod.invoke(obj, value);
						} catch (IllegalAccessException ex) {
							// Retried once with setAccessible(true) after an
							// IllegalAccessException.
							writeMethod.setAccessible(true);
							writeMethod.invoke(obj, value);
						}
						postSetObjectProperty(obj, name, value);
					} catch (Throwable ex) {
						// report error
						String compName = (component != null) ? component.getName() : null;
						model.reportError(compName, MessageTable.getString(2561), new Object[] { name, value }, ex);
					}
					return;
				}
			}

			// property has no setter --> queue it
			if (oldValue != null) {
				// Properties without a descriptor or setter are queued on a store created on first
				// use.
				if (unsupportedPropertyStore == null)
					unsupportedPropertyStore = new PropertyChangeQueue(model);
				unsupportedPropertyStore.queue(component, name, value);
			}
		} else { // generic properties
			// apply property
			Statement statement = new Statement(obj, StringUtils2.capitalize("set", name), new Object[] { value });
			try {
				try {
					statement.execute();
				} catch (NoSuchMethodException ex) {
					// try field access
					try {
						obj.getClass().getField(name).set(obj, value); // may throw NoSuchFieldException or IllegalAccessException
					} catch (NoSuchFieldException ex2) {
						// When neither setter nor field exists, the NoSuchMethodException is what
						// gets reported.
						throw ex; // original exception
					}
				}
				postSetObjectProperty(obj, name, value);
			} catch (Throwable ex) {
				// report error
				String compName = (component != null) ? component.getName() : null;
				model.reportError(compName, MessageTable.getString(2561), new Object[] { name, value }, ex);
			}
		}
	}

	// Special properties ---------------------------------------
	/**
	 * To be overwritten by subclasses.
	 */
	protected void setSpecialProperty(Object component, String propertyName, Object value) {
	}

	/**
	 * Returns whether the property may be set. To be overwritten by subclasses.
	 */
	protected boolean isPropertySettable(Object obj, String name, Object value, FormComponent component) {
		return true;
	}

	/**
	 * Allows conversion of property values. To be implemented by subclasses.
	 */
	protected Object convertValue(Object obj, String name, Object value, FormComponent component) {
		return value;
	}

	/**
	 * Allows adjustments on property values. To be implemented by subclasses.
	 *
	 * @param internationalized true if <code>value</code> was resolved from a
	 *                          form message
	 */
	protected Object adjustValue(String name, Object value, PropertyDescriptor descriptor, boolean internationalized) {
		return value;
	}

	protected void postSetObjectProperty(Object obj, String name, Object value) {
	}

	/**
	 * Customize the component after instantiation and before applying properties to
	 * it.
	 */
	protected void configureComponent(Object component, FormComponent model) {
	}

	/**
	 * Returns the value of a special property. To be implemented by subclasses.
	 *
	 * @return the value or null if property is not special property
	 */
	protected Object getCustomPropertyValue(Object obj, String name) {
		return null;
	}

	protected static String getLocalizedString(DesignContext model, String name) {
		return model.getStringResources().getStringValue(name);
	}

	/**
	 * Returns the bounds of the given component.
	 */
	protected Rectangle getBounds(FormComponent comp) {
		return model.getGeometry().getBounds(comp);
	}
}
