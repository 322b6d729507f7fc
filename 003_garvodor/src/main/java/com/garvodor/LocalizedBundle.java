package com.garvodor;

import java.awt.EventQueue;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Resource bundle entries for one locale.
 */
class LocalizedBundle {
    private final FileEntry file;
    private final Locale locale;
    private LocalizedBundle parent;
    private ArrayList<LocalizedBundle> children;
    private FormProject context;
    private final boolean xml;

    // users of this bundle, compared by identity
    private final IdentityHashMap<Object, Object> users = new IdentityHashMap<>(8);

    // internal state; synchronized
    private long timestamp;
    private Map<String, String> entries;
    private Map<String, String> backup;
    private ArrayList<PendingEdit> pendingEdits;
    private final BooleanHolder cancelToken = new BooleanHolder();
    private boolean listening = true;
    private boolean saving;

    LocalizedBundle(FileEntry file, Locale locale, LocalizedBundle parent, FormProject context) {
        this.file = file;
        this.locale = locale;
        this.parent = parent;
        this.context = context;
        // The format is chosen once from the file name: only a name ending in XML_SUFFIX selects
        // XML, and a null file means properties.
        this.xml = file != null && file.getName().endsWith(BundleManager.XML_SUFFIX);
        if (parent != null) {
            // The parent keeps a list of its children so that getOwners can also report the owners
            // of direct child bundles.
            parent.addChild(this);
        }
    }

    FileEntry getFile() {
        return file;
    }

    Locale getLocale() {
        return locale;
    }

    LocalizedBundle getParent() {
        return parent;
    }

