package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.Map;

/**
 * Updates resource bundle keys if changes in form model occur.
 * For example: if the <code>name</code> of a component changes,
 * message keys containing the old name are renamed (replace old name by new name).
 */
public class ResourceKeyUpdater
	implements FormChangeListener2
{
	private final DesignContext designer;

	private BundleEntry[] rootMessages;

	public ResourceKeyUpdater(DesignContext designer) {
		this.designer = designer;
	}

	@Override
	public void onChange(FormChangeEvent e) {
		// Edits made while undo recording is off are ignored.
		if (!e.getModel().isUndoRecording())
			return;

		switch (e.getChangeType()) {
			case 10:
				syncComponentTree(e.getComponent());
				break;

			case 19:
				renameKeys(e.getComponent(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
				break;

			case 20:
				syncProperty(e.getComponent(), e.getPropertyKey(), e.getOldValue(), e.getNewValue());
				break;
		}
	}

	@Override
	public void onChanges(FormChangeEvent[] actions) {
		// iterate over events
		for (FormChangeEvent e : actions) {
			if (!e.isUndoRecording())
				continue;

			switch (e.getChangeType()) {
				// add `menuBar` resources
				case 19 -> {
					if (e.getPropertyName().equals("menuBar")) {
						FormComponent oldMenuBar = (FormComponent) e.getOldValue();
						if (oldMenuBar != null)
							addComponentMessages(oldMenuBar, null);
					}
				}

				// add `component` resources
				case 11 ->
						addComponentMessages(e.getComponent(), e.getConstraints());

				// add `binding` resources (in `bindingGroup`)
				case 41 -> syncBindingGroup(e.getBindingGroup());

				// add `binding` resources (alone)
				case 44 -> syncBinding(e.getBinding());

				// add resources for changed property
				case 45 ->
						syncPropertyValue(e.getPropertyKey(), e.getOldValue(), e.getNewValue());
			}
		}

		// Cleared after every batch so that isRootMessage rebuilds the root message list from the
		// current model on its next call.
		rootMessages = null; // invalidate
	}

	private void addComponentMessages(FormComponent component, FormLayoutConstraints constraints) {
		// skip components with parent or owner
		if (component.getParent() != null || ComponentSelectionUtil.findMenuBarOwner(component) != null)
			return;

		// add resources for the component itself
		if (getOptions().isDeleteMessagesOnDelete()) {
			BundleEntry[] keys = BundleUtils.findMessages(component, true);

			// add resources for layout constraints
			if (constraints != null)
				keys = StringUtils.concat(keys, BundleUtils.collectConstraintEntries(constraints));

			addMessages(keys);
		}
	}

	private void syncBindingGroup(FormBindingGroup bindingGroup) {
		// skip binding groups that have a root
		if (bindingGroup.getRoot() != null)
			return;

		if (getOptions().isDeleteMessagesOnDelete()) {
			for (FormBinding binding : bindingGroup.getBindings())
				addMessages(BundleUtils.getMessages(binding));
		}
	}

	private void syncBinding(FormBinding binding) {
		// skip bindings with bindingGroup
		if (binding.getBindingGroup() != null)
			return;

		// add resources for message properties
		if (getOptions().isDeleteMessagesOnDelete())
			addMessages(BundleUtils.getMessages(binding));
	}

	/**
	 * Add `messageKey` and `binding` resources if necessary (when property value changes).
	 *
	 * @param key      property key
	 * @param oldValue old property value
	 * @param newValue new property value
	 */
	private void syncPropertyValue(String key, Object oldValue, Object newValue) {
		if (getOptions().isDeleteMessagesOnDelete() && (oldValue instanceof FormMessage || oldValue instanceof FormBinding[])) {
			// get resources for old value/type
			FormBinding binding = new FormBinding();
			binding.setProperty(key, oldValue);
			BundleEntry[] keys = BundleUtils.getMessages(binding);
			// Nothing is added unless the old value has messages. The new value's messages are
			// merged in only when it can carry bundle messages.
			if (keys.length > 0) {
				// get resources for new value/type
				if (newValue instanceof FormMessage || newValue instanceof FormBinding[]) {
					FormBinding binding2 = new FormBinding();
					binding2.setProperty(key, newValue);
					keys = BundleUtils.mergeEntries(keys, BundleUtils.getMessages(binding2));
				}

				// add resources
				addMessages(keys);
			}
		}
	}

	private void addMessages(BundleEntry[] keys) {
		// An empty batch returns before the manager and its locales are looked up.
		if (keys.length == 0)
			return;

		I18nManager manager = designer.getI18nManager();
		String keyPrefix = manager.getKeyPrefix();
		Locale[] bundleLocales = manager.getLocales();

		for (BundleEntry entry : keys) {
			IFormMessage message = entry.message;

			// skip keys that do not match the prefix
			if (getOptions().isDeleteOnlyIfKeyPrefixIsEqual() && !BundleUtils.hasKeyPrefix(message.getKey(), keyPrefix))
				continue;

			// skip root
			if (isRootMessage(message))
				continue;

			// add message
			manager.addMessage(bundleLocales, message);
		}
	}

	/**
	 * Replace oldName by newName in `component` resources for renamed components.
	 */
	private void renameKeys(FormComponent component, String propertyName, Object oldValue, Object newValue) {
		if (propertyName == "name" &&
			getOptions().isRenameKeysOnRename() &&
			!StringUtils.equals(oldValue, newValue))
		{
			// Messages of the root form are included, so keys elsewhere in the form that contain
			// the old component name are renamed as well.
			BundleEntry[] keys = StringUtils.concat(BundleUtils.findMessages(component, true),
					BundleUtils.getFormMessages(designer.getI18nManager().getModel().getRoot()));
			if (keys.length > 0) {
				String oldComponentName = (String) oldValue;
				String newComponentName = (String) newValue;
				I18nManager manager = designer.getI18nManager();
				Locale[] bundleLocales = manager.getLocales();

				for (BundleEntry entry : keys) {
					IFormMessage oldMessage = entry.message;
					String oldKey = oldMessage.getKey();
					String newKey = replaceKeyPart(oldKey, oldComponentName, newComponentName);
					if (newKey != null) {
						IFormMessage newMessage = BundleUtils.deriveMessage(oldMessage, oldMessage.getBaseName(), newKey);
						// The entry is updated to the new message before the bundles are changed,
						// and renameMessage is given both messages so it can move the translations
						// from oldKey to newKey in every locale.
						BundleUtils.applyMessage(entry, newMessage);

						manager.renameMessage(bundleLocales, oldMessage, newMessage);
					}
				}
			}
		}
	}

	/**
	 * Replace a part within a key by a new string.
	 * The part must be bounded on both sides, as checked by the key part boundary test.
	 *
	 * @param key     the key
	 * @param oldPart the old part to replace
	 * @param newPart the new part
	 * @return the new key or <code>null</code> if parts cannot be replaced
	 */
	private String replaceKeyPart(String key, String oldPart, String newPart) {
		// A component that had no name offers nothing to replace, so no key is renamed.
		if (oldPart == null)
			return null;

		// Only the first occurrence of oldPart is tried, and it must pass the boundary check at
		// both index - 1 and end. For example, key "form.okButton.text" with oldPart "okButton"
		// gives index 5 and end 13; if both positions pass, the result is "form." + newPart +
		// ".text". If the first occurrence fails the check, the method returns null even when a
		// later occurrence would pass.
		int index = key.indexOf(oldPart);
		int end = index + oldPart.length();
		if (index >= 0 && BundleUtils.isPartBoundary(key, index - 1) && BundleUtils.isPartBoundary(key, end))
			return key.substring(0, index) + newPart + key.substring(end);

		return null;
	}

	private boolean isRootMessage(IFormMessage message) {
		// Built lazily and cached; it is reused for every later message until the next batch of
		// edits clears it.
		if (rootMessages == null)
			rootMessages = BundleUtils.findMessages(designer.getI18nManager().getModel().getRoot(), true);

		return BundleUtils.containsMessage(rootMessages, message);
	}

	private void syncComponentTree(FormComponent component) {
		component.accept(visitedComponent -> {
			// iterate over all properties
			for (Map.Entry entry : visitedComponent.properties())
				syncProperty(visitedComponent, (String) entry.getKey(), null, entry.getValue());
			return true;
		});
	}

	/**
	 * Add `messageKey` if necessary (when property value changes).
	 */
	private void syncProperty(FormComponent component, String key, Object oldValue, Object newValue) {
		// set <key>MessageKey if missing
		if (newValue instanceof FormMessage) {
			// This is null when the bean info or property descriptor is missing, or when the
			// descriptor declares no key property. In that case nothing is set.
			String messageKeyProperty = replaceKeyPartForProperty(component, key);
			if (messageKeyProperty != null)
				component.setProperty(messageKeyProperty, ((FormMessage) newValue).getKey());
		}

		// clear <key>MessageKey if value removed
		else if (oldValue instanceof FormMessage) {
			String messageKeyProperty = replaceKeyPartForProperty(component, key);
			if (messageKeyProperty != null)
				component.setProperty(messageKeyProperty, null);
		}
	}

	private String replaceKeyPartForProperty(FormComponent component, String property) {
		// get bean info
		String className = component.getClassName();
		BeanInfoEx bi = designer.getBeanInfoLookup().getBeanInfoByName(className);
		if (bi == null)
			return null;

		// check whether property has an i18n key property
		PropertyDescriptor pd = bi.getPropertyDescriptor(property);
		if (pd == null)
			return null;

		// This is the name of the companion property that stores the message key, or null if the
		// descriptor does not define one.
		return (String) pd.getValue("i18nKeyProperty");
	}

	private I18nSettings getOptions() {
		// Settings are loaded on every call and not held in this class.
		return I18nSettings.load(designer.getProject());
	}
}
