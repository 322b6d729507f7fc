/*
 * Keeps the localization state of one form: where its bundle files live, which locales exist for
 * it, and which in-memory bundles hold edits that have not been written. The bundle package and
 * name come from form model properties. setModel or a name change relocates the bundle directory
 * and reloads the locale set from the shared BundleManager registry. Message reads and writes go
 * through getBundle, which picks a registry bundle, a local bundle or a cached fallback chain.
 * Writes go through setBundleValue, which records undo edits and marks bundles unsaved. Change
 * events are coalesced through two BooleanHolder flags, and saveAll or saveBundle writes the dirty
 * bundles and clears them from the set.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.MultiException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Manages the resource bundles used to localize a form.
 */
public class I18nManager
{
	// property names
	public static final String BUNDLE_PACKAGE_KEY = "i18n.bundlePackage";
	/**
	 * Together with BUNDLE_PACKAGE_KEY, these name form model properties. Whether a bundle name is
	 * present decides if i18n is active at all, the key prefix feeds key generation, and the
	 * auto-externalize flag gates externalizeNewComponent.
	 */
	public static final String BUNDLE_NAME_KEY = "i18n.bundleName";
	public static final String KEY_PREFIX_KEY = "i18n.keyPrefix";
	public static final String AUTO_EXTERNALIZE_KEY = "i18n.autoExternalize";

	// variables
	private final DesignerContext2 context;
	/**
	 * Bundles taken from this singleton are requested with this manager as an argument. They are
	 * released through removeUser or removeOwner, followed by the registry's dispose calls.
	 */
	private final BundleManager registry;

	private FormModel model;
	/**
	 * The directory that holds the bundle files, not a file itself. When it is null, getBundle
	 * falls back to cached, unbound bundles.
	 */
	private FileEntry bundle;
	/**
	 * findBundleFile resets this on every call and switches it to .xml only when no .properties
	 * resource is found but an .xml one is.
	 */
	private String bundleExtension = ".properties";
	/**
	 * Null while inactive or not yet loaded. It is insertion-ordered, so removeAllLocales walks it
	 * from the last added locale. Activation always leaves at least DEFAULT_LOCALE in it.
	 */
	private LinkedHashSet<Locale> locales;
	/**
	 * Null rather than empty when nothing is dirty; hasUnsavedBundles relies on that.
	 */
	private HashSet<LocalizedBundle> unsavedBundles;
	/**
	 * In-memory bundles used for messages with their own base name, or when the form has no bundle
	 * name. They are created once per locale and kept.
	 */
	private HashMap<Locale, LocalizedBundle> localeBundles;
	/**
	 * Bundles created while the bundle directory is unknown, linked by parent locale.
	 * rebindBundles copies them into registry bundles and then drops the map.
	 */
	private HashMap<Locale, LocalizedBundle> fallbackBundles;

	/**
	 * registry is assigned before setModel runs, since setModel may deactivate and call
	 * registry.removeOwner.
	 */
	public I18nManager(DesignerContext2 context) {
        this.context = context;
        registry = BundleManager.getInstance();
        FormModel model = context.getFormModel();
        if (model != null)
            setModel(model);
    }

    DesignerContext2 getContext() {
        return context;
    }

	FormModel getModel() {
        return model;
    }

    /**
     * This must run before the property getters are used, because getBundleName dereferences
     * model.
     */
    public void setModel(FormModel model) {
		this.model = model;

        if (getBundleName() != null)
            activateBundle();
        else
            deactivateBundle();
    }

    FormProject getProject() {
        return context.getProject();
    }

    private I18nSettings getSettings() {
        return I18nSettings.load(getProject());
    }

    String getBundleExtension() {
        return bundleExtension;
    }

    /**
     * Three cases. A name appearing activates, and a name disappearing deactivates. Otherwise
     * (renamed, or both null) the bundles are resolved again: for example, renaming Form1 to Form2
     * releases Form1's bundles, finds Form2's file and rebuilds the locale set.
     */
    void onBundleNamesChanged(String oldFullName, String newFullField) {
        if (oldFullName == null && newFullField != null)
            activateBundle();
        else if (oldFullName != null && newFullField == null)
            deactivateBundle();
        else {
            // unuse bundles
            for (LocalizedBundle b : registry.findBundles(this)) {
                // Bundles with unsaved edits keep this manager as a user, so the disposal below
                // does not release them from it.
                if (unsavedBundles == null || !unsavedBundles.contains(b))
                    b.removeUser(this);
            }
            registry.disposeUnused();

            findBundleFile();

            // get locales
            locales = null;
            // locales was cleared just above, so the set holds only the new bundle's locales. An
            // empty result still gets DEFAULT_LOCALE, so isI18nActive stays true.
            loadLocales();
            if (locales.isEmpty())
                locales.add(BundleUtils.DEFAULT_LOCALE);

            fireLocalesChanged();
            fireMessagesChanged();
        }
    }

    /**
     * Unlike the rename path, this merges into any existing locale set. It fires a locales event
     * only when the set was created here.
     */
    private void activateBundle() {
        // get locales
        findBundleFile();
        boolean wasNull = (locales == null);
        loadLocales();
        if (locales.isEmpty())
            locales.add(BundleUtils.DEFAULT_LOCALE);
        if (wasNull)
            fireLocalesChanged();
    }

    /**
     * localeBundles is kept. Only registry ownership, locales, unsaved bundles and the fallback
     * cache are released, and a locales event fires only if locales had been loaded.
     */
    private void deactivateBundle() {
		// release bundles
		registry.removeOwner(this);

		boolean hadLocales = (locales != null);
		locales = null;
        unsavedBundles = null;
        fallbackBundles = null;
        if (hadLocales)
            fireLocalesChanged();
    }

