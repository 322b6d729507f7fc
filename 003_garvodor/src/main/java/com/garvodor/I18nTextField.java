/*
 * Text field for a property that can hold either plain text or a keyed localized message.
 * initialize must run first: it binds the designer and, when i18n is active, adds the popup button
 * whose menu offers the set and clear override actions. Override mode decides what getEditedValue
 * returns: an I18nMessage under the current key, or the plain text. loadProperty and saveProperty
 * move values between a bean property and the field. Saving renames, updates or removes bundle
 * messages through the designer.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JPopupMenu;

public class I18nTextField
	extends TextFieldBase
{
	private DesignContext designer;
	private MessageResolver keyContext;
	private String key;
	/**
	 * Package-visible so the set and clear override actions can read it when deciding whether they
	 * are enabled.
	 */
	boolean overrideMode;
	/**
	 * Message last passed to setValue. When it has a key, that key takes precedence over the key
	 * field in hasKey, the tooltip and getEditedValue.
	 */
	private I18nMessage keyedMessage;

	/**
	 * Attaches the field to {@code designer} and, if i18n is enabled,
	 * installs the right popup button. Must be called only once.
	 */
	public void initialize(DesignContext designer, MessageResolver key) {
		assert this.designer == null;
		this.designer = designer;
		this.keyContext = key;

		I18nManager i18nManager = designer.getI18nManager();
		if (!i18nManager.isI18nActive())
			return; // i18n disabled

		setRightButton(null, IconLoader.loadIcon("com/garvodor/designer/resources/i18n_text_popup.png"), null, null, true);
	}

	public void showKeyFor(FormObject bean, String propertyName) {
		I18nManager i18nManager = designer.getI18nManager();
		if (!i18nManager.isI18nActive())
			return; // i18n disabled

		// get message from old value
		HashMap oldValuesMap = (HashMap) bean.getProperty("$i18n-old-values-map");
		if (oldValuesMap != null) {
			Object oldValue = oldValuesMap.get(propertyName);
			if (oldValue instanceof FormMessage) {
				key = ((FormMessage)oldValue).getKey();
				return;
			}
		}

		key = i18nManager.getLocalizedString(bean, propertyName, keyContext);
		updateKeyLabel();
	}

	@Override
	protected JPopupMenu getRightPopupMenu(MouseEvent ev) {
		ActionGroup actionGroup = new ActionGroup();
		actionGroup.addAction(new SetOverrideAction(this));
		actionGroup.addAction(new ClearOverrideAction(this));
		return AppContext.getInstance().getDialogFactory().createPopupMenu(actionGroup);
	}

	final boolean hasKey() {
		return key != null ||
			(keyedMessage != null && keyedMessage.getKey() != null);
	}

	void setOverrideMode(boolean value) {
		if (overrideMode == value)
			return;

		overrideMode = value;

		if (value)
			setLeftButton(null,
				IconLoader.loadIcon("com/garvodor/designer/resources/i18n_ovr.png"),
				null, null, false);
		else
			removeLeftButton();

		updateKeyLabel();

		updateButtons();
	}

	private void updateKeyLabel() {
		String k = null;

 		// The key tooltip exists only in override mode; otherwise the left tooltip is cleared with
 		// null.
 		if (overrideMode) {
			String key = ((keyedMessage != null && keyedMessage.getKey() != null)
					? keyedMessage.getKey()
					: this.key);
			k = "<html><b>Key:</b> " + StringUtils.escapeHtml(key) + "</html>";
 		}

		setLeftTooltip(k);
	}

	private void updateButtons() {
		// the left button came or went: lay out the field again
		revalidate();
		repaint();
	}

	public String installBorder() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getEditedValue() {
		// Empty text becomes null. Text is wrapped as a message only in override mode with a key,
		// reusing keyedMessage when it carries a key.
		String value = StringUtils.emptyToNull(getText());
		if (value != null && overrideMode && hasKey()) {
			return (keyedMessage != null && keyedMessage.getKey() != null)
				? new I18nMessage(keyedMessage, value)
				: new I18nMessage(null, key, value, "TODO", null);
		} else
			return value;
	}

	public void setValue(Object value) {
		// An I18nMessage always turns override on. A null value turns it on only when a key exists
		// and i18n with auto-externalize is active. Every other value turns override off.
		boolean override = false;

		if (value instanceof I18nMessage) {
			override = true;
			keyedMessage = (I18nMessage) value;
			super.setText(keyedMessage.getText());
		} else {
			if (value == null && hasKey()) {
				I18nManager i18nManager = designer.getI18nManager();
				if (i18nManager.isI18nActive() && i18nManager.isAutoExternalize())
					override = true;
			}

			keyedMessage = null;
			super.setText((value instanceof String)
				? (String) value
				: null);
		}

		setOverrideMode(override);
	}

	@Override
	public void setText(String text) {
		// Unlike setPlainText, this drops the keyed message and leaves override mode.
		keyedMessage = null;
		super.setText(text);
		setOverrideMode(false);
	}

	public void setPlainText(String text) {
		super.setText(text);
	}

	public void loadProperty(FormObject bean, String propertyName) {
		Object value = bean.getProperty(propertyName);

		// A plain FormMessage is resolved through BundleUtils first, so setValue sees the resolved
		// value, while an I18nMessage is passed on as it is.
		if (value instanceof FormMessage && !(value instanceof I18nMessage))
			value = BundleUtils.resolveMessage(
					(FormMessage) value, designer);

		setValue(value);
	}

	public void saveProperty(FormObject bean, String propertyName) {
		Object oldValue = bean.getProperty(propertyName);
		FormMessage oldMessage = (oldValue instanceof FormMessage)
				? (FormMessage) oldValue
				: null;

		// A keyed value renames the old message when the key changed and writes the text and hint.
		// It stores a new FormMessage only when the base name or key differs from the old one, or
		// there was none. A plain value replaces the property, and any old message is removed.
		Object newValue = getEditedValue();
		if (newValue instanceof I18nMessage) {
			I18nMessage msg = (I18nMessage) newValue;

			// change key to another key?
			if (oldMessage != null &&
			    !msg.getKey().equals(oldMessage.getKey()))
			{
				designer.getI18nManager().renameMessage(oldMessage, msg);
			}

			designer.setMessageText(msg, msg.getText(), msg.getHint());

			// set key?
			if (oldMessage == null ||
			    !StringUtils.equals(msg.getBaseName(), oldMessage.getBaseName()) ||
			    !StringUtils.equals(msg.getKey(), oldMessage.getKey()))
				bean.setProperty(propertyName,
						new FormMessage(msg.getBaseName(), msg.getKey()));
		} else {
			ComponentCreator.setProperty(bean, propertyName, newValue);

			if (oldMessage != null) {
				designer.getI18nManager().removeMessage(oldMessage);
			}
		}
	}
}
