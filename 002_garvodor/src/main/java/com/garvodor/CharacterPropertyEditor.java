/*
 * Edits a character property whose value is either an Integer holding the character code or a
 * message whose first text character is used. setAsText parses typed text, including escapes,
 * Unicode and decimal codes, into a char. It then stores the result as a plain Integer or as a
 * bundle message, depending on the existing value and the i18n settings. The button opens a
 * message-key dialog; buttonPressed accepts a key only if its resolved text is exactly one
 * character, and setEditorComponent stores the chosen key as a FormMessage.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;

public class CharacterPropertyEditor
    extends BasePropertyEditor
    implements ButtonPressListener, Marker2
{
    /**
     * Any value that is not an Integer, null included, gives char 0, which the callers treat as
     * "no value".
     */
    private char getCharValue() {
        Object value = getValue();
        return value instanceof Integer
			? (char) ((Integer) value).intValue()
			: 0;
    }

    @Override
	public String getJavaInitializationString() {
        Object value = getValue();
		// For a message, the generated source reads the message string and takes its first
		// character.
		if( value instanceof FormMessage ) {
			FormModel model = (FormModel) getFillOptions().getFormObject();
			return StringPropertyEditor.toJavaSource( value, model, getFillOptions().getFormModel() )
				+ ".charAt(0)";
		}

        char chr = getCharValue();
        if (chr == 0)
            return "0";
        // The backslash gets its own branch, so the generated source holds the escaped literal
        // '\\'.
        if (chr == '\\')
            return "'\\\\'";
        return "'" + CharacterEditor.escapeChar(chr) + "'";
    }


    @Override
	public String getAsText() {
        Object value = getValue();
		if( value instanceof FormMessage ) {
			String text = ((I18nMessage) value).getText();
			if( text.length() == 0 )
				return ""; // message not resolved
			return CharacterEditor.escapeChar( text.charAt( 0 ) );
		}

        char chr = getCharValue();
        if (chr == 0)
            return "";
        return CharacterEditor.escapeChar(chr);
    }

    @Override
	public void setAsText(String s) {
        PropertyEditContext designContext = getFillOptions();
        Object value = getValue();
        // Empty input clears the value unless it is an I18nMessage edited in another locale than
        // the default. In that case it falls through and stores character 0.
        if (s.length() == 0 && (!(value instanceof I18nMessage) || BundleUtils.DEFAULT_LOCALE.equals(designContext.getSelectionModel().getCurrentLocale())))
            setValue(HelpProvider.NO_VALUE);
        else {
            char chr;
            // A single lowercase ASCII letter is uppercased: "a" is 97, minus 32 gives 65, which
            // is 'A'.
            if (s.length() == 1) {
                chr = s.charAt(0);
                if (chr >= 'a' && chr <= 'z')
                    chr = (char) (s.charAt(0) - ('a' - 'A'));
            } else if (s.length() == 2 && s.charAt(0) == '\\') {
                switch (s.charAt(1)) {
                    case 'n':
                        chr = '\n';
                        break;
                    case 't':
                        chr = '\t';
                        break;
                    case 'b':
                        chr = '\b';
                        break;
                    case 'r':
                        chr = '\r';
                        break;
                    case 'f':
                        chr = '\f';
                        break;
                    case '0':
                        chr = '\000';
                        break;
                    default:
                        chr = s.charAt(1);
                        if (chr >= 'a' && chr <= 'z')
                            chr = (char) (s.charAt(1) - ('a' - 'A'));
                        break;
                }
            } else if (s.length() > 2 && s.charAt(0) == '\\' && s.charAt(1) == 'u') {
                String str = s.substring(2);
                try {
                    chr = (char) Integer.parseInt(str, 16);
                } catch (NumberFormatException ex) {
                    throw new IllegalArgumentException(Messages.format(1792, str));
                }
            } else if (s.length() == 0)
                chr = '\000';
            else if (!Character.isDigit(s.charAt(0)))
                throw new IllegalArgumentException(Messages.format(1794, s));
            else {
                try {
                    chr = (char) Integer.parseInt(s);
                } catch (NumberFormatException ex) {
                    throw new IllegalArgumentException(Messages.format(1793, s));
                }
            }

            // Without a form object, or for a non-zero Integer, the value stays a plain Integer.
            // An existing I18nMessage is rebuilt from itself with the new one-character text.
            Object newValue;
            if (!hasFormObject())
                newValue = Integer.valueOf(chr);
            else if (value instanceof I18nMessage) {
                I18nMessage i18n = (I18nMessage)value;
                newValue = new I18nMessage(
                    i18n,
                    new String( new char[] { chr} )
                );
            } else if (value instanceof Integer && ((Integer)value).intValue() != 0) {
                newValue = Integer.valueOf(chr);
            } else {
                I18nManager resolver = designContext.getSelectionModel().getI18nManager();
                // Plain Integer when i18n is not active or does not auto-externalize, or the
                // property already uses the bundle. Otherwise a new bundle message is created
                // under a new key.
                if (!resolver.isI18nActive() || !resolver.isAutoExternalize() || StringPropertyEditor.usesBundle(designContext)) {
                    newValue = Integer.valueOf(chr);
                } else {
                    String basename = resolver.getLocalizedString(designContext.getFormObject(), designContext.getName());
                    newValue = new I18nMessage(null, basename, new String( new char[] { chr} ), "\0", null);
                }
            }

            setValue(newValue);
        }
    }

    @Override
	public String getToolTipText() {
        Object value = getValue();
        // Tooltips exist only for I18nMessage values.
        if (!(value instanceof I18nMessage))
            return null;
        I18nMessage title = (I18nMessage)value;
        // The tooltip is an HTML table with the message text, followed by rows labelled "Base
        // name" and "Key".
        return SwingHelper.toHtmlTableObjects(null,
                                              title.getText(),
                                              null,
                                              null,
                                              "Base name", title.getBaseName(),
                                              "Key", title.getKey());
    }

    @Override
	public Icon getLargeIcon() {
        // The large icon is an i18n overlay shown only when the value is a message.
        return (getValue() instanceof FormMessage)
			? IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_ovr.svg;11x9" )
            : null;
    }



    /**
     * Available only if the bundle resolver is enabled and a form object exists.
     */
    @Override
	public boolean isAvailable(){
        return getFillOptions().getSelectionModel().getI18nManager().isI18nActive() && hasFormObject();
    }

    @Override
	public void setEditorComponent(Component owner) {
        PropertyEditContext context = getFillOptions();
        FormObject formObject = context.getFormObject();
        String propName = context.getName();
        String key = null;

        Object value = formObject.getProperty(propName);
        // The dialog is prefilled with the current key only when the property holds a FormMessage
        // without a base name; otherwise it starts with a null key.
        if (value instanceof FormMessage) {
            FormMessage i18n = (FormMessage)value;
            if (i18n.getBaseName() == null)
                key = i18n.getKey();
        }

        I18nMessageDialog dlg = new I18nMessageDialog(owner, getFillOptions().getSelectionModel());
        dlg.setKey(key);
        dlg.addButtonPressListener(this);
        // Any dialog result other than 0 leaves the property unchanged.
        if (dlg.showDialog() != 0)
            return;
        String message = dlg.getKey();
        // An unchanged key writes nothing. When there was no prior key, any chosen key is stored
        // as a new FormMessage without a base name.
        if (!message.equals(key))
            formObject.setProperty(propName, new FormMessage(null, message));
    }

    @Override
	public Icon getSmallIcon() {
        return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.svg;11x9" );
    }

    private boolean hasFormObject() {
        return getFillOptions().getFormObject() != null;
    }

    @Override
	public boolean buttonPressed(StandardDialog dlg, int button) {
        // Buttons other than 0 are accepted without validation.
        if (button != 0)
            return true;

        String message = ((I18nMessageDialog)dlg).getKey();
        // The key is resolved to its text in the current selection model; only a text of exactly
        // one character is accepted. A null or longer text shows an error built from message 1794
        // and returns false.
        String value = getFillOptions().getSelectionModel().getMessageText(new FormMessage(null, message));
        if( value != null && value.length() == 1 )
			return true;

		Dialogs.showError( dlg, dlg.getTitle(), Messages.format( 1794, value ) );
        return false;
    }
}