    /**
     * Search order: the package path plus name with .properties, then with .xml, then a single
     * match in the package directory near the form, then the form's own directory. Example:
     * package com.x and name Msgs give com/x/Msgs (with the platform separator); if only
     * com/x/Msgs.xml exists, bundleExtension becomes .xml and bundle is its parent directory.
     */
    private void findBundleFile() {
        String packageName = getBundlePackage();
        String bundleName = getBundleName();
        StringBuilder sb = new StringBuilder(128);
        if (packageName != null) {
			sb.append(packageName.replace('.', File.separatorChar));
			sb.append(File.separatorChar);
		}
        sb.append(bundleName);
        String baseName = sb.toString();
        bundleExtension = ".properties";

		FileEntry bundleOrLib = ComponentSelectionUtil.findResource(
			getProject(), baseName + bundleExtension, true);
		// try with xml extension
		if (bundleOrLib == null) {
			bundleOrLib = ComponentSelectionUtil.findResource(
				getProject(), baseName + ".xml", true);
			if (bundleOrLib != null)
				bundleExtension = ".xml";
		}

		bundle = null;
		if (bundleOrLib != null)
			bundle = bundleOrLib.getParent();
		else if (packageName != null) {
			ObjectHolder<FileEntry> bundleInPackage = new ObjectHolder<>();
			// Reached only when neither file was found and a package is set. The entry returned is
			// used directly as the bundle directory.
			FileEntry bundleInSameDirAsForm = ComponentSelectionUtil.findSingleResource(
				getProject(), packageName.replace('.', File.separatorChar),
				true, context.getFormLocation(), bundleInPackage);
			if (bundleInSameDirAsForm != null)
				bundle = bundleInSameDirAsForm;
		}
		// Last resort is the form's directory. bundle stays null only if the form location is null
		// too.
		if (bundle == null) {
			FileEntry form = context.getFormLocation();
			if (form != null)
				bundle = form.getParent();
		}
	}

	/**
	 * Finds the directory if it was still unknown, then moves edits made in fallback bundles into
	 * registry bundles.
	 */
	public void onBundleLoaded(FileEntry sourceLocation) {
		if (bundle == null && getBundleName() != null)
			findBundleFile();

		rebindBundles();
	}

	/**
	 * Releases the registry bundles this manager owns. Unlike deactivateBundle, it leaves locales
	 * and the unsaved set as they are.
	 */
	public void detachListeners() {
		registry.removeOwner(this);
        messagesChangedNotifier.value = false;
        localesChangedNotifier.value = false;
	}

	/**
	 * Needs both a bundle name and at least one locale. getLocales and the externalize methods
	 * return early when this is false.
	 */
	public boolean isI18nActive() {
		return ((getBundleName() != null) &&
			(locales != null) && !locales.isEmpty());
    }

	public String getBundlePackage() {
		return model.getPropertyString(BUNDLE_PACKAGE_KEY);
    }

	public String getBundleName() {
		return model.getPropertyString(BUNDLE_NAME_KEY);
    }

	public String getBundleBaseName() {
		return BundleUtils.getBundleBaseName(model);
    }

	/**
	 * Equal values, including both null, return without any edit. The property change is framed by
	 * two toggle edits, one recorded before it (true) and one after it (false).
	 * onBundleNamesChanged then resolves the bundle for the new name.
	 */
	public void setBundleBaseName(String value) {
		String oldValue = getBundleBaseName();
		if (StringUtils.isEqual(value, oldValue))
			return;

		if (model.isUndoRecording()) {
			FormEventDispatcher.forModel(model).addUndoableEdit(
                I18nUndoEdit.ofToggle(this, true, oldValue, value));
        }

		BundleUtils.setBundleBaseName(model, value);

		if (model.isUndoRecording()) {
			FormEventDispatcher.forModel(model).addUndoableEdit(
                I18nUndoEdit.ofToggle(this, false, oldValue, value));
        }

        onBundleNamesChanged(oldValue, value);
    }

	/**
	 * Returns null without a name or a known directory. If getChild throws IllegalStateException,
	 * the path is joined by hand instead, e.g. directory, separator and Msgs.properties.
	 */
	String getBundleFileName() {
		String bundleName = getBundleName();
		if (bundleName == null || bundle == null)
			return null;

		try {
			return bundle.getChild(bundleName + bundleExtension).getPath();
		} catch(IllegalStateException ex) {
			return bundle.getPath() + File.separator + bundleName + bundleExtension;
		}
	}

	/**
	 * Returns an empty string, not null, when unset, so key building always receives a prefix
	 * string.
	 */
	public String getKeyPrefix() {
		return model.getPropertyString(KEY_PREFIX_KEY, "");
    }

	public void setKeyPrefix(String value) {
		ComponentSelectionUtil.setPropertyUndoable(
			model, KEY_PREFIX_KEY, value);
    }

	public boolean isAutoExternalize() {
		return model.getPropertyBoolean(AUTO_EXTERNALIZE_KEY, false);
    }

	/**
	 * The early return skips writing an unchanged value. No undo edit is recorded here, unlike
	 * setKeyPrefix, which uses the undoable property helper.
	 */
	public void setAutoExternalize(boolean value) {
		if (value == isAutoExternalize())
			return;

		model.setPropertyBoolean(AUTO_EXTERNALIZE_KEY, value, false);
    }

	// message access

