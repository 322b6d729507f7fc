/*
 * Records one localization change as a Swing undoable edit and replays it through I18nManager.
 * Each static factory sets kind and only the fields that kind uses, so a field unused by that kind
 * stays null. undo and redo first call the AbstractUndoableEdit method, which throws
 * CannotUndoException or CannotRedoException when the edit is in the wrong state, and then replay
 * inside the model's runWithoutUndoRecording. Entry and rename cases change a bundle only while
 * its locale still exists; otherwise they only fire a messages-changed event.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undo and redo edits for internationalization.
 */
class I18nUndoEdit
	extends AbstractUndoableEdit
{
	/**
	 * Values for kind; each picks one branch in undo and in redo.
	 */
	private static final int ADD_ENTRY_ACTION = 0;
	private static final int RENAME_ACTION = 1;
	private static final int ADD_LOCALE_ACTION = 2;
	private static final int REMOVE_LOCALE_ACTION = 3;
	private static final int TOGGLE_ACTION = 4;
	private static final int REMOVE_BUNDLE_ACTION = 5;

	private int kind;
	private I18nManager designer;
	private Locale locale;
	/**
	 * Key before a rename; set only by ofRename.
	 */
	private String oldKey;
	private String key;
	/**
	 * Old value for a put, the value for a rename, or the old bundle names for ofToggle.
	 */
	private String value;
	private String newValue;
	private Locale newLocale;

	/**
	 * Example: changing "title" from "Hi" to "Hello" records value "Hi" and newValue "Hello"; undo
	 * writes "Hi" back and redo writes "Hello".
	 */
	static I18nUndoEdit ofPut(I18nManager designer, Locale locale, String key, String oldValue, String newValue) {
		I18nUndoEdit ret = new I18nUndoEdit();
		ret.kind = ADD_ENTRY_ACTION;
		ret.designer = designer;
		ret.locale = locale;
		ret.key = key;
		ret.value = oldValue;
		ret.newValue = newValue;
		return ret;
	}

	static I18nUndoEdit ofRename(I18nManager designer, Locale locale, String oldKey, String key, String value) {
		I18nUndoEdit ret = new I18nUndoEdit();
		ret.kind = RENAME_ACTION;
		ret.designer = designer;
		ret.locale = locale;
		ret.oldKey = oldKey;
		ret.key = key;
		ret.value = value;
		return ret;
	}

	static I18nUndoEdit ofAddLocale(I18nManager designer, Locale baseLocale, Locale locale) {
		I18nUndoEdit ret = new I18nUndoEdit();
		ret.kind = ADD_LOCALE_ACTION;
		ret.designer = designer;
		ret.locale = baseLocale;
		ret.newLocale = locale;
		return ret;
	}

	static I18nUndoEdit ofRemoveLocale(I18nManager designer, Locale locale) {
		I18nUndoEdit ret = new I18nUndoEdit();
		ret.kind = REMOVE_LOCALE_ACTION;
		ret.designer = designer;
		ret.locale = locale;
		return ret;
	}

	/**
	 * isBegin selects between the two bundle-name kinds.
	 */
	static I18nUndoEdit ofToggle(I18nManager designer, boolean isBegin, String oldBundles,
								 String newBundles) {
		I18nUndoEdit ret = new I18nUndoEdit();
		ret.kind = isBegin ? TOGGLE_ACTION : REMOVE_BUNDLE_ACTION;
		ret.designer = designer;
		ret.value = oldBundles;
		ret.newValue = newBundles;
		return ret;
	}

	@Override
	public void undo() {
		// Throws before the model is touched if the edit cannot be undone.
		super.undo();

		designer.getModel().runWithoutUndoRecording(() -> {
			switch (kind) {
				case ADD_ENTRY_ACTION: {
					if (designer.hasLocale(locale)) {
						// The bundle is fetched again on each replay, not kept in a field.
						LocalizedBundle b = designer.getBundle(null, locale);
						designer.setBundleValue(b, key, value);
					} else
						designer.fireMessagesChanged();
					break;
				}
				case RENAME_ACTION: {
					if (designer.hasLocale(locale)) {
						LocalizedBundle b = designer.getBundle(null, locale);
						// Renames key back to oldKey, the reverse argument order of redo, and then
						// writes the recorded value under key when one was recorded.
						designer.setExistingValue(b, key, oldKey);
						if (value != null)
							designer.setBundleValue(b, key, value);
					} else
						designer.fireMessagesChanged();
					break;
				}
				case ADD_LOCALE_ACTION: {
					designer.deleteLocale(locale, false);
					break;
				}
				case REMOVE_LOCALE_ACTION: {
					designer.addLocaleFrom(locale, newLocale, false);
					break;
				}
				case TOGGLE_ACTION: {
					// Passes the new names first and the old names second, the reverse of redo's
					// argument order.
					designer.onBundleNamesChanged(newValue, value);
					break;
				}
			}
		});
	}

	@Override
	public void redo() {
		super.redo();

		designer.getModel().runWithoutUndoRecording(() -> {
			switch (kind) {
				case ADD_ENTRY_ACTION: {
					if (designer.hasLocale(locale)) {
						LocalizedBundle b = designer.getBundle(null, locale);
						designer.setBundleValue(b, key, newValue);
					} else
						designer.fireMessagesChanged();
					break;
				}
				case RENAME_ACTION: {
					if (designer.hasLocale(locale)) {
						LocalizedBundle b = designer.getBundle(null, locale);
						designer.setExistingValue(b, oldKey, key);
					} else
						designer.fireMessagesChanged();
					break;
				}
				case ADD_LOCALE_ACTION: {
					designer.addLocaleFrom(locale, newLocale, false);
					break;
				}
				case REMOVE_LOCALE_ACTION: {
					designer.deleteLocale(locale, false);
					break;
				}
				case REMOVE_BUNDLE_ACTION: {
					designer.onBundleNamesChanged(value, newValue);
				}
			}
		});
	}
}
