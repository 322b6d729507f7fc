/*
 * Resolves a border value being assigned to a form object's property and keeps the border title's
 * message in step with the designer's i18n manager. When the new value holds a keyed titled
 * border, that key becomes the message: a previous message under a different key is renamed to it,
 * and the title text is stored under it. When the old value is a border and the new value has no
 * title message, the old message goes back to the caller through the holder. Only when there is no
 * old border can a new border get a generated key, and only if auto-externalizing is on.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import javax.swing.border.Border;

public class BorderMessageProcessor
	implements ValueResolver
{
	public static final BorderMessageProcessor INSTANCE = new BorderMessageProcessor();

	private BorderMessageProcessor() {
	}

	@Override
	public Object resolve(FormObject p_formObject, String p_propertyName,
		Object p_objectValue, Object p_targetValue, DesignContext p_designer,
		ObjectHolder<FormMessage> p_msgHolder)
	{
		KeyedTitledBorder titledBorder = I18nBorderHandler.findI18nTitledBorder(p_objectValue);
		if (titledBorder != null) {
			String title = titledBorder.getTitle();    // Bundle title
			String borderKey = titledBorder.getKey();
			FormMessage borderTitleMessage = new FormMessage(null, borderKey);

			IFormMessage targetMessage = I18nBorderHandler.INSTANCE.getMessage(p_targetValue);
			// A message under the same key is not renamed; setMessageText below just overwrites
			// its text.
			if (targetMessage instanceof FormMessage && !borderKey.equals(targetMessage.getKey())) {
				// replace old message
				p_designer.getI18nManager().renameMessage((FormMessage)targetMessage, borderTitleMessage);
			}

			p_designer.setMessageText(borderTitleMessage, title, "TODO"); //NON-NLS

			// The returned value is the border rebuilt around the key, so the caller stores the
			// keyed form and not the raw title.
			p_objectValue = I18nBorderHandler.INSTANCE.resolveValue(p_propertyName, p_objectValue, borderKey);
		}
		else if (p_targetValue instanceof Border) {
			// keep the message (title) of the previous border if the new value has none
			IFormMessage oldTitleMessage = I18nBorderHandler.INSTANCE.getMessage(p_targetValue);
			if (oldTitleMessage instanceof FormMessage &&
				I18nBorderHandler.INSTANCE.getMessage(p_objectValue) == null)
			{
				p_msgHolder.value = (FormMessage)oldTitleMessage;
			}
		}
		else if (p_objectValue instanceof Border) {
			// auto-key
			I18nManager store = p_designer.getI18nManager();
			// All four conditions must hold; a property that already has a bundle keeps its
			// existing localization.
			if (store.isI18nActive() && store.isAutoExternalize() &&
				I18nBorderHandler.INSTANCE.matchesValue(p_propertyName, p_objectValue) &&
				!BundleUtils.hasBundle(p_formObject, p_propertyName, p_designer))
			{
				String key = store.getLocalizedString(p_formObject, p_propertyName);
				String value = I18nBorderHandler.INSTANCE.formatValue(p_propertyName, p_objectValue);
				p_designer.setMessageText(new FormMessage(null, key), value, "TODO"); //NON-NLS
				p_objectValue = I18nBorderHandler.INSTANCE.resolveValue(p_propertyName, p_objectValue, key);
			}
		}
		return p_objectValue;
	}
}