	public boolean hasMessage(FormMessage message, Locale locale) {
		// A lookup result of null counts as absent.
		LocalizedBundle bundle = getBundle(message.getBaseName(), locale);
		String bundleValue = bundle.lookup(message.getKey(), true);
		return (bundleValue != null);
	}

	/**
	 * Uses the same lookup as hasMessage, but throws MissingKeyException carrying the key instead
	 * of returning null.
	 */
	public String getMessage(FormMessage message, Locale locale)
		throws MissingKeyException
	{
		LocalizedBundle bundle = getBundle(message.getBaseName(), locale);
		String bundleValue = bundle.lookup(message.getKey(), true);
		if (bundleValue == null)
			throw new MissingKeyException(message.getKey());
		return bundleValue;
    }

	public void setMessage(FormMessage message, Locale locale, String value) {
		LocalizedBundle bundle = getBundle(
			message.getBaseName(), locale);

		setBundleValue(bundle, message.getKey(), value);
	}

	/**
	 * The central write path. Equal values (both null included) are skipped. Otherwise it writes
	 * the value, marks the bundle unsaved, adds its locale to the set, records a put edit and
	 * schedules a messages event. Example: writing "OK" over "Ok" records a put from "Ok" to "OK"
	 * and returns "Ok"; writing "OK" again returns "OK" and changes nothing.
	 */
	String setBundleValue(LocalizedBundle bundle, String key, String value) {
		String oldValue = bundle.lookup(key, false);
		if (StringUtils.isEqual(oldValue, value))
			return oldValue; // nothing has changed
		bundle.setValue(key, value, this);

		// unsaved
		markUnsaved(bundle);

		// ensure locale
		Locale locale = bundle.getLocale();
		ensureLocale(locale);

		// undo
		if (model.isUndoRecording()) {
			FormEventDispatcher.forModel(model).addUndoableEdit(
                I18nUndoEdit.ofPut(this, locale, key, oldValue, value));
		}

		// event
		fireMessagesChanged();

        return oldValue;
    }

	/**
	 * Here value is the new key: renameKey moves the entry from key to value. Bundles without the
	 * key are skipped, so locales lacking the message are left unchanged. The rename edit records
	 * both keys and the value renameKey returned.
	 */
	void setExistingValue(LocalizedBundle bundle, String key, String value) {
		if (bundle.lookup(key, false) == null)
			return; // no entry
		String oldValue = bundle.renameKey(key, value, this);

		// unsaved
		markUnsaved(bundle);

		// ensure locale
		Locale locale = bundle.getLocale();
        ensureLocale(locale);

		// undo
		if (model.isUndoRecording()) {
			FormEventDispatcher.forModel(model).addUndoableEdit(
                I18nUndoEdit.ofRename(this, locale, key, value, oldValue));
		}

		// event
		fireMessagesChanged();
	}

    /**
     * A write to a bundle whose locale is not yet listed makes that locale visible, creating the
     * set if it was null.
     */
    private void ensureLocale(Locale locale) {
        if (locales == null)
            locales = new LinkedHashSet<>();
        if (!locales.contains(locale)) {
            locales.add(locale);
            fireLocalesChanged();
        }
	}

	private final BooleanHolder messagesChangedNotifier = new BooleanHolder();

	/**
	 * Notification runs through messagesChangedNotifier via invokeLaterOnce; detachListeners clears its
	 * pending flag.
	 */
	void fireMessagesChanged() {
		StringUtils.invokeLaterOnce(messagesChangedNotifier, () -> {
            context.firePropertyChange("i18nMessagesChanged", null, null);
            context.refresh();
        });
	}

	// bundle retrieval

	LocalizedBundle getBundle(String baseName, Locale locale) {
		// Selection: a message with its own base name, or a form without a bundle name, uses the
		// local bundle. Otherwise the registry bundle in the known directory is used, and failing
		// that a cached fallback bundle. Example: a null base name, name Msgs and a known
		// directory give registry.getBundle(dir, "Msgs", locale, this).
		String bundleName = getBundleName();

		if (baseName != null || bundleName == null)
			return getLocalBundle(locale);
		else if (bundle != null)
			return registry.getBundle(bundle, bundleName, locale, this);
		else
			return getCachedBundle(locale);
	}

	/**
	 * Returns the form bundle of DEFAULT_LOCALE, looked up with a null base name, for any other
	 * locale. It returns null for the default locale itself, where the chain ends.
	 */
	LocalizedBundle getDefaultBundle(String baseName, Locale locale) {
        if (!BundleUtils.DEFAULT_LOCALE.equals(locale))
            return getBundle(null, BundleUtils.DEFAULT_LOCALE);
        else
            return null;
    }

    /**
     * Builds the parent chain recursively and caches each level. The recursion ends once
     * getParentLocale reaches DEFAULT_LOCALE. Example: if de_CH has parent de, asking for de_CH
     * also creates de and the default bundle, and de becomes the parent of de_CH.
     */
    private LocalizedBundle getCachedBundle(Locale locale) {
        LocalizedBundle result = null;
        if (fallbackBundles != null)
            result = fallbackBundles.get(locale);
        if (result == null) {
            LocalizedBundle parent = null;
            if (!locale.equals(BundleUtils.DEFAULT_LOCALE))
                parent = getCachedBundle(BundleUtils.getParentLocale(locale));

            result = new LocalizedBundle(null, locale, parent, getProject());
            if (fallbackBundles == null)
                fallbackBundles = new HashMap<>();
            fallbackBundles.put(locale, result);
        }
        return result;
    }

