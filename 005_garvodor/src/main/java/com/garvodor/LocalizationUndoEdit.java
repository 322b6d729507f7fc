/*
 * Single undoable edit for the localization changes of a form: setting a string, moving a string
 * to another key, adding or removing a locale, and bundle edits. The static factories fill only
 * the fields their kind uses. undo() and redo() switch on kind to call back into the I18nSettings,
 * reversing or replaying the stored values. Both turn off undo recording on the form model while
 * they run, so the changes they make are not recorded as new edits.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

@SuppressWarnings("serial")
class LocalizationUndoEdit
	extends AbstractUndoableEdit
{
	private static final int KIND_STRING_SET = 0;
	private static final int KIND_STRING_MOVE = 1;
	private static final int KIND_LOCALE_ADD = 2;
	private static final int KIND_LOCALE_REMOVE = 3;
	private static final int KIND_BUNDLE_EDIT = 4;
	private static final int KIND_BUNDLE_RESTORE = 5;

	/**
	 * Which fields are used depends on kind. For a string set, value is the old text and newValue
	 * the new text. For a move, oldValue is the old key, key is the new key and value is the
	 * string. For a bundle edit, value and newValue hold the old and new bundle values.
	 */
	private int kind;
	private I18nSettings formContext;
	private Locale locale;
	private String key;
	private String oldValue;
	private String value;
	private String newValue;
	private Locale targetLocale;

	static LocalizationUndoEdit newStringSet( I18nSettings formContext, Locale locale,
		String key, String oldValue, String newValue )
	{
		LocalizationUndoEdit edit = new LocalizationUndoEdit();
		edit.kind = KIND_STRING_SET;
		edit.formContext = formContext;
		edit.locale = locale;
		edit.key = key;
		edit.value = oldValue;
		edit.newValue = newValue;
		return edit;
	}

	static LocalizationUndoEdit newStringMove( I18nSettings formContext, Locale locale,
		String oldKey, String newKey, String value )
	{
		LocalizationUndoEdit edit = new LocalizationUndoEdit();
		edit.kind = KIND_STRING_MOVE;
		edit.formContext = formContext;
		edit.locale = locale;
		edit.oldValue = oldKey;
		edit.key = newKey;
		edit.value = value;
		return edit;
	}

	static LocalizationUndoEdit newLocaleAdd( I18nSettings formContext, Locale locale,
		Locale targetLocale )
	{
		LocalizationUndoEdit edit = new LocalizationUndoEdit();
		edit.kind = KIND_LOCALE_ADD;
		edit.formContext = formContext;
		edit.locale = locale;
		edit.targetLocale = targetLocale;
		return edit;
	}

	/**
	 * targetLocale stays null here, so undoing a removal re-adds the locale with a null target
	 * locale.
	 */
	static LocalizationUndoEdit newLocaleRemove( I18nSettings formContext, Locale locale )
	{
		LocalizationUndoEdit edit = new LocalizationUndoEdit();
		edit.kind = KIND_LOCALE_REMOVE;
		edit.formContext = formContext;
		edit.locale = locale;
		return edit;
	}

	static LocalizationUndoEdit newBundleEdit( I18nSettings formContext,
		boolean edit, String oldValue, String newValue )
	{
		LocalizationUndoEdit undoEdit = new LocalizationUndoEdit();
		// The boolean picks between the two bundle kinds, so this one factory serves both of them.
		undoEdit.kind = edit ? KIND_BUNDLE_EDIT : KIND_BUNDLE_RESTORE;
		undoEdit.formContext = formContext;
		undoEdit.value = oldValue;
		undoEdit.newValue = newValue;
		return undoEdit;
	}

	@Override
	public void undo() {
		// AbstractUndoableEdit.undo() throws CannotUndoException when the edit cannot be undone,
		// so that check happens before any state changes.
		super.undo();
		FormModel model = formContext.getModel();
		// Recording is off while undoing so these changes do not create new edits. The finally
		// block restores the previous setting even if a call throws.
		boolean oldRecording = model.setUndoRecording( false );
		try {
			switch( kind ) {
				case KIND_STRING_SET:
					// If the locale was removed after this edit was made, there is no bundle to
					// change, so the table is only refreshed.
					if( formContext.hasLocale( locale ) ) {
						LocaleBundle bundle = formContext.getBundle( null, locale );
						formContext.setStringValue( bundle, key, value );
					} else
						formContext.refreshLocales(); // locale has been removed: refresh table
					break;

				case KIND_STRING_MOVE:
					if( formContext.hasLocale( locale ) ) {
						LocaleBundle bundle = formContext.getBundle( null, locale );
						// Moves the string from the new key back to the old key. When a string
						// value was recorded, it is then written under the new key as well.
						formContext.moveString( bundle, key, oldValue );
						if( value != null )
							formContext.setStringValue( bundle, key, value );
					} else
						formContext.refreshLocales(); // locale has been removed: refresh table
					break;

				case KIND_LOCALE_ADD:
					formContext.removeLocale( locale, false );
					break;

				case KIND_LOCALE_REMOVE:
					formContext.addLocale( locale, targetLocale, false );
					break;

				case KIND_BUNDLE_EDIT:
					// Hands setBundleValue the new value first and the old value recorded at
					// creation second.
					formContext.setBundleValue( newValue, value );
					break;
			}
		} finally {
			model.setUndoRecording( oldRecording );
		}
	}

	@Override
	public void redo() {
		super.redo();
		FormModel model = formContext.getModel();
		// Undo recording is suspended and restored here in the same way as in undo().
		boolean oldRecording = model.setUndoRecording( false );
		try {
			switch( kind ) {
				case KIND_STRING_SET:
					if( formContext.hasLocale( locale ) ) {
						LocaleBundle bundle = formContext.getBundle( null, locale );
						formContext.setStringValue( bundle, key, newValue );
					} else
						formContext.refreshLocales(); // locale has been removed: refresh table
					break;

				case KIND_STRING_MOVE:
					if( formContext.hasLocale( locale ) ) {
						LocaleBundle bundle = formContext.getBundle( null, locale );
						// Replays the move from the old key to the new key.
						formContext.moveString( bundle, oldValue, key );
					} else
						formContext.refreshLocales(); // locale has been removed: refresh table
					break;

				case KIND_LOCALE_ADD:
					formContext.addLocale( locale, targetLocale, false );
					break;

				case KIND_LOCALE_REMOVE:
					formContext.removeLocale( locale, false );
					break;

				case KIND_BUNDLE_RESTORE:
					formContext.setBundleValue( value, newValue );
					break;
			}
		} finally {
			model.setUndoRecording( oldRecording );
		}
	}
}
