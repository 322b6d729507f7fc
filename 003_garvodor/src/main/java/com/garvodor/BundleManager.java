package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.Timer;

/**
 * Manages localized resource bundles via {@link LocalizedBundle} files
 * providing methods to get the {@code LocalizedBundle} for a {@code I18nManager} and locale.
 * <p>
 * Also listening (via {@link FormChangeListener}) on bundle file changes
 * notifies the {@code I18nManager} when a bundle file is modified/deleted/created.
 */
class BundleManager implements FormChangeListener {

    static final String PROPERTIES_SUFFIX = ".properties";
    static final String XML_SUFFIX = ".xml";

    static private final int RELOAD_DELAY_MS = 300;

    static private BundleManager instance;

    static BundleManager getInstance() {
        // The instance is created lazily on the first call.
        if (instance == null)
            instance = new BundleManager();
        return instance;
    }

    /** Used to lookup the LocalizedBundle in the {@code bundles} map. */
    static private final BundleKey sharedKey = new BundleKey();

    private final HashMap<BundleKey, LocalizedBundle> bundles = new HashMap<>();
    private boolean registered;
    private HashSet<LocalizedBundle> pendingBundles;
    private Timer reloadTimer;

    private BundleManager() {
    }

    /**
     * Returns the LocalizedBundle instance for the given I18nManager and locale.
     * <p>
     * If a bundle designated by the given {@code file}, {@code baseName}, and {@code locale}
     * already exists the existing LocalizedBundle instance is returned.
     *
     * @return the LocalizedBundle instance
     */
    LocalizedBundle getBundle(FileEntry file, String baseName, Locale locale, I18nManager owner) {
        // get bundle (create if not existing)
        LocalizedBundle bundle = loadBundle(file, baseName, locale, owner.getBundleExtension(), owner.getProject());

        // add I18nManager as user to bundle
        bundle.addUser(owner);

        return bundle;
    }

    LocalizedBundle getBundleForOwner(FileEntry file, String baseName, Locale locale, Object owner) {
        // Bundles for non-I18nManager users always prefer the properties suffix and have no
        // project context.
        LocalizedBundle bundle = loadBundle(file, baseName, locale, PROPERTIES_SUFFIX, null);

        bundle.addUser(owner);

        return bundle;
    }

    private LocalizedBundle loadBundle(FileEntry file, String baseName, Locale locale, String suffix, FormProject context) {
        // already loaded?
        sharedKey.init(file, baseName, locale);
        // sharedKey is re-initialized for every lookup to avoid allocating a key. It must
        // therefore never be stored in the map.
        LocalizedBundle bundle = bundles.get(sharedKey);
        if (bundle != null)
            return bundle;

        // find parent bundle (create if not existing)
        LocalizedBundle parent = null;
        // Recursion creates the whole parent chain down to the root locale first. For example,
        // de_AT has parent de, whose parent is the root.
        if (!locale.equals(BundleUtils.ROOT_LOCALE))
            parent = loadBundle(file, baseName, BundleUtils.getParentLocale(locale), suffix, context);

        // create bundle
        FileEntry f = bundleFile(file, baseName, locale, PROPERTIES_SUFFIX);

        // An existing .properties file wins. XML is used only if the XML file exists or the
        // owner's extension is XML_SUFFIX.
        if (!f.exists()) {
            FileEntry fXml = bundleFile(file, baseName, locale, XML_SUFFIX);
            if (fXml.exists() || suffix == XML_SUFFIX)
                f = fXml;
        }

        bundle = new LocalizedBundle(f, locale, parent, context);
        if (parent != null)
            parent.addUser(bundle);

        // register bundle
        bundles.put(new BundleKey(file, baseName, locale), bundle);
        registerListener();
        AppContext.getInstance().add(file, bundle);

        return bundle;
    }