    /**
     * These bundles are created with no parent bundle, unlike those from getCachedBundle.
     */
    private LocalizedBundle getLocalBundle(Locale locale) {
        if (localeBundles == null)
            localeBundles = new HashMap<>();
        LocalizedBundle result = localeBundles.get(locale);
        if (result == null) {
            result = new LocalizedBundle(null, locale, null, getProject());
            localeBundles.put(locale, result);
        }
        return result;
    }

	private void markUnsaved(LocalizedBundle bundle) {
		if (unsavedBundles == null)
			unsavedBundles = new HashSet<>();
		unsavedBundles.add(bundle);
    }

	// bundle operations

	public void addLocaleFrom(Locale newLocale, Locale fromLocale,
                              boolean useAndUpdateExistingBundle)
    {
		// When a source locale is given and the target file does not exist, the source file is
		// copied as a whole only if both file names normalize to the same string. Otherwise its
		// entries are copied in memory. A false result from the copy or create helpers returns
		// before the locale is added.
		LocalizedBundle newBundle = getBundle(null, newLocale);
		FileEntry newBundleFile = newBundle.getFile();

		boolean copiedValues = false;

		if (fromLocale != null) {
			LocalizedBundle fromBundle = getBundle(null, fromLocale);
			FileEntry fromBundleFile = fromBundle.getFile();

			// possibly use the bundle for fromLocale as the new bundle
			if (useAndUpdateExistingBundle && newBundleFile != null &&
                    !newBundleFile.exists() && fromBundleFile != null &&
                    fromBundleFile.exists() &&
					StringUtils.isEqual(StringUtils.normalize(fromBundleFile.getName()),
						StringUtils.normalize(newBundleFile.getName())))
			{
				if (!BundleUtils.copyBundleFile(fromBundleFile, newBundleFile, getProject()))
					return; // cancelled
				AppContext.getInstance().flush();
			}
			else {
				// Copied values leave the new bundle dirty, so a messages event is also sent at
				// the end.
				copyEntries(fromBundle, newBundle);
				copiedValues = true;
			}
		}

		// possibly create new bundle file
		if (useAndUpdateExistingBundle && newBundleFile != null &&
                !newBundleFile.exists())
        {
            if (!BundleUtils.createBundleFile(newBundleFile, getProject()))
				return; // cancelled
			AppContext.getInstance().flush();
		}

		// add locale
		markUnsaved(newBundle);
		// Picks up locale files that may have just been created on disk (and creates the set if
		// needed) before newLocale is added explicitly.
		loadLocales();
		locales.add(newLocale);

		// Undo is recorded only for bundles without a file.
		if (model.isUndoRecording() && (newBundleFile == null)) {
			FormEventDispatcher.forModel(model).addUndoableEdit(
				I18nUndoEdit.ofAddLocale(this, newLocale, fromLocale));
		}

		fireLocalesChanged();
		if (copiedValues)
			fireMessagesChanged();
	}

	/**
	 * locales must be non-null here. After the optional file deletion, the manager discards the
	 * bundle's edits, stops using it, and removes it from the locale set, from the unsaved set
	 * (only when it has no file) and from the fallback cache.
	 */
	public void deleteLocale(Locale locale,
                             boolean deleteFile)
    {
		LocalizedBundle localeBundle = getBundle(null, locale);
		FileEntry localeBundleFile = localeBundle.getFile();

		// possibly delete bundle file
		if (deleteFile && localeBundleFile != null && localeBundleFile.exists()) {
			// A false result ends the method only while the file still exists; if the file is gone
			// anyway, the release continues.
			if (!BundleUtils.deleteBundleFile(localeBundleFile, getProject()) &&
                    localeBundleFile.exists())
                return; // cancelled
			AppContext.getInstance().flush();
		}

		// release locale
		localeBundle.discardEdits(this);
		localeBundle.removeUser(this);
		locales.remove(locale);
		// Runs after removeUser, so this manager's use is already released when the registry
		// checks the bundle.
		registry.disposeIfUnused(localeBundle);

		if (unsavedBundles != null && localeBundle.getFile() == null)
			unsavedBundles.remove(localeBundle);
		if (fallbackBundles != null)
			fallbackBundles.remove(locale);

		if (model.isUndoRecording() && localeBundleFile == null)
			FormEventDispatcher.forModel(model).addUndoableEdit(
				I18nUndoEdit.ofRemoveLocale(this, locale));

		fireLocalesChanged();
		fireMessagesChanged();
    }

    /**
     * Works on an array copy because deleteLocale removes from locales during the loop. Reverse
     * order deletes the most recently added locales first.
     */
    void removeAllLocales(boolean deleteBundle) {
        // iterate over locales in reverse order
        Locale[] localeArray = locales.toArray(new Locale[locales.size()]);
        for (int i = localeArray.length - 1; i >= 0; i--) {
            Locale locale = localeArray[i];

            deleteLocale(locale, deleteBundle);
        }
    }

	// runtime info

	void onBundleChanged(LocalizedBundle localizedBundle) {
        fireMessagesChanged();
    }

	/**
	 * Mark locale as loaded and fire change events
	 */
	void addLocale(Locale locale) {
        // Relies on locales being non-null whenever a bundle name is set. The messages event fires
        // even when the locale was already listed.
        if (getBundleName() == null)
			// not activated
            return;

		// mark loaded locale
		if (locales.add(locale))
            fireLocalesChanged();

        fireMessagesChanged();
	}