    private void addChild(LocalizedBundle child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    private void removeChild(LocalizedBundle child) {
        children.remove(child);
    }

    /**
     * Clearing entries makes the next lookup reload from the file. Pending edits and the backup
     * are dropped together so that edits are never replayed onto stale content.
     */
    synchronized void invalidate() {
        entries = null;
        backup = null;
        pendingEdits = null;
        timestamp = 0;
    }

    void dispose() {
        if (parent != null) {
            parent.removeChild(this);
        }

        parent = null;
        context = null;
        // Clears the pending flag of the token passed to scheduleOnce once the bundle is cut off
        // from its parent and context.
        cancelToken.value = false;
    }

    /**
     * Looks up the message for the given message key.
     *
     * @param inherit if {@code true} consult parent (fallback) bundles when the value
     *                is not found in this bundle
     * @return the message for the key or {@code null} if the key is not found in the bundle
     */
    synchronized String lookup(String key, boolean inherit) {
        ensureLoaded();
        String msg = entries.get(key);
        if (msg != null)
            return msg;
        // Lookup climbs the parent chain towards the root locale, so a key in this bundle
        // overrides the same key in a parent. Without inherit, only this bundle is searched.
        return inherit && parent != null ? parent.lookup(key, inherit) : null;
    }

    /**
     * Sets the message for the given message key.
     *
     * @return the message that was previously associated with the key or {@code null} if not already existing
     */
    String setValue(String key, String msg, I18nManager owner) {
        // A null msg removes the key instead of setting it.
        return replaceKey(null, key, msg, owner);
    }

    String renameKey(String key, String newKey, I18nManager owner) {
        // The value is taken from the old key. If the old key does not exist, newKey ends up
        // removed.
        return replaceKey(key, newKey, null, owner);
    }

    /**
     * Sets newKey to the value or, if {@code key} is not {@code null}, renames key to newKey.
     *
     * @return the message that was previously associated with the key or {@code null} if not already existing
     */
    private synchronized String replaceKey(String key, String newKey, String msg, I18nManager owner) {
        // The backup is taken only before the first pending edit, so it holds the state without
        // any pending edits. discardEdits rebuilds entries from it.
        ensureLoaded();

        // backup for canceling editing (discard pending edits)
        if (backup == null)
            backup = new HashMap<>(entries);

        // rename key
        if (key != null)
            msg = entries.remove(key);

        // set value
        String prevMsg = msg != null ? entries.put(newKey, msg) : entries.remove(newKey);

        // remember edit for writing into file later
        if (pendingEdits == null)
            pendingEdits = new ArrayList<>();
        // The edit stores the resolved value, so replaying it never depends on the old key still
        // being present. oldKey is kept so the writer can rename the key in place.
        pendingEdits.add(new PendingEdit(key, newKey, msg, owner));

        scheduleSync();

        return prevMsg;
    }

    /**
     * Returns an iterator over the resource keys of this bundle.
     */
    Iterator<String> getKeys() {
        ensureLoaded();
        // The iterator runs over the cached map's key view, not a copy.
        return entries.keySet().iterator();
    }

    /**
     * Returns an iterator over the resource entries of this bundle.
     */
    Iterator<Map.Entry<String, String>> getEntries() {
        ensureLoaded();
        return entries.entrySet().iterator();
    }

    /**
     * Load properties or XML file if not already loaded.
     */
    private synchronized void ensureLoaded() {
        // A non-null entries map means the bundle is loaded, even if it is empty.
        if (entries != null)
            return;

        if (file != null && file.exists()) {
            // do not listen on this file while loading it
            EditableModel in = null;
            try {
                in = openStream();
                // Without an editable model the file is read directly from disk.
                if (in == null)
                    in = new FileResourceStream(file);

                try {
                    entries = readMap(in);
                    // Sign convention: a positive value is the disk lastModified, and a negative
                    // value is the negated model stamp. For example, model stamp 5 is stored as
                    // -5. refresh compares against lastModified, and checkModified compares
                    // against the negated stamp.
                    timestamp = (in instanceof FileResourceStream)
                        ? file.getLastModified()
                        : -in.getModificationStamp();
                } finally {
                    in.release();
                }
            } catch (IOException ex) {
                // A file that cannot be read is reported and treated as an empty bundle, so
                // callers never see null entries.
                reportLoadError(ex);
                entries = new HashMap<>();
                timestamp = 0;
            }
        } else {
            // A missing file gives an empty bundle with timestamp 0.
            entries = new HashMap<>();
            timestamp = 0;
        }
    }

    /**
     * Writes the pending properties into the properties file for this bundle.
     */
    synchronized void save(I18nManager owner) throws IOException {
        assert owner != null;
        BundleUtils.checkWritable(file, owner.getProject());

        // do nothing if not modified
        if (pendingEdits == null)
            return;
        // Only this owner's edits are written. Edits of other owners stay pending.
        int count = countEdits(owner);
        if (count == 0)
            return;

        // do not listen on this file while opening it
        EditableModel model = openStream();
        // When no editable model exists, a file-backed stream is created and initialized with the
        // project context.
        if (model == null) {
            model = new FileResourceStream(file);

            ResourceStreamUtils.initialize((FileResourceStream) model, context);
        }

        boolean oldSaving = saving;
        // While saving is set, BundleManager.onFileModified ignores change events caused by this
        // write. The previous value is restored in the finally block.
        saving = true;
        try {
            // prepare updating
            model.beginUpdate();

            // apply pending edits to file
            BundleWriter writer = createWriter(model);
            model.runUpdate(() -> applyEdits(null, writer, owner));

            // write file and update timestamp
            if (model instanceof FileResourceStream) {
                ((FileResourceStream)model).saveTo(file);
                timestamp = file.getLastModified();
            } else
                timestamp = -model.getModificationStamp();

            // remove already saved pending edits
            if (count == pendingEdits.size())
                pendingEdits = null;
            else
                removeEdits(owner);
            backup = null;

            // update cached entries
            entries = writer.getProperties();

            // re-apply pending edits
            if (pendingEdits != null) {
                // Edits of other owners are replayed on top of the saved state. The new backup is
                // that saved state.
                backup = new HashMap<>(entries);
                applyEdits(entries, null, null);
            }
        } finally {
            saving = oldSaving;

            // commit or rollback updating
            model.endUpdate();
            model.release();
        }
    }

    private EditableModel openStream() {
        // While listening is off, reloadIfChanged returns early. The old value is restored so
        // nested calls keep the outer setting.
        boolean oldListening = listening;
        listening = false;
        try {
            return file.getContentSource();
        } finally {
            listening = oldListening;
        }
    }

    private Map<String, String> readMap(EditableModel in) throws IOException {
        return xml ? XmlBundleFormat.loadMap(in) : PropertiesEditor.load(in);
    }

    private BundleWriter createWriter(EditableModel in) throws IOException {
        return xml ? new XmlBundleFormat(in) : new PropertiesEditor(in);
    }

    private void scheduleSync() {
        // Syncing is scheduled only while the application is running.
        if (!AppContext.getInstance().isEnabled())
            return;

        StringUtils.scheduleOnce(cancelToken, () -> requestReload());
    }

    private void requestReload() {
        AppContext.getInstance().runLater(() -> reloadIfChanged());
    }

    private synchronized void reloadIfChanged() {
        // This writes all pending edits of every owner into the file's editable model and then
        // clears them. It does nothing while listening is off, when nothing is pending, when the
        // file is not writable, or when no model exists.
        if (!listening || pendingEdits == null)
            return;

        if (!file.isWritable())
            return;

        EditableModel in = file.getContentSource();
        if (in == null)
            return;

        boolean oldSaving = saving;
        saving = true;
        try {
            // prepare updating
            in.beginUpdate();

            // apply pending edits to file
            BundleWriter writer = createWriter(in);
            in.runUpdate(() -> applyEdits(null, writer, null));

            // remove all pending edits
            pendingEdits = null;
            backup = null;

            // update cached entries
            entries = writer.getProperties();

            // update timestamp
            timestamp = -in.getModificationStamp();
        } catch (IOException ex) {
            // If the update fails before the clear, the pending edits and backup stay in place.
            reportLoadError(ex);
        } finally {
            saving = oldSaving;

            // commit or rollback updating
            in.endUpdate();
            in.release();
        }
    }

    private int countEdits(I18nManager owner) {
        assert owner != null;

        int count = 0;
        for (PendingEdit e : pendingEdits) {
            // Owners are compared by identity.
            if (e.owner == owner)
                count++;
        }
        return count;
    }

    /**
     * Apply pending set/rename operations.
     *
     * @param map if not {@code null} then apply only to this map
     * @param writer if not {@code null} then apply only to this writer
     * @param owner if not {@code null} then apply only edits owned by this {@code owner}
     * @return the number of applied edits
     */
    private int applyEdits(Map<String, String> map, BundleWriter writer, I18nManager owner) {
        // The project's insert-at policy tells the writer where to place keys.
        int policy = I18nSettings.load(context).getInsertAtPolicy();

        int count = 0;
        for (PendingEdit e : pendingEdits) {
            if (owner != null && e.owner != owner)
                continue;

            if (map != null) {
                // The map is replayed the same way replaceKey changed it: the old key is removed,
                // then the key is set, or removed when the value is null.
                if (e.oldKey != null)
                    map.remove(e.oldKey);
                if (e.value != null)
                    map.put(e.key, e.value);
                else
                    map.remove(e.key);
            }

            if (writer != null) {
                if (e.oldKey == null)
                    writer.setProperty(e.key, e.value, policy);
                else
                    writer.renameProperty(e.oldKey, e.key, e.value, policy);
            }

            count++;
        }

        // finish is called once, after all edits have been applied.
        if (writer != null)
            writer.flush();

        return count;
    }

    private int removeEdits(I18nManager owner) {
        assert owner != null;

        int count = 0;
        // The loop iterates backwards so that removing by index does not skip the following
        // element.
        for (int i = pendingEdits.size() - 1; i >= 0; i--) {
            PendingEdit e = pendingEdits.get(i);
            if (e.owner == owner) {
                pendingEdits.remove(i);
                count++;
            }
        }

        // An empty list becomes null, which keeps the rule that null means nothing is pending.
        if (pendingEdits.size() == 0)
            pendingEdits = null;

        return count;
    }

    /**
     * Discard all pending set/rename operations done by the given owner.
     */
    synchronized void discardEdits(I18nManager owner) {
        assert owner != null;

        if (pendingEdits != null && removeEdits(owner) > 0) {
            // Whenever edits are pending the backup is set. entries is rebuilt from it, and the
            // edits of the remaining owners are replayed.
            entries = new HashMap<>(backup);
            if (pendingEdits != null)
                applyEdits(entries, null, null);
        }
    }

    void addUser(Object user) {
        assert user != null;

        // Adding a user is idempotent. Users are compared by identity.
        if (users.containsKey(user))
            return;

        users.put(user, null);
    }

    void removeUser(Object user) {
        assert user != null;

        if (!users.containsKey(user))
            return;

        users.remove(user);

        // remove parent user if there are no users of this child
        if (parent != null && users.isEmpty())
            parent.removeUser(this);
    }

    boolean hasUsers() {
        return !users.isEmpty();
    }

    boolean isUsedBy(Object user) {
        return users.containsKey(user);
    }

    boolean isSaving() {
        return saving;
    }

    /**
     * Get owners of this bundle and its children.
     */
    I18nManager[] getOwners() {
        // An identity map collects each owner once. Only this bundle and its direct children are
        // searched.
        IdentityHashMap<Object, Object> owners = new IdentityHashMap<>(8);
        collectOwners(owners);

        if (children != null) {
            for (LocalizedBundle child : children)
                child.collectOwners(owners);
        }

        return owners.keySet().toArray(new I18nManager[owners.size()]);
    }

    private void collectOwners(IdentityHashMap<Object, Object> owners) {
        for (Object user : users.keySet()) {
            // Child bundles and other non-I18nManager users are skipped.
            if (user instanceof I18nManager)
                owners.put(user, null);
        }
    }

    synchronized boolean refresh() {
        if (entries == null)
            return false;
        // The bundle counts as unchanged only if the last load or save recorded this exact
        // lastModified value.
        if (timestamp == file.getLastModified())
            return false; // file not changed

        // reload file from disk
        backup = null;
        entries = null;
        ensureLoaded();
        // Pending edits survive a reload: they are replayed onto the fresh content with a new
        // backup.
        if (pendingEdits != null) {
            backup = new HashMap<>(entries);
            applyEdits(entries, null, null);
        }
        return true;
    }

    synchronized void flushPending() {
        if (!listening)
            return;
        if (entries == null)
            return; // not yet loaded
        if (pendingEdits == null)
            return; // no pending edits

        requestReload();
    }

    synchronized boolean checkModified() {
        if (entries == null)
            return false; // not yet loaded

        // Unlike refresh, this check uses the editable model and its negated stamp.
        EditableModel in = file.getContentSource();
        if (in == null)
            return false;

        Map<String, String> newEntries;
        try {
            long length = -in.getModificationStamp();
            if (timestamp == length)
                return false; // file not modified externally

            // read file and check whether bundle changed
            newEntries = readMap(in);
            // The timestamp advances only after a successful read.
            timestamp = length;
        } catch (IOException ex) {
            reportLoadError(ex);
            // A read failure compares as an empty bundle.
            newEntries = new HashMap<>();
        } finally {
            in.release();
        }

        // if bundles are equal then the modified file also need not to be refreshed
        if (newEntries.equals(entries))
            return false;

        backup = null;
        entries = newEntries;
        // A differing external change wins: pending edits and the backup are discarded.
        pendingEdits = null;
        return true;
    }

    private void reportLoadError(IOException ex) {
        // Errors are always shown on the event dispatch thread. Calls from other threads are
        // re-posted to it.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(() -> reportLoadError(ex));
            return;
        }

        String message = MessageFormat.format("Failed to load \"{0}\".", file.getPath());
        // Every owner of this bundle and of its direct children is notified.
        I18nManager[] owners = getOwners();
        for (I18nManager owner : owners)
            FormFileUtils.reportError(message, ex);
    }
}