    /**
     * Get {@code File} from file, baseName and locale.
     *
     * @return the File instance
     */
    static FileEntry bundleFile(FileEntry file, String baseName, Locale locale, String suffix) {
        StringBuilder buf = new StringBuilder(baseName);

        // For baseName "Messages" and locale de_AT this gives "Messages_de_AT"; the root locale
        // gives "Messages". A variant-only locale has an empty toString, so for variant WIN the
        // name is "Messages___WIN".
        String country = locale.toString();
        if (country.length() > 0)
            buf.append('_').append(country);
        else if (locale.getVariant().length() > 0)
            buf.append("___").append(locale.getVariant());

        buf.append(suffix);

        return file.getChild(buf.toString());
    }

    static FileEntry[] listBundleFiles(FileEntry context) {
        FileEntry[] files = context.listChildren();
        if (files == null)
            return new FileEntry[0];
        ArrayList<FileEntry> result = new ArrayList<>();
        for (FileEntry file : files) {
            // Directories are skipped. Only .properties and .xml files that pass isBundleFileName
            // are listed.
            if (!file.isFile())
                continue;

            String path = file.getName();
            if ((path.endsWith(PROPERTIES_SUFFIX) || path.endsWith(XML_SUFFIX)) && BundleUtils.isBundleFileName(path))
                result.add(file);
        }
        return result.toArray(new FileEntry[result.size()]);
    }

    /**
     * Find locales for which resource bundles exists.
     */
    Locale[] findLocales(FileEntry context, String baseName) {
        ArrayList<Locale> result = new ArrayList<>();
        FileEntry[] files = context.listChildren();
        // An unreadable directory yields the default locales.
        if (files == null)
            return BundleUtils.DEFAULT_LOCALES;
        for (FileEntry file : files) {
            String fileName = file.getName();
            if (!fileName.startsWith(baseName))
                continue;

            String locStr;
            if (fileName.endsWith(PROPERTIES_SUFFIX))
                locStr = fileName.substring(baseName.length(),
                                            fileName.length() - PROPERTIES_SUFFIX.length());
            else if (fileName.endsWith(XML_SUFFIX))
                locStr = fileName.substring(baseName.length(),
                                            fileName.length() - XML_SUFFIX.length());
            else
                continue;
            if (locStr.length() > 0) {
                // The suffix after baseName must start with '_' and be at least 3 characters long.
                // So "MessagesExtra.properties" and "Messages_x.xml" are skipped, while an empty
                // suffix means the root locale.
                if (locStr.length() >= 3 && locStr.charAt(0) == '_')
                    locStr = locStr.substring(1);
                else
                    continue;
            }

            result.add(parseLocale(locStr));
        }

        // When no bundle file is found, the default locales are returned.
        if (result.size() == 0)
            return BundleUtils.DEFAULT_LOCALES;

        return result.toArray(new Locale[result.size()]);
    }

    private Locale parseLocale(String locStr) {
        if (locStr.length() == 0)
            return BundleUtils.ROOT_LOCALE;

        // "de" gives Locale("de"), "de_AT" gives ("de","AT"), and "de_AT_WIN" gives
        // ("de","AT","WIN"). "__WIN" gives a variant-only locale, which matches bundleFile.
        int i = locStr.indexOf('_');
        if (i < 0)
            return new Locale(locStr);

        String language = locStr.substring(0, i);
        String rest = locStr.substring(i + 1);

        i = rest.indexOf('_');
        if (i < 0)
            return new Locale(language, rest);

        String country = rest.substring(0, i);
        String variant = rest.substring(i + 1);

        return new Locale(language, country, variant);
    }

    /**
     * Get all bundles used by the given I18nManager.
     */
    LocalizedBundle[] findBundles(I18nManager owner) {
        ArrayList<LocalizedBundle> result = new ArrayList<>();
        for (LocalizedBundle bundle : bundles.values()) {
            if (bundle.isUsedBy(owner))
                result.add(bundle);
        }
        return result.toArray(new LocalizedBundle[result.size()]);
    }

    /**
     * Remove the given I18nManager from all bundles.
     */
    void removeOwner(I18nManager owner) {
        // remove I18nManager from all bundles
        for (LocalizedBundle bundle : bundles.values()) {
            // discard pending edits done by this manager
            bundle.discardEdits(owner);

            bundle.removeUser(owner);
        }

        // Child bundles release their parents in removeUser, so a parent becomes unused only after
        // its children do.
        disposeUnused();
    }

