/*
 * Keeps two tiers of FormChangeListener registrations: a global list that hears about every file,
 * and per-extension lists keyed by a suffix starting with '.', each created on first add and
 * dropped once empty. Each dispatchFileX method makes delivery run on the AWT event dispatch
 * thread, either directly or via invokeLater. The matching notifyX method delivers first to the
 * global list and then to the list for the file name's last extension. The keys array mirrors the
 * map's key set so hasKeyFor can scan it cheaply, and subclasses hear of registration changes
 * through the onListenersAdded and onListenersRemoved hooks.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

/**
 * Manages listeners and dispatches events.
 */
public abstract class AbstractEventHub
    implements FormEnvironment
{
    /**
     * Global listeners, notified for every file whatever its name.
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Created lazily on the first keyed add and never reset to null afterwards; maps an extension
     * with its leading dot, e.g. ".form", to its listeners.
     */
    private HashMap<String, EventListenerList> listenersByKey;
    /**
     * Snapshot of the map's keys, rebuilt by updateKeys whenever an extension entry is added or
     * dropped; null until the first keyed add.
     */
    private String[] keys;

    @Override
    public ProjectContext getProjectContext() {
        // Returns null here, so callers get no project context from this implementation.
        return null;
    }

    /**
     * Returns the ".jformdesigner" directory in the user's home directory.
     */
    @Override
    public FileEntry getSettingsRoot() {
        String userHome = System.getProperty("user.home");
        File root = new File(userHome, ".jformdesigner");
        // mkdirs returns false both when the directory already exists and when it cannot be made;
        // the result is not checked, so the entry is returned in either case.
        root.mkdirs(); // ensure directory exists
        return new LocalFileEntry(root);
    }

    @Override
    public String getLabel(int id) {
        return null;
    }

	/* -- Add/remove listeners -- */

    @Override
    public void addListener(FormChangeListener l) {
        listeners.add(FormChangeListener.class, l);
        // Called after every add; EventListenerList does not check for duplicates, so adding the
        // same listener twice makes it notified twice.
        onListenersAdded();
    }

    @Override
    public void removeListener(FormChangeListener l) {
        // Removes one occurrence if present; the hook runs even when the listener was not
        // registered.
        listeners.remove(FormChangeListener.class, l);
        onListenersRemoved();
    }

    @Override
    public void addKeyedListener(String ext, FormChangeListener l) {
        // Keys must start with '.' because findKeyedListeners looks up the substring from the last
        // dot; the check runs only when assertions are enabled.
        assert ext.charAt(0) == '.';

        if (listenersByKey == null)
            listenersByKey = new HashMap<>();

        EventListenerList el = listenersByKey.get(ext);
        if (el == null) {
            el = new EventListenerList();
            listenersByKey.put(ext, el);
            // Keys are refreshed only when a new extension appears, not on every add.
            updateKeys();
        }
        el.add(FormChangeListener.class, l);
        onListenersAdded();
    }

    @Override
    public void removeKeyedListener(String ext, FormChangeListener l) {
        assert ext.charAt(0) == '.';

        if (listenersByKey == null)
            return;

        EventListenerList el = listenersByKey.get(ext);
        // An extension that was never registered returns early, so onListenersRemoved is not
        // called in that case.
        if (el == null)
            return;

        el.remove(FormChangeListener.class, l);
        // Only FormChangeListener entries go into these lists, so the total count equals the count
        // of that type.
        if (el.getListenerCount() == 0) {
            // Dropping the empty entry keeps hasListeners and hasKeyFor from reporting extensions
            // that no longer have listeners.
            listenersByKey.remove(ext);
            updateKeys();
        }
        onListenersRemoved();
    }

    /**
     * Hook for subclasses, run on the caller's thread after each add.
     */
    protected void onListenersAdded() {
        // empty
    }

    protected void onListenersRemoved() {
        // empty
    }

    /* -- Auxiliary methods -- */

    @Override
    public void onFileOpened(FileEntry file, Object context) {
        // empty
    }

    @Override
    public void onFileClosed(FileEntry file, Object context) {
        // empty
    }

    @Override
    public void flush() {
        // empty
    }

    @Override
    public void runNow(Runnable runnable) {
        // Runs synchronously on the calling thread, unlike runLater, which posts to the AWT event
        // queue.
        runnable.run();
    }

    @Override
    public void runLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onMessage(String id) {
        // empty
    }

    private void updateKeys() {
        keys = listenersByKey.keySet().toArray(new String[listenersByKey.size()]);
    }

    protected boolean hasListeners() {
        // A non-empty map is enough to report keyed listeners, because removeKeyedListener drops
        // each extension entry as soon as its list becomes empty.
        return listeners.getListenerCount(FormChangeListener.class) > 0 ||
            (listenersByKey != null && !listenersByKey.isEmpty());
    }

    protected boolean hasKeyFor(String filename) {
        // Suffix match: with keys {".java", ".form"}, "Main.form" gives true on the second key.
        if (keys != null)
            for (String key : keys)
                if (filename.endsWith(key))
                    return true;
        // Global listeners receive every file, so any of them makes every name relevant.
        return listeners.getListenerCount(FormChangeListener.class) > 0;
    }

    protected void dispatchFileAdded(final FileEntry file) {
        // Already on the event thread, the listeners are called before this method returns; from
        // any other thread they are called later, after this call has returned.
        if (EventQueue.isDispatchThread())
            notifyFileAdded(file);
        else
            EventQueue.invokeLater(() -> notifyFileAdded(file));
    }

    protected void dispatchFileRemoved(final FileEntry file) {
        if (EventQueue.isDispatchThread())
            notifyFileRemoved(file);
        else
            EventQueue.invokeLater(() -> notifyFileRemoved(file));
    }

    protected void dispatchFileChanged(final FileEntry file) {
        if (EventQueue.isDispatchThread())
            notifyFileChanged(file);
        else
            EventQueue.invokeLater(() -> notifyFileChanged(file));
    }

    protected void dispatchFileRenamed(final FileEntry file) {
        if (EventQueue.isDispatchThread())
            notifyFileRenamed(file);
        else
            EventQueue.invokeLater(() -> notifyFileRenamed(file));
    }

    protected void dispatchFileSaved(final FileEntry file) {
        if (EventQueue.isDispatchThread())
            notifyFileSaved(file);
        else
            EventQueue.invokeLater(() -> notifyFileSaved(file));
    }

    protected void dispatchFileLoaded(final FileEntry file) {
        if (EventQueue.isDispatchThread())
            notifyFileLoaded(file);
        else
            EventQueue.invokeLater(() -> notifyFileLoaded(file));
    }

    private void notifyFileAdded(FileEntry file) {
        // getListenerList returns the current array, and EventListenerList replaces that array on
        // add or remove, so changes made by listeners during delivery do not affect this pass.
        Object[] ll1 = listeners.getListenerList();
        deliverFileAdded(ll1, file);

        // Null until the first keyed add, so there is nothing more to look up before then.
        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileAdded(el.getListenerList(), file);
        }

    }

    private void notifyFileRemoved(FileEntry file) {
        Object[] ll1 = listeners.getListenerList();
        deliverFileRemoved(ll1, file);

        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileRemoved(el.getListenerList(), file);
        }

    }

    private void notifyFileChanged(FileEntry file) {
        Object[] ll1 = listeners.getListenerList();
        deliverFileChanged(ll1, file);

        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileChanged(el.getListenerList(), file);
        }

    }

    private void notifyFileRenamed(FileEntry file) {
        Object[] ll1 = listeners.getListenerList();
        deliverFileRenamed(ll1, file);

        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileRenamed(el.getListenerList(), file);
        }

    }

    private void notifyFileSaved(FileEntry file) {
        Object[] ll1 = listeners.getListenerList();
        deliverFileSaved(ll1, file);

        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileSaved(el.getListenerList(), file);
        }

    }

    private void notifyFileLoaded(FileEntry file) {
        Object[] ll1 = listeners.getListenerList();
        deliverFileLoaded(ll1, file);

        if (listenersByKey != null) {
            EventListenerList el = findKeyedListeners(file.getName());
            if (el != null)
                deliverFileLoaded(el.getListenerList(), file);
        }
    }

    /**
     * The array holds pairs [class, listener]; walking from the end notifies the most recently
     * added listener first, e.g. length 4 visits i=2, then i=0.
     */
    private void deliverFileAdded(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileAdded(file);
    }

    private void deliverFileRemoved(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileRemoved(file);
    }

    private void deliverFileChanged(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileChanged(file);
    }

    private void deliverFileRenamed(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileRenamed(file);
    }

    /**
     * A saved file is reported to listeners through onFileFlushed.
     */
    private void deliverFileSaved(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileFlushed(file);
    }

    /**
     * A loaded file is reported to listeners through onFileModified.
     */
    private void deliverFileLoaded(Object[] listeners, FileEntry file) {
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == FormChangeListener.class)
                ((FormChangeListener)listeners[i + 1]).onFileModified(file);
    }

    /**
     * Example: "Panel.form" has its last dot at 5 and gives the key ".form"; "archive.tar.gz"
     * gives ".gz"; "Makefile" has no dot and yields null.
     */
    private EventListenerList findKeyedListeners(String filename) {
        // locate key
        int dot = filename.lastIndexOf('.');
        if (dot < 0)
            return null;

        // use file extension as key
        String key = filename.substring(dot);

        // Null when no listener is registered for that extension.
        return listenersByKey.get(key);
    }
}
