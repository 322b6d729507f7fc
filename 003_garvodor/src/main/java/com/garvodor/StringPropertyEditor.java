/*
 * Bean property editor for string values that may also be stored as bundle messages. getAsText and
 * setAsText convert between text and either a plain String or an I18nMessage. The setAsText choice
 * depends on the old value and the manager's auto-externalize settings. The toJavaSource overloads
 * turn values into source expressions through BundleUtils. getCustomEditor builds a
 * StringEditorPanel bound to this editor, and attachTo lets the user pick a bundle key in a
 * dialog.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicHTML;

/**
 * Property editor for strings that supports multi-line text
 * and storing strings in resource bundles.
 */
public class StringPropertyEditor
	extends BaseEditor
	implements DesignMarker
{
	private static final String SIZE_KEY = "stringeditor.size";

	/**
	 * Returns the Java expression that represents the current value of this editor.
	 *
	 * @see #toJavaSource(Object, FormModel, FormProject)
	 */
	@Override
    public String getJavaInitializationString() {
		// The form object is cast to FormModel, and the context's form model serves as the project
		// argument.
		return toJavaSource(getValue(), (FormModel) getContext().getFormObject(), getContext().getFormModel());
	}

	/**
	 * Delegates with no default key or fallback.
	 */
	public static String toJavaSource(Object value, FormModel formModel, FormProject project) {
		return toJavaSource(value, formModel, project, null, null);
	}

	/**
	 * Returns the Java expression that represents the given value.
	 * Values that are neither strings nor {@link com.garvodor.model.FormMessage}s
	 * give an empty string literal.
	 */
	public static String toJavaSource(Object value, FormModel formModel, FormProject project, String defaultKey, String defaultFallback) {
        if (value instanceof String) {
			return BundleUtils.toJavaSource((String)value, formModel, project, defaultKey, defaultFallback);
		}
		if (value instanceof FormMessage) {
			return BundleUtils.toJavaSource((FormMessage)value, formModel, project);
		}
		return "\"\"";
	}

    @Override
    public boolean isReadOnly() {
		return !hasNewline(getAsText());
	}

	/**
	 * Messages show their text. Any value that is neither a String nor a message shows as empty
	 * text.
	 */
	@Override
    public String getAsText() {
		Object value = getValue();
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof I18nMessage) {
			return ((I18nMessage) value).getText();
		}
		return "";
	}

	@Override
    public void setAsText(String text) {
		// Null or empty text always gives the default value.
		Object value = DEFAULT_VALUE;
		if (text != null && text.length() > 0) {
			Object oldValue = getValue();
			if (!isLocalizable()) {
				value = text;
			} else if (oldValue instanceof I18nMessage) {
				value = new I18nMessage((I18nMessage) oldValue, text);
			} else if (oldValue != null && !"".equals(oldValue)) {
                value = text;
            } else {
				// This branch runs only when there is no old value or the old value is an empty
				// string. The text is then externalized under a manager-suggested key, but only if
				// i18n and auto-externalize are both on and the property has no bundle yet.
				EditorContext context = getContext();
				I18nManager manager = context.getSelectionModel().getI18nManager();
				if (manager.isI18nActive() && manager.isAutoExternalize() && !usesBundle(context)) {
					String key = manager.getLocalizedString(context.getFormObject(), context.getName());
					value = new I18nMessage(null, key, text, "TODO", null);
				} else {
                    value = text;
                }
			}
		}
		setValue(value);
	}

	public static boolean usesBundle(EditorContext context) {
		return BundleUtils.hasBundle(context.getFormObject(), context.getName(), context.getSelectionModel());
	}

	/**
	 * Messages are shown as a table of text, base name and key. Values that look like HTML are
	 * escaped inside an html wrapper so they display as literal text. Anything else gives null.
	 */
	@Override
    public String getDisplayText() {
		Object value = getValue();
		if (value instanceof I18nMessage) {
			I18nMessage message = (I18nMessage) value;
			return SwingHelper.toHtmlTableObjects(new Object[] {
				null, message.getText(),
				null, null,
				"Base name", message.getBaseName(),
				"Key", message.getKey()});
		}
		if (value != null) {
			String text = value.toString();
			if (BasicHTML.isHTMLString(text)) {
				return "<html>" + StringUtils.escapeHtml(text) + "</html>";
			}
		}
		return null;
	}

    @Override
    public Icon getDisabledIcon() {
		Object value = getValue();
		if (value instanceof FormMessage) {
			return IconLoader.loadIcon("com/garvodor/designer/resources/i18n_ovr.png");
		}
		return null;
	}

    @Override
    public boolean supportsCustomEditor() {
		return true;
	}

    @Override
    public Component getCustomEditor() {
		return new StringEditorPanel(this);
	}

    @Override
    public boolean isModified() {
		return getContext().getSelectionModel().getI18nManager().isI18nActive() && isLocalizable();
	}

    /**
     * Preselects the current key only for messages without a base name. If the dialog is not
     * confirmed with OK, nothing changes.
     */
    @Override
    public void attachTo(Component parent) {
		EditorContext context = getContext();
		FormObject formObject = context.getFormObject();
		String propertyName = context.getName();
		String oldKey = null;

		Object value = formObject.getProperty(propertyName);
		if (value instanceof FormMessage) {
			FormMessage message = (FormMessage) value;
			if (message.getBaseName() == null) {
				oldKey = message.getKey();
			}
		}

		KeyChooserDialog dialog = KeyChooserDialog.create(parent, getContext().getSelectionModel());
		dialog.selectKey(oldKey);
		if (dialog.showAndGetResult() != JOptionPane.OK_OPTION) {
            return;
        }

		String newKey = dialog.getSelectedKey();
		// Choosing the same key leaves the property untouched. A new key replaces it with a
		// message that has no base name.
		if (!newKey.equals(oldKey)) {
			formObject.setProperty(propertyName, new FormMessage(null, newKey));
		}
	}

    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon("com/garvodor/designer/resources/i18n_button.png");
    }

	protected boolean isInlineAllowed() {
        return false;
    }

    /**
     * Checks for both line feed and carriage return, so text with only carriage-return breaks also
     * counts.
     */
    boolean hasNewline(String text) {
		return text.indexOf((char) 10) >= 0 || text.indexOf((char) 13) >= 0;
	}

	/**
	 * Properties are localizable when a form object exists and the name does not start with "$",
	 * unless BundleUtils accepts that name as a bundle key. For example, "text" qualifies, while
	 * "$x" qualifies only when it is a bundle key.
	 */
	final boolean isLocalizable() {
		if (getContext().getFormObject() == null) {
            return false;
        }
		String propertyName = getContext().getName();
		return !propertyName.startsWith("$") || BundleUtils.isBundleKey(propertyName);
	}
}