    /**
     * Removes the given user from all bundles.
     */
    void detachOwner(Object owner) {
        for (LocalizedBundle bundle : bundles.values())
            bundle.removeUser(owner);

        disposeUnused();
    }

    /**
     * Dispose all unused bundles.
     * <p>
     * A bundle is unused if nothing is using it.
     */
    void disposeUnused() {
        // remove all bundles that are no longer used
        for (Iterator<Map.Entry<BundleKey, LocalizedBundle>> it = bundles.entrySet().iterator(); it.hasNext();) {
            Map.Entry<BundleKey, LocalizedBundle> e = it.next();
            LocalizedBundle bundle = e.getValue();
            if (bundle.hasUsers())
                continue;

            // unregister & dispose bundle
            BundleKey key = e.getKey();
            AppContext.getInstance().remove(key.file, bundle);
            // dispose also unlinks the bundle from its parent's child list.
            bundle.dispose();
            it.remove();
        }

        // if no bundles are used, unregister the file change listener
        unregisterListener();
    }

    /**
     * Disposes the given bundle if it is no longer used.
     */
    void disposeIfUnused(LocalizedBundle bundle) {
        if (bundle.hasUsers())
            return;

        // unregister & dispose bundle
        for (Iterator<Map.Entry<BundleKey, LocalizedBundle>> it = bundles.entrySet().iterator(); it.hasNext();) {
            Map.Entry<BundleKey, LocalizedBundle> e = it.next();
            if (e.getValue() == bundle) {
                BundleKey key = e.getKey();
                AppContext.getInstance().remove(key.file, bundle);
                bundle.dispose();
                it.remove();
                break;
            }
        }

        // if no bundles are used, unregister the file change listener
        unregisterListener();
    }

    /**
     * Returns the LocalizedBundle for the given file or {@code null} if not found.
     */
    private LocalizedBundle findBundle(FileEntry file) {
        for (LocalizedBundle bundle : bundles.values()) {
            // This is a linear search by file equality, and the first match wins.
            if (file.equals(bundle.getFile()))
                return bundle;
        }
        return null;
    }

    /**
     * Returns the root LocalizedBundle whose base name matches the given file or {@code null} if not found.
     * <p>
     * If found, the locale of the file is returned via the given ObjectHolder.
     */
    private LocalizedBundle findBundleWithLocale(FileEntry file, ObjectHolder<Locale> locale) {
        FileEntry dir = file.getParent();
        String name = file.getBaseName();

        // iterate over all bundles to find the bundle owning the file
        for (Map.Entry<BundleKey, LocalizedBundle> e : bundles.entrySet()) {
            BundleKey key = e.getKey();
            // Only root bundles are matched, one per directory and base name. The locale comes
            // from the file name: "Messages_fr.xml" gives fr.
            if (!key.locale.equals(BundleUtils.ROOT_LOCALE))
                continue; // ignore non-root locales here
            if (!dir.equals(key.file))
                continue;
            if (!name.startsWith(key.baseName))
                continue;

            LocalizedBundle bundle = e.getValue();

            // return locale in holder and the bundle as result
            String locStr = name.substring(key.baseName.length());
            if (locStr.length() == 0)
                locale.value = BundleUtils.ROOT_LOCALE;
            else if (locStr.length() >= 3 && locStr.charAt(0) == '_')
                locale.value = parseLocale(locStr.substring(1));
            else
                continue;

            return bundle;
        }

        return null;
    }

    /**
     * Registers the BundleManager for file changes.
     */
    private void registerListener() {
        // One registration covers both suffixes, and the registered flag prevents double
        // registration.
        if (registered || bundles.isEmpty())
            return;

        AppContext.getInstance().addKeyedListener(PROPERTIES_SUFFIX, this);
        AppContext.getInstance().addKeyedListener(XML_SUFFIX, this);
        registered = true;
    }

    /**
     * Unregisters the BundleManager for file changes.
     */
    private void unregisterListener() {
        if (registered && bundles.isEmpty()) {
            AppContext.getInstance().removeKeyedListener(PROPERTIES_SUFFIX, this);
            AppContext.getInstance().removeKeyedListener(XML_SUFFIX, this);
            registered = false;
        }
    }