	/**
	 * Remove existing locale and fire change events
	 */
	void removeLocale(Locale locale) {
        // DEFAULT_LOCALE is never removed from the set through this path.
        if (getBundleName() == null)
			// not activated
            return;

		// default locale cannot be removed
		if (locale.equals(BundleUtils.DEFAULT_LOCALE))
			return;

		if (locales.remove(locale))
            fireLocalesChanged();

        fireMessagesChanged();
	}

	/**
	 * For the default locale, the bundle stays in use and only a messages event fires. Any other
	 * bundle is released, disposed if unused, and its locale is removed through removeLocale.
	 */
	void releaseBundle(LocalizedBundle bundle) {
        if (getBundleName() == null)
			// not activated
            return;

		Locale locale = bundle.getLocale();
		if (locale.equals(BundleUtils.DEFAULT_LOCALE)) {
			// default locale cannot be removed
			fireMessagesChanged();
			return;
		}

		bundle.removeUser(this);
		registry.disposeIfUnused(bundle);

		removeLocale(locale);
	}

	// listeners

    private final BooleanHolder localesChangedNotifier = new BooleanHolder();

	/**
	 * Uses its own flag, separate from message events, so a locale change and a message change
	 * each produce their own property event.
	 */
	private void fireLocalesChanged() {
        StringUtils.invokeLaterOnce(localesChangedNotifier, () -> context.firePropertyChange(
                "formLocales", null, null));
    }

	// locale information

    boolean hasLocale(Locale locale) {
        return (locales != null && locales.contains(locale));
    }

	/**
	 * Returns a copy of the set in insertion order, or NO_LOCALES when inactive.
	 */
	public Locale[] getLocales() {
		if (!isI18nActive())
			return BundleUtils.NO_LOCALES;
		if (locales == null)
			loadLocales();
		return locales.toArray(new Locale[locales.size()]);
	}

	/**
	 * Only adds to the set and never removes. Callers that need a fresh set clear locales first.
	 */
	private void loadLocales() {
        if (locales == null)
            locales = new LinkedHashSet<>();
        String bundleName = getBundleName();
		if (bundle != null && bundleName != null) {
            for (Locale locale : registry.findLocales(bundle, bundleName))
                locales.add(locale);
        }
	}

	// bundle modifications

	public void renameMessage(FormMessage message,
                              FormMessage newMessage)
    {
        renameMessage(getLocales(), message, newMessage);
    }

    /**
     * The branch is chosen by the type of the new message, and message is cast as well, so for
     * arrays both must be FormMessageArray. Example: with length 3, element keys buildKey(old,
     * 0..2) are renamed to buildKey(new, 0..2) in each locale.
     */
    void renameMessage(Locale[] locales, IFormMessage message,
                              IFormMessage newMessage)
    {
		for (Locale locale : locales) {
			LocalizedBundle bundle = getBundle(message.getBaseName(), locale);

			// rename messages or message array
			if (newMessage instanceof FormMessageArray) {
				FormMessageArray array = (FormMessageArray) message;
				FormMessageArray newArray = (FormMessageArray) newMessage;
				int count = array.getLength();
				for (int i = 0; i < count; i++)
					setExistingValue(bundle,
                            array.buildKey(i), newArray.buildKey(i));
			} else {
				setExistingValue(bundle,
                        message.getKey(), newMessage.getKey());
			}
		}
    }

	/**
	 * Removes the message from the bundles of all locales.
	 */
	public void removeMessage(FormMessage message) {
		// Writes null for the key in every current locale through setMessage, so each change gets
		// its own undo edit.
		for (Locale locale : getLocales())
			setMessage(message, locale, null);
	}

	public void addMessage(FormMessage message) {
        addMessage(getLocales(), message);
    }

    /**
     * Writes null for the key in each given locale. setBundleValue skips locales where the lookup
     * already returns null.
     */
    void addMessage(Locale[] locales, FormMessage message) {
		for (Locale locale : locales)
			setMessage(message, locale, null);
    }

    /**
     * The cast selects the FormMessage overload above. An array expands into one FormMessage per
     * element through getMessage(i).
     */
    void addMessage(Locale[] locales, IFormMessage message) {
        if (message instanceof FormMessage)
            addMessage(locales, (FormMessage) message);
        else if (message instanceof FormMessageArray) {
			FormMessageArray array = (FormMessageArray) message;
			int count = array.getLength();
			for (int i = 0; i < count; i++)
                addMessage(locales, array.getMessage(i));
        }
	}

	// externalization

	public void externalizeNewComponent(FormComponent component, Locale locale,
			BeanInfoLookup beanInfoLookup, FormProject project)
    {
        if (!isI18nActive() || !isAutoExternalize())
            return;

		BundleEntry[] entries = BundleUtils.createEntries(component, getKeyPrefix(),
            beanInfoLookup, project);
		addEntries(entries, this, getLocales());
		setEntryValues(entries, this, locale, "TODO");
    }

	public void externalizeMessage(IFormMessage message) {
        if (message instanceof FormMessage)
            externalizeMessage((FormMessage) message);
        else if (message instanceof FormMessageArray)
            externalizeMessageArray((FormMessageArray) message);
	}

	/**
	 * Continues only when deleting messages on internalize is enabled, the key prefix matches (or
	 * matching is not required), and the model does not already externalize the message. The key
	 * is then added to every locale.
	 */
	public void externalizeMessage(FormMessage message) {
        if (!getSettings().isDeleteMessagesOnInternalize() ||
				(getSettings().isDeleteOnlyIfKeyPrefixIsEqual() &&
					!BundleUtils.hasKeyPrefix(message.getKey(), getKeyPrefix()))||
				BundleUtils.isExternalized(model, message))
			return;

        addMessage(message);
	}

