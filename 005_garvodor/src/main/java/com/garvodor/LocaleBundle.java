/*
 * Caches the key/value strings of one locale's bundle file, in properties or XML form, and tracks
 * unsaved edits. Reads go through load(), which lazily reads the open document or the file.
 * setString and renameKey change the in-memory map, snapshot the pre-edit state into savedStrings,
 * record PendingEdit2 entries tagged with the I18nSettings that made them, and schedule a deferred
 * write into the open document. save(target) writes one target's edits, discardPending rolls them
 * back, and refreshIfStale and checkForChanges reload after outside changes. Bundles form a parent
 * chain for inherited lookups, and emptying a bundle's references removes it from its parent's
 * references.
 */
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

class LocaleBundle {

	private final FileEntry bundleFile;
	private final Locale locale;
	/**
	 * Fallback for getString with inherit; release() clears it.
	 */
	private LocaleBundle parent;
	private ArrayList<LocaleBundle> children;
	private ProjectContext loadContext;
	private final boolean isXml;

	/**
	 * Identity set of users, with values always null; its I18nSettings entries are the targets
	 * that getTargets returns and that errors are shown to.
	 */
	private final IdentityHashMap<Object, Object> references = new IdentityHashMap<Object, Object>(8);

	/**
	 * Positive file time when read from disk, negated document time when read from an open
	 * TextBuffer, and 0 when nothing was read.
	 */
	private long lastModified;
	/**
	 * Current values including unsaved edits; null until load() runs and after invalidate or
	 * refreshIfStale clears it.
	 */
	private Map<String, String> strings;

	/**
	 * Copy of strings taken before the first unsaved edit; it is the base that discardPending
	 * restores and replays onto.
	 */
	private Map<String, String> savedStrings;
	/**
	 * Edits in the order they were made; set to null rather than left empty when none remain.
	 */
	private ArrayList<PendingEdit2> pendingEdits;
	private final BooleanHolder scheduler = new BooleanHolder();
	/**
	 * Off only while openSource runs; applyPendingEdits and finishEdit return at once while it is
	 * false.
	 */
	private boolean autoReload = true;
	/**
	 * True while save or applyPendingEdits writes the document, then restored to its prior value;
	 * read through isSaving.
	 */
	private boolean saving;

	LocaleBundle(FileEntry bundleFile, Locale locale, LocaleBundle parent, ProjectContext loadContext) {
		this.bundleFile = bundleFile;
		this.locale = locale;
		this.parent = parent;
		this.loadContext = loadContext;
		// The format is fixed here from the file name: .xml goes to XmlResourceMap, any other name
		// to MatchScorer.
		this.isXml = bundleFile.getName().endsWith(".xml");

		if (parent != null)
			parent.addChild(this);
	}

	FileEntry getBundle() {
		return bundleFile;
	}

	Locale getLocale() {
		return locale;
	}

	LocaleBundle getParent() {
		return parent;
	}

	private void addChild(LocaleBundle bundle) {
		if (children == null)
			children = new ArrayList<LocaleBundle>();
		children.add(bundle);
	}

	private void removeChild(LocaleBundle bundle) {
		children.remove(bundle);
	}

	/**
	 * Drops content and unsaved edits, so the next read reloads from the source.
	 */
	synchronized void invalidate() {
		strings = null;
		savedStrings = null;
		pendingEdits = null;
		lastModified = 0;
	}

	/**
	 * Detaches from the parent chain; references and cached strings stay.
	 */
	void release() {
		if (parent != null)
			parent.removeChild(this);
		parent = null;
		loadContext = null;
		scheduler.value = false;
	}

	/**
	 * Checks this locale, then walks up the parents when inherit is set; null means no bundle in
	 * the chain has the key.
	 */
	synchronized String getString(String key, boolean inherit) {
		load();

		String value = strings.get(key);
		if (value != null)
			return value;

		if (inherit && parent != null)
			return parent.getString(key, inherit);
		return null;
	}

	String setString(String key, String value, I18nSettings target) {
		return applyChange(null, key, value, target);
	}

	String renameKey(String src, String dest, I18nSettings target) {
		return applyChange(src, dest, null, target);
	}