    //---- interface FormChangeListener ------------------------------------

    @Override
    public void onFileChanged(FileEntry file) {
        assert EventQueue.isDispatchThread();

        // find bundle
        LocalizedBundle bundle = findBundle(file);
        if (bundle == null)
            return;

        // refresh bundle (reload file from disk)
        if (bundle.refresh()) {
            // notify managers
            I18nManager[] owners = bundle.getOwners();
            for (I18nManager owner : owners)
                owner.onBundleChanged(bundle);
        }
    }

    @Override
    public void onFileAdded(FileEntry file) {
        assert EventQueue.isDispatchThread();

        // find bundle
        LocalizedBundle bundle = findBundle(file);
        if (bundle != null) {
            // The exact file's bundle is refreshed if it is already loaded. Owners are then told
            // about the new locale through the root bundle.
            bundle.refresh();
        }

        // find bundle for locale
        ObjectHolder<Locale> locale = new ObjectHolder<>();
        bundle = findBundleWithLocale(file, locale);
        if (bundle != null) {
            // notify managers
            I18nManager[] owners = bundle.getOwners();
            for (I18nManager owner : owners)
                owner.addLocale(locale.value);
        }
    }

    @Override
    public void onFileRemoved(FileEntry file) {
        assert EventQueue.isDispatchThread();

        // find bundle
        LocalizedBundle bundle = findBundle(file);
        if (bundle != null) {
            // Invalidating forces the next lookup to reload, which gives an empty bundle if the
            // file is gone.
            bundle.invalidate();

            // notify managers
            I18nManager[] owners = bundle.getOwners();
            for (I18nManager owner : owners)
                owner.releaseBundle(bundle);
        }

        // find bundle for locale
        ObjectHolder<Locale> locale = new ObjectHolder<>();
        bundle = findBundleWithLocale(file, locale);
        if (bundle != null) {
            // notify managers
            I18nManager[] owners = bundle.getOwners();
            for (I18nManager owner : owners)
                owner.removeLocale(locale.value);
        }
    }

    @Override
    public void onFileFlushed(FileEntry file) {
        assert EventQueue.isDispatchThread();

        // find bundle
        LocalizedBundle bundle = findBundle(file);
        if (bundle == null)
            return;

        bundle.flushPending();
    }

    @Override
    public void onFileRenamed(FileEntry file) {
        onFileChanged(file);
    }

    @Override
    public void onFileModified(FileEntry file) {
        assert EventQueue.isDispatchThread();

        // find bundle
        LocalizedBundle bundle = findBundle(file);
        // Changes caused by this bundle's own save are ignored.
        if (bundle == null || bundle.isSaving())
            return;

        // if a timer is already running then restart it, otherwise start timer
        if (pendingBundles == null)
            pendingBundles = new HashSet<>();
        // A set collects each bundle once. Each further modification restarts the timer, so a
        // burst of changes within RELOAD_DELAY_MS ms causes one reload.
        pendingBundles.add(bundle);
        if (reloadTimer == null) {
            reloadTimer = new Timer(RELOAD_DELAY_MS, e -> reloadPending());
            reloadTimer.setRepeats(false);
            reloadTimer.start();
        } else
            reloadTimer.restart();
    }

    private void reloadPending() {
        // A null timer means no reload is pending.
        if (reloadTimer == null)
            return;

        reloadTimer.stop();
        reloadTimer = null;
        // The batch is copied and cleared before checking, so modifications arriving meanwhile
        // start a new batch.
        LocalizedBundle[] bundlesArray = pendingBundles.toArray(new LocalizedBundle[pendingBundles.size()]);
        pendingBundles = null;
        for (int i = 0; i < bundlesArray.length; i++) {
            // All bundles are checked first. Owners are notified afterwards, only for the bundles
            // that really changed.
            if (!bundlesArray[i].checkModified())
                bundlesArray[i] = null;
        }

        // notify managers
        for (LocalizedBundle bundle : bundlesArray) {
            if (bundle == null)
                continue;
            I18nManager[] owners = bundle.getOwners();
            for (I18nManager owner : owners)
                owner.onBundleChanged(bundle);
        }
    }
}