	/**
	 * The same checks are made for the array as a whole. Each element then goes through
	 * externalizeMessage, which checks again per element.
	 */
	public void externalizeMessageArray(FormMessageArray message) {
        if (!getSettings().isDeleteMessagesOnInternalize() ||
				(getSettings().isDeleteOnlyIfKeyPrefixIsEqual() &&
					!BundleUtils.hasKeyPrefix(message.getKey(), getKeyPrefix()))||
				BundleUtils.isArrayExternalized(model, message))
			return;

        int count = message.getLength();
		for (int i = 0; i < count; i++)
            externalizeMessage(message.getMessage(i));
	}

	// key generation

	public String getLocalizedString(FormObject activeFormObject, String key) {
        // Without a resolver, each call builds a new one, so keys made in one batch are checked
        // only against what a fresh MessageResolver knows.
        return localizeValue(activeFormObject, key, getKeyPrefix(), null);
    }

	public String getLocalizedString(FormObject activeFormObject, String key,
                                     MessageResolver resolver)
    {
        return localizeValue(activeFormObject, key, getKeyPrefix(), resolver);
    }

	/**
	 * Builds the key from the prefix, form object and property name with BundleUtils.buildKey,
	 * then makes it unique against the resolver.
	 */
	private String localizeValue(FormObject activeFormObject, String key,
                                 String keyPrefix, MessageResolver resolver)
    {
        return makeUniqueKey(
                BundleUtils.buildKey(keyPrefix, activeFormObject, key, getProject()),
                (resolver != null) ? resolver : createResolver());
    }

    MessageResolver createResolver() {
        return new MessageResolver(this);
    }

	boolean hasKey(Locale[] localesArr, String key) {
		// Also checks the element-0 key, so a message array stored under this key counts as
		// present.
		String keyArray0th = FormMessageArray.buildKey(key, 0);
        for (Locale locale : localesArr) {
			LocalizedBundle bundle = getBundle(null, locale);
            if (bundle.lookup(key, false) != null ||
                bundle.lookup(keyArray0th, false) != null)
                return true;
        }
        return false;
    }

	// rebinding

    private void rebindBundles() {
        // Needs both a fallback cache and a known directory. Each fallback bundle's entries are
        // copied into the registry bundle for its locale. If the fallback bundle was unsaved, the
        // registry bundle takes its place in unsavedBundles, so saving writes the bound bundle.
        if (fallbackBundles == null || bundle == null)
            return;

        for (LocalizedBundle local : fallbackBundles.values()) {
            LocalizedBundle rebound = registry.getBundle(bundle, getBundleName(),
                local.getLocale(), this);
			copyEntries(local, rebound);
            if (unsavedBundles != null && unsavedBundles.remove(local))
                unsavedBundles.add(rebound);
        }
        fallbackBundles = null;
    }