	/**
	 * Shared by setString (fromKey null) and renameKey (value taken from fromKey's entry).
	 * Renaming a to b when a=x removes a, puts b=x and returns b's old value; if a is missing, b
	 * is removed. The edit is recorded even when nothing changed.
	 */
	private synchronized String applyChange(String fromKey, String key, String value, I18nSettings target) {
		load();

		// create copy of old values
		if (savedStrings == null)
			savedStrings = new HashMap<String, String>(strings);

		if (fromKey != null)
			value = strings.remove(fromKey);

		String oldValue;
		if (value != null)
			oldValue = strings.put(key, value);
		else
			oldValue = strings.remove(key);

		// add to pending edits
		if (pendingEdits == null)
			pendingEdits = new ArrayList<PendingEdit2>();
		pendingEdits.add(new PendingEdit2(fromKey, key, value, target));

		// schedule queue reload task
		scheduleSave();

		return oldValue;
	}

	/**
	 * Iterates the live map, not a copy.
	 */
	Iterator<String> getKeys() {
		load();

		return strings.keySet().iterator();
	}

	Iterator<Map.Entry<String, String>> getEntries() {
		load();

		return strings.entrySet().iterator();
	}

	/**
	 * Uses the open document when there is one, otherwise reads the file through a TextBuffer2; a
	 * missing file or a read error leaves an empty map with lastModified 0.
	 */
	private synchronized void load() {
		if (strings != null)
			return; // already loaded

		if (bundleFile == null || !bundleFile.isFile()) {
			strings = new HashMap<String, String>();
			lastModified = 0;
			return;
		}

		try {
			TextBuffer handle = openSource();

			if (handle == null)
				handle = new TextBuffer2(bundleFile);

			try {
				strings = readMap(handle);
				if (handle instanceof TextBuffer2)
					lastModified = bundleFile.getLastModified();
				else
					lastModified = -handle.getLastModified();
			} finally {
				handle.clear();
			}

		} catch (IOException ex) {
			reportLoadError(ex);

			// use empty table
			strings = new HashMap<String, String>();
			lastModified = 0;
		}
	}

	/**
	 * Writes only target's edits: they are replayed into the document inside runAfterWrite, and a
	 * TextBuffer2 is written to disk. Those edits are then dropped, strings is rebuilt from the
	 * updater, and the other targets' edits are replayed on top of a fresh snapshot.
	 */
	synchronized void save(I18nSettings target) throws IOException {
		assert target != null;

		// Parent folders are created even when no edits turn out to be pending.
		MessageUtils.createParentFolders(bundleFile, target.getSourceRoot());

		// nothing to do if no pending edits
		if (pendingEdits == null)
			return;

		int numEdits = countPendingFor(target);
		if (numEdits == 0)
			return;

		// open document or create text writer
		TextBuffer docHandle = openSource();
		if (docHandle == null) {
			TextBuffer2 writer = new TextBuffer2(bundleFile);
			SourceLines.applyLineSeparator(writer, loadContext);
			docHandle = writer;
		}

		boolean oldSaving = saving;
		saving = true;

		try {
			// Paired with redo() in finally, so it is matched even when replaying fails.
			docHandle.undo();

			// prepare map updater
			PropertyMap mapUpdater = newUpdater(docHandle);

			// apply modifications from pending edits
			docHandle.runAfterWrite(new ReplayEditsTask(this, mapUpdater, target));

			// write changes to file
			if (docHandle instanceof TextBuffer2)
				((TextBuffer2) docHandle).writeTo(bundleFile);

			// get new timestamp
			if (docHandle instanceof TextBuffer2)
				lastModified = bundleFile.getLastModified();
			else
				lastModified = -docHandle.getLastModified();

			// remove saved pending edits
			if (numEdits == pendingEdits.size())
				pendingEdits = null;
			else
				removePendingFor(target);

			// update strings map
			savedStrings = null;
			// This map holds only target's edits, so the other targets' edits are replayed next.
			strings = mapUpdater.asMap();

			// replay remaining pending edits in strings map
			if (pendingEdits != null) {
				savedStrings = new HashMap<String, String>(strings);
				replayPending(strings, null, null);
			}

		} finally {
			saving = oldSaving;

			docHandle.redo();

			docHandle.clear();
		}
	}

	/**
	 * Returns the open document or null; autoReload is off during the call, so a finishEdit or
	 * applyPendingEdits triggered meanwhile returns at once.
	 */
	private TextBuffer openSource() {
		boolean oldAutoReload = autoReload;
		autoReload = false;
		try {
			return bundleFile.getContentSource();
		} finally {
			autoReload = oldAutoReload;
		}
	}

