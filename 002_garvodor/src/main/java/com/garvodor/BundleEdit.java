package com.garvodor;

import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undo/redo record for an edit of resource bundles.
 * Instances are produced by the static {@code createXxx} factories and replayed via
 * {@link #undo()}/{@link #redo()}.
 */
class BundleEdit extends AbstractUndoableEdit
{
	/** Kind of edit this instance represents. */
	private static final int KIND_PUT_KEY = 0;
	private static final int KIND_RENAME_KEY = 1;
	private static final int KIND_ADD_LOCALE = 2;
	private static final int KIND_REMOVE_LOCALE = 3;
	private static final int KIND_SET_PROPERTY = 4;
	private static final int KIND_CLEAR_PROPERTY = 5;

	/**
	 * Selects which fields apply: put uses locale, key and both values; rename uses otherKey as
	 * the old key, key as the new one and oldValue; locale edits use locale and otherLocale;
	 * property edits use only the two values.
	 */
	private int kind;
	private I18nManager editor;
	private Locale locale;
	private String otherKey;
	private Locale otherLocale;
	private String key;
	private String oldValue;
	private String newValue;

	/** Build an edit for changing the value of a key. */
	static BundleEdit createPut( I18nManager editor, Locale locale,
		String key, String oldValue, String newValue )
	{
		BundleEdit edit = new BundleEdit();
		edit.kind = KIND_PUT_KEY;
		edit.editor = editor;
		edit.locale = locale;
		edit.key = key;
		edit.oldValue = oldValue;
		edit.newValue = newValue;
		return edit;
	}

	/** Build an edit for renaming a key, restoring an optional old value on undo. */
	static BundleEdit createRename( I18nManager editor, Locale locale,
		String oldKey, String newKey, String oldValue )
	{
		BundleEdit edit = new BundleEdit();
		edit.kind = KIND_RENAME_KEY;
		edit.editor = editor;
		edit.locale = locale;
		edit.otherKey = oldKey;
		edit.key = newKey;
		edit.oldValue = oldValue;
		return edit;
	}

	/** Build an edit for adding a new locale together with {@code otherLocale}. */
	static BundleEdit createLocaleAdd( I18nManager editor, Locale newLocale, Locale otherLocale )
	{
		BundleEdit edit = new BundleEdit();
		edit.kind = KIND_ADD_LOCALE;
		edit.editor = editor;
		edit.locale = newLocale;
		edit.otherLocale = otherLocale;
		return edit;
	}

	/** Build an edit for removing a locale. */
	static BundleEdit createLocaleRemove( I18nManager editor, Locale locale )
	{
		BundleEdit edit = new BundleEdit();
		edit.kind = KIND_REMOVE_LOCALE;
		edit.editor = editor;
		edit.locale = locale;
		return edit;
	}

	/** Build an edit for changing a value from {@code oldValue} to {@code newValue}. */
	static BundleEdit createProperty( I18nManager editor, boolean setProperty,
		String oldValue, String newValue )
	{
		BundleEdit edit = new BundleEdit();
		// One factory covers both property kinds; the boolean picks the kind that undo or redo
		// acts on.
		edit.kind = setProperty ? KIND_SET_PROPERTY : KIND_CLEAR_PROPERTY;
		edit.editor = editor;
		edit.oldValue = oldValue;
		edit.newValue = newValue;
		return edit;
	}

	@Override
	public void undo()
	{
		// Called first so AbstractUndoableEdit rejects an undo in the wrong state with
		// CannotUndoException before any bundle is touched.
		super.undo();

		// Replaying must not record itself, otherwise undoing would push new edits onto the undo
		// history.
		editor.getModel().runWithoutUndoRecording( () -> {
			switch( kind ) {
				case KIND_PUT_KEY: {
					// If the bundle for this locale no longer exists there is nothing to write
					// into, so the bundles are only refreshed.
					if( !editor.hasBundle( locale ) ) {
						editor.updateBundles();
						break;
					}

					// restore old value
					BundleHandle handle = editor.getBundle( (String) null, locale );
					editor.putValue( handle, key, oldValue );
					break;
				}

				case KIND_RENAME_KEY: {
					if( !editor.hasBundle( locale ) ) {
						editor.updateBundles();
						break;
					}

					// rename back
					BundleHandle handle = editor.getBundle( (String) null, locale );
					editor.renameKey( handle, key, otherKey );

					// restore oldValue if key existed before
					if( oldValue != null )
						editor.putValue( handle, key, oldValue );
					break;
				}

				case KIND_ADD_LOCALE:
					editor.removeLocale( locale, false );
					break;

				case KIND_REMOVE_LOCALE:
					editor.addLocale( locale, otherLocale, false );
					break;

				case KIND_SET_PROPERTY:
					editor.changeValue( newValue, oldValue );
					break;
			}
		} );
	}

	@Override
	public void redo()
	{
		// Same order as undo: state check first, then replay without recording.
		super.redo();

		editor.getModel().runWithoutUndoRecording( () -> {
			switch( kind ) {
				case KIND_PUT_KEY: {
					if( !editor.hasBundle( locale ) ) {
						editor.updateBundles();
						break;
					}

					BundleHandle handle = editor.getBundle( (String) null, locale );
					editor.putValue( handle, key, newValue );
					break;
				}

				case KIND_RENAME_KEY: {
					if( !editor.hasBundle( locale ) ) {
						editor.updateBundles();
						break;
					}

					// renaming back to the new key again
					BundleHandle handle = editor.getBundle( (String) null, locale );
					editor.renameKey( handle, otherKey, key );
					break;
				}

				case KIND_ADD_LOCALE:
					editor.addLocale( locale, otherLocale, false );
					break;

				case KIND_REMOVE_LOCALE:
					editor.removeLocale( locale, false );
					break;

				case KIND_CLEAR_PROPERTY:
					editor.changeValue( oldValue, newValue );
					break;
			}
		} );
	}
}