    private void copyEntries(LocalizedBundle from, LocalizedBundle to) {
		// Sets every source key in the target. Target keys absent from the source are not touched.
		Iterator it = from.getEntries();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

			to.setValue((String) entry.getKey(), (String) entry.getValue(), this);
        }
    }

	// saving

	public void saveAll() throws MultiException {
		// Tries every unsaved bundle even after a failure. Saved bundles leave the set through the
		// iterator, while failed ones stay for a later try. All IOExceptions are thrown together
		// as one MultiException after the flush.
		if (unsavedBundles == null)
			return;

		ArrayList<IOException> exList = null;
		for (Iterator it = unsavedBundles.iterator(); it.hasNext();) {
			LocalizedBundle bundle = (LocalizedBundle) it.next();
            try {
                bundle.save(this);
                it.remove();
            }
            catch (IOException ex) {
                if (exList == null)
                    exList = new ArrayList<>();
                exList.add(ex);
            }
        }
		// Reset to null when empty, so hasUnsavedBundles returns false.
		if (unsavedBundles.size() == 0)
			unsavedBundles = null;

		AppContext.getInstance().flush();

		if (exList != null) {
            throw new MultiException(null, exList.toArray(
                    new Exception[exList.size()]));
        }
	}

	/**
	 * Only a bundle found in the unsaved set is saved; otherwise nothing happens. An IOException
	 * from save leaves the bundle in the set and skips the flush.
	 */
	public void saveBundle(FileEntry file) throws IOException {
		LocalizedBundle bundle = findBundleFor(file);
		if (bundle == null)
			return;

		bundle.save(this);

		unsavedBundles.remove(bundle);
		if (unsavedBundles.size() == 0)
			unsavedBundles = null;

		AppContext.getInstance().flush();
	}

	private LocalizedBundle findBundleFor(FileEntry file) {
		if (unsavedBundles == null)
			return null;

		// Compares by identity, so an equal but distinct FileEntry does not match.
		for (LocalizedBundle bundle : unsavedBundles)
			if (bundle.getFile() == file)
				return bundle;

		return null;
	}

	public boolean hasUnsavedBundles() {
		return (unsavedBundles != null);
	}

	/**
	 * Returns an empty array rather than null when nothing is dirty. The order follows HashSet
	 * iteration.
	 */
	public FileEntry[] getUnsavedResources() {
		if (unsavedBundles == null)
			return new FileEntry[0];

        FileEntry[] result = new FileEntry[unsavedBundles.size()];
		int i = 0;
		for (LocalizedBundle bundle : unsavedBundles)
			result[i++] = bundle.getFile();
		return result;
	}

	/**
	 * Builds a snapshot keyed by Locale. Each value maps a message key, or each element key for
	 * arrays, to its stored value, and keys with no value are left out. The active locale is
	 * stored under the String key "currentLocale". Returns null when inactive or when the
	 * component has no messages; applyComponentMessages reads this structure back.
	 */
	public HashMap<?, ?> getComponentMessages(FormComponent component,
                                              Locale activeLocale)
    {
        if (!isI18nActive())
            return null;

		BundleEntry[] entries = BundleUtils.findMessages(component, true);
		if (entries.length == 0)
			return null;

		Locale[] locales = getLocales();
		// Sized for one map per locale plus the currentLocale entry.
		HashMap result = new HashMap(locales.length + 1);
		for (Locale locale : locales) {
			LocalizedBundle bundle = getBundle(null, locale);

			HashMap data = new HashMap(entries.length);
            for (BundleEntry entry : entries) {
                IFormMessage message = entry.message;
                String key = message.getKey();
                if (message instanceof FormMessage) {
                    String entryValue = bundle.lookup(key, false);
					if (entryValue != null)
                        data.put(key, entryValue);
                } else if (message instanceof FormMessageArray) {
                    int length = ((FormMessageArray) message).getLength();
					for (int i = 0; i < length; i++) {
						String arrayKey = FormMessageArray.buildKey(key, i);
                        String entryValue = bundle.lookup(arrayKey, false);
						if (entryValue != null)
                            data.put(arrayKey, entryValue);
                    }
                }
            }

            result.put(locale, data);
        }

        result.put("currentLocale", activeLocale);
		return result;
    }

    /**
     * Has two modes. Without an active bundle, the snapshot texts are resolved and written
     * straight into the component's properties. With one, and copying enabled in the settings,
     * each message gets a new unique key, and the snapshot values are written under it into the
     * bundle of every locale present in the snapshot.
     */
    public void applyComponentMessages(FormComponent component,
                                       HashMap<?, ?> messages)
    {
		BundleEntry[] entries = BundleUtils.findMessages(component, true);
		if (entries.length == 0)
			return;

        if (!isI18nActive()) {
			// no bundle active --> apply resolved data

			// collect data of the fallback locales
			Locale currentLocale = (Locale) messages.get("currentLocale");
			HashMap localeData = (HashMap) messages.get(currentLocale);
			// Fallback maps are collected from the nearest parent locale upward until
			// getParentLocale returns null. Locales missing from the snapshot are skipped.
			ArrayList fallbackData = new ArrayList<>();
            for (Locale locale = BundleUtils.getParentLocale(currentLocale); locale != null;
					locale = BundleUtils.getParentLocale(locale))
			{
				HashMap fallback = (HashMap) messages.get(locale);
                if (fallback != null)
                    fallbackData.add(fallback);
            }

			// apply to component
			for (BundleEntry entry : entries) {
				String key = entry.message.getKey();

				if (entry.message instanceof FormMessage) {
					String resolvedProperty = resolveValue(
                        localeData, fallbackData, key);

					Object value = entry.formObject.getProperty(entry.key);
					entry.formObject.setProperty(entry.key, BundleUtils.toPropertyValue(entry.key,
                            value, key, resolvedProperty));
				} else if (entry.message instanceof FormMessageArray) {
					int count = ((FormMessageArray) entry.message).getLength();
					// An array property receives a String[] of resolved element values.
					String[] values = new String[count];
                    for (int i = 0; i < count; i++) {
                        values[i] = resolveValue(
                            localeData, fallbackData,
                            FormMessageArray.buildKey(key, i));
                    }

					entry.formObject.setProperty(entry.key, values);
                }
			}
        } else if (!getSettings().isCopyMessagesOnCopy())
			return;
		else {
			// bundles active --> apply to bundle and create resolved data but
			// only if option to externalize messages is activated

			// update bundles
			Locale[] locales = getLocales();
			// For locales missing from the snapshot, the entries in bundles and data stay null,
			// and those indices are skipped below.
			LocalizedBundle[] bundles = new LocalizedBundle[locales.length];
			HashMap[] data = new HashMap[locales.length];
			for (int i = 0; i < bundles.length; i++) {
				HashMap localeData = (HashMap) messages.get(locales[i]);
				if (localeData != null) {
					data[i] = localeData;
					bundles[i] = getBundle(null, locales[i]);
				}
			}

			// process entry values
			String keyPrefix = getKeyPrefix();
			MessageResolver resolver = new MessageResolver(this, locales);
            for (BundleEntry entry : entries) {
                IFormMessage message = entry.message;
                String key = message.getKey();
				// The key is built again for the target component, so a pasted copy gets a key the
				// resolver has not seen yet.
				String resolvedValue = localizeValue(entry.formObject, entry.key,
                    keyPrefix, resolver);

				// apply to component
				BundleUtils.applyMessage(entry, BundleUtils.deriveMessage(message, null, resolvedValue));

				// apply to bundles
				int arrayLength = -1;
				if (message instanceof FormMessageArray)
                    arrayLength = ((FormMessageArray) message).getLength();
				for (int i = 0; i < data.length; i++) {
					if (data[i] == null)
						continue;

					// arrayLength -1 marks a simple message. For arrays, each element value stored
					// under the old element key is written under buildKey(newKey, j).
					if (arrayLength < 0) {
						// simple message
                        String entryValue = (String) data[i].get(key);
						setBundleValue(bundles[i], resolvedValue,
                            entryValue);
					} else {
						// array message
						for (int j = 0; j < arrayLength; j++) {
							String arrayKey = FormMessageArray.buildKey(key, j);
                            String entryValue = (String) data[i].get(arrayKey);
							setBundleValue(bundles[i],
                                FormMessageArray.buildKey(resolvedValue, j),
								entryValue);
                        }
					}
                }
            }
        }
    }

    /**
     * Order: the current locale's map, then each fallback map starting with the nearest, then a
     * value derived from the key. localeData must be non-null. Example: a key missing for de_CH
     * but present in the de map yields the de text.
     */
    private String resolveValue(HashMap<String, String> localeData,
                                ArrayList<HashMap<String, String>> fallbackData,
                                String key)
    {
        String resolvedProperty = localeData.get(key);
		if (resolvedProperty == null) {
			// try fallback data
            for (HashMap<String, String> fallback : fallbackData) {
                resolvedProperty = fallback.get(key);
                if (resolvedProperty != null)
                    break;
				}

			// derive value from key
			if (resolvedProperty == null)
                resolvedProperty = BundleUtils.keyToValue(key);
		}
        return resolvedProperty;
    }

    public void externalizeComponent(FormComponent component) {
        if (!getSettings().isCopyMessagesOnCopy())
            return;

		externalizeAll(BundleUtils.findMessages(component, true));
    }

	public void externalizeConstraints(FormLayoutConstraints constraints) {
        if (!getSettings().isCopyMessagesOnCopy())
            return;

		externalizeAll(BundleUtils.collectConstraintEntries(constraints));
    }

    /**
     * Works like the active branch of applyComponentMessages, but the values come from the current
     * bundles. Each message's value under its old key is written to a new unique key in every
     * locale, and the old key is left in place.
     */
    private void externalizeAll(BundleEntry[] entries) {
		if (entries.length == 0)
			return;

		// update bundles
		Locale[] locales = getLocales();
		LocalizedBundle[] bundles = new LocalizedBundle[locales.length];
		for (int i = 0; i < locales.length; i++)
			bundles[i] = getBundle(null, locales[i]);

        // process entry values
		String keyPrefix = getKeyPrefix();
		MessageResolver resolver = new MessageResolver(this, locales);
        for (BundleEntry entry : entries) {
            IFormMessage message = entry.message;
			String resolvedValue = localizeValue(entry.formObject, entry.key,
                    keyPrefix, resolver);

			// apply to component
			BundleUtils.applyMessage(entry, BundleUtils.deriveMessage(message, null, resolvedValue));

			// apply to bundles
            String key = message.getKey();
			int arrayLength = -1;
			if (message instanceof FormMessageArray)
                arrayLength = ((FormMessageArray) message).getLength();
            for (LocalizedBundle bundle : bundles) {
				if (arrayLength < 0) {
					// simple message
                    String entryValue = bundle.lookup(key, false);
                    setBundleValue(bundle, resolvedValue, entryValue);
				} else {
					// array message
					for (int j = 0; j < arrayLength; j++) {
						String arrayKey = FormMessageArray.buildKey(key, j);
                        String entryValue = bundle.lookup(arrayKey, false);
						setBundleValue(bundle,
                            FormMessageArray.buildKey(resolvedValue, j),
							entryValue);
					}
				}
            }
		}
    }

	//---- keys and new entries ----

	/**
	 * The key, or if the resolver knows it, a new one that the resolver makes from it ("key_2",
	 * ...); the resolver takes it.
	 */
	static String makeUniqueKey( String key, MessageResolver resolver ) {
		// addKey runs in both branches, so the next call with the same base key sees that key as
		// used.
		String uniqueKey = resolver.isKeyUsed( key ) ? resolver.makeUnique( key ) : key;
		resolver.addKey( uniqueKey );
		return uniqueKey;
	}

	/**
	 * Gives each entry's property a new key (a message of the form's bundle) and puts the
	 * property's value into the default locale's bundle.
	 */
	private static void addEntries( BundleEntry[] entries, I18nManager manager, Locale[] locales ) {
		// One resolver serves the whole batch, so keys generated in this loop do not collide with
		// each other.
		MessageResolver resolver = new MessageResolver( manager, locales );
		for( BundleEntry entry : entries ) {
			String key = manager.getLocalizedString( entry.formObject, entry.key, resolver );
			FormMessage message = new FormMessage( null, key );
			BundleUtils.applyMessage( entry, message );
			// Only DEFAULT_LOCALE receives the value here. setEntryValues fills the other locales.
			manager.setMessage( message, BundleUtils.DEFAULT_LOCALE, entry.defaultValue );
		}
	}

	/**
	 * Puts the entries' values into the bundle of the given locale, and the hint (e.g. "TODO",
	 * a text still to translate) into the bundles of the other locales.
	 */
	private static void setEntryValues( BundleEntry[] entries, I18nManager manager, Locale locale, String hint ) {
		for( BundleEntry entry : entries ) {
			// The property now holds the message applied by addEntries. Values that do not convert
			// to a single FormMessage, such as arrays, are skipped.
			IFormMessage value = BundleUtils.toFormMessage( entry.formObject.getProperty( entry.key ) );
			if( !(value instanceof FormMessage) )
				continue;
			FormMessage message = (FormMessage) value;
			for( Locale l : manager.getLocales() ) {
				// The given locale gets the real value, even when it is the default locale.
				// DEFAULT_LOCALE otherwise keeps what addEntries wrote, and every other locale
				// gets the hint.
				if( l.equals( locale ) )
					manager.setMessage( message, l, entry.defaultValue );
				else if( !l.equals( BundleUtils.DEFAULT_LOCALE ) )
					manager.setMessage( message, l, hint );
			}
		}
	}
}