	private Map<String, String> readMap(TextBuffer docHandle) throws IOException {
		return isXml
			? XmlResourceMap.loadMap(docHandle)
			: MatchScorer.loadMap(docHandle);
	}

	private PropertyMap newUpdater(TextBuffer docHandle) throws IOException {
		return isXml
			? new XmlResourceMap(docHandle)
			: new MatchScorer(docHandle);
	}

	/**
	 * Skipped when the application is unavailable. Otherwise QueueReloadTask calls queueReload,
	 * which posts an ApplyPendingEditsTask that calls applyPendingEdits.
	 */
	private void scheduleSave() {
		if (!ApplicationAccess.getInstance().isAvailable())
			return;

		StringUtils.scheduleOnce(scheduler, new QueueReloadTask(this));
	}

	final void queueReload() {
		ApplicationAccess.getInstance().runLater(new ApplyPendingEditsTask(this));
	}

	/**
	 * Writes every target's pending edits into the open document and rebuilds strings from it, but
	 * never writes the file; all edits are cleared. It stops early if autoReload is off, no edits
	 * remain, the file is not cached or no document is open.
	 */
	final synchronized void applyPendingEdits() {
		if (!autoReload || pendingEdits == null)
			return; // locale bundle already saved or no more pending edits

		if (!bundleFile.isCached())
			return; // no longer a form file

		TextBuffer docHandle = bundleFile.getContentSource();
		if (docHandle == null)
			return; // no document available

		boolean oldSaving = saving;
		saving = true;
		try {
			docHandle.undo();

			// prepare map updater
			PropertyMap mapUpdater = newUpdater(docHandle);

			// apply modifications from pending edits
			docHandle.runAfterWrite(new ReplayLoadedTask(this, mapUpdater));

			// remove pending edits
			pendingEdits = null;

			// update strings map
			savedStrings = null;
			strings = mapUpdater.asMap();

			lastModified = -docHandle.getLastModified();

		} catch (IOException ex) {
			reportLoadError(ex);

		} finally {
			saving = oldSaving;
			docHandle.redo();
			docHandle.clear();
		}
	}

	private int countPendingFor(I18nSettings target) {
		assert target != null;

		int count = 0;
		int size = pendingEdits.size();
		for (int i = 0; i < size; i++) {
			if (pendingEdits.get(i).target == target)
				count++;
		}
		return count;
	}

	/**
	 * Replays edits in order: all of them when target is null, otherwise only target's. Renames
	 * reach the document through renameKey and the map as remove then put, and the document
	 * updater is saved once at the end. Returns how many edits were replayed.
	 */
	int replayPending(Map<String, String> stringsMapUpdater, PropertyMap docMapUpdater, I18nSettings target) {
		int emptyValueHandling = ExternalizeSettings.get(loadContext).getEmptyValueHandling();

		int replayCount = 0;
		int size = pendingEdits.size();
		for (int i = 0; i < size; i++) {
			PendingEdit2 edit = pendingEdits.get(i);
			if (target == null || edit.target == target) {
				// save changes to strings map
				if (stringsMapUpdater != null) {
					if (edit.originalKey != null)
						stringsMapUpdater.remove(edit.originalKey);
					if (edit.value != null)
						stringsMapUpdater.put(edit.key, edit.value);
					else
						stringsMapUpdater.remove(edit.key);
				}

				// save changes to document
				if (docMapUpdater != null) {
					if (edit.originalKey == null)
						docMapUpdater.setValue(edit.key, edit.value, emptyValueHandling);
					else
						docMapUpdater.renameKey(edit.originalKey, edit.key, edit.value, emptyValueHandling);
				}

				replayCount++;
			}
		}

		// write changes to document
		if (docMapUpdater != null)
			docMapUpdater.save();

		return replayCount;
	}

	/**
	 * Walks backwards so that removing index i does not shift entries still to be visited.
	 */
	private int removePendingFor(I18nSettings target) {
		assert target != null;

		int rem = 0;
		for (int i = pendingEdits.size() - 1; i >= 0; i--) {
			PendingEdit2 edit = pendingEdits.get(i);
			if (edit.target == target) {
				pendingEdits.remove(i);
				rem++;
			}
		}
		if (pendingEdits.size() == 0)
			pendingEdits = null;
		return rem;
	}

	/**
	 * Restores the snapshot and re-applies the remaining edits: with edits A1, B1, A2 and target
	 * A, strings ends up as savedStrings plus B1. savedStrings itself is kept.
	 */
	synchronized void discardPending(I18nSettings target) {
		assert target != null;

		if (pendingEdits == null)
			return;

		// remove pending edits for target
		int removed = removePendingFor(target);

		// remove changes made by removed pending edits
		if (removed > 0) {
			strings = new HashMap<String, String>(savedStrings);

			// replay remaining pending edits for all targets
			if (pendingEdits != null)
				replayPending(strings, null, null);
		}
	}

	void addReference(Object reference) {
		assert reference != null;
		// Adding a reference twice has no effect.
		if (references.containsKey(reference))
			return;
		references.put(reference, null);
	}

	/**
	 * Removing the last reference also removes this bundle from the parent's references, which can
	 * cascade up the chain.
	 */
	void removeReference(Object reference) {
		assert reference != null;

		if (!references.containsKey(reference))
			return;

		references.remove(reference);

		if (parent != null && references.isEmpty())
			parent.removeReference(this);
	}

	boolean hasReferences() {
		return !references.isEmpty();
	}

	boolean isReferenced(Object reference) {
		return references.containsKey(reference);
	}

	boolean isSaving() {
		return saving;
	}

	/**
	 * Gathers the I18nSettings that reference this bundle or its direct children, deduplicated by
	 * identity.
	 */
	I18nSettings[] getTargets() {
		IdentityHashMap<Object, Object> targets = new IdentityHashMap<Object, Object>(8);

		collectTargets(targets);

		// collect targets from children
		if (children != null) {
			for (int i = 0, size = children.size(); i < size; i++)
				children.get(i).collectTargets(targets);
		}

		return targets.keySet().toArray(new I18nSettings[targets.size()]);
	}

	private void collectTargets(IdentityHashMap<Object, Object> targets) {
		for (Object reference : references.keySet()) {
			if (reference instanceof I18nSettings)
				targets.put(reference, null);
		}
	}

	/**
	 * Reloads when the file's time differs from lastModified, then replays all pending edits so
	 * unsaved changes survive.
	 */
	synchronized boolean refreshIfStale() {
		if (strings == null)
			return false; // not yet loaded

		if (lastModified == bundleFile.getLastModified())
			return false; // not modified

		// remove old values
		savedStrings = null;
		strings = null;

		// load bundle file
		load();

		// replay remaining pending edits in strings map
		if (pendingEdits != null) {
			savedStrings = new HashMap<String, String>(strings);
			replayPending(strings, null, null);
		}

		return true; // file reloaded
	}

	/**
	 * Posts a write of pending edits only when the bundle is loaded and has edits.
	 */
	synchronized void finishEdit() {
		if (!autoReload)
			return;

		if (strings == null)
			return; // bundle not yet loaded

		if (pendingEdits == null)
			return; // nothing to do

		queueReload();
	}

	/**
	 * On a new document timestamp with different content, the document's strings replace the cache
	 * and all pending edits are dropped, so outside edits win. A read error counts as an empty
	 * document. Returns true only when strings was replaced.
	 */
	synchronized boolean checkForChanges() {
		if (strings == null)
			return false; // not yet loaded

		TextBuffer handle = bundleFile.getContentSource();
		if (handle == null)
			return false; // no document available

		Map<String, String> newStrings;
		try {
			// check timestamp
			long newTimestamp = -handle.getLastModified();
			if (lastModified == newTimestamp)
				return false; // not modified

			// load new strings
			newStrings = readMap(handle);
			lastModified = newTimestamp;
		} catch (IOException ex) {
			reportLoadError(ex);
			newStrings = new HashMap<String, String>();
		} finally {
			handle.clear();
		}

		// leave if not modified
		if (newStrings.equals(strings))
			return false;

		// update strings
		savedStrings = null;
		strings = newStrings;

		// discard pending edits
		pendingEdits = null;

		return true;
	}

	/**
	 * Reposts itself to the event thread when called elsewhere, then shows the message in the
	 * frame of each target's editor; with no targets nothing is shown.
	 */
	void reportLoadError(IOException ex) {
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new ReportErrorTask(this, ex));
			return;
		}

		String message = MessageFormat.format("Failed to load \"{0}\".", bundleFile.getPath());

		I18nSettings[] targets = getTargets();
		for (I18nSettings target : targets) {
			target.getEditor().getFrame().showError(null, message, ex);
		}
	}
}
