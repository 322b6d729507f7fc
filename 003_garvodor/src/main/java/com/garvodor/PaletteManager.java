package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Manage palettes from different locations.
 * 
 */
public class PaletteManager {

	public static final String customPaletteKey = "custom";

	public static final String activePaletteProperty = "activePalette";

	/** The single singleton of a palette manager. */
	private static PaletteManager instance;

	/** The global palette store, created on demand. */
	private PaletteStore defaultStore;

	/** The owner for the error dialogs. */
	private WeakReference<Component> owner;

	/** Supporter for all changes. */
	final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/** Get the single singleton of the palette manager. */
	public static synchronized PaletteManager getInstance() {
		// Created lazily under the class lock so that only one manager exists.
		if (instance == null) {
			instance = new PaletteManager();
		}
		return instance;
	}

	private PaletteManager() {
	}

	final synchronized PaletteStore getDefaultStore() {
		if (defaultStore == null) {
			// A null project makes this the global store that project stores fall back to.
			defaultStore = new PaletteStore(this, null);
		}
		return defaultStore;
	}

	/**
	 * Get the palette store of the specified form* project, creating it
	 * if necessary.
	 * 
	 * @param project The form* project (if any).
	 * @return The palette store.
	 */
	private synchronized PaletteStore getStore(FormProject project) {
		if (project == null) {
			return getDefaultStore();
		}
		// The store is kept as a project property, so each project has one store.
		PaletteStore paletteStore = (PaletteStore) project.getProperty(PaletteStore.class);
		if (paletteStore == null) {
			paletteStore = new PaletteStore(this, project);
			project.setProperty(PaletteStore.class, paletteStore);
		}
		return paletteStore;
	}

	/**
	 * Load a palette from the resources and cache the result.
	 * 
	 * @param toolkit The toolkit that contains the custom resource.
	 * @return The palette for the specified toolkit.
	 */
	synchronized PaletteCategory loadPaletteResource(Toolkit2 toolkit) {
		/* Get the custom palette location. */
		PaletteSource customPaletteItem = toolkit.createInstances(PaletteSource.class);
		// The cache is held by the PaletteSource instance. A failed parse caches an empty palette,
		// so it is not parsed again.
		if (customPaletteItem.cachedPalette == null) {
			/* Did not yet load the palette. Do it now. */
			InputStream in = PaletteManager.class.getClassLoader().getResourceAsStream(customPaletteItem.getResourcePath());
			try {
				customPaletteItem.cachedPalette = PaletteParser.parse(in);
			} catch (Exception e) {
				e.printStackTrace();
				customPaletteItem.cachedPalette = new PaletteCategory();
			}
		}
		return customPaletteItem.cachedPalette;
	}

	/**
	 * The list of categories to display.
	 * 
	 * @param project The current form* project.
	 * @param toolkit The currently active default toolkit.
	 * @return The palette categories.
	 */
	public synchronized PaletteCategory getPalette(FormProject project, Toolkit2 toolkit) {
		// Locks the manager and then the store; the store calls back into the manager and the
		// default store while it holds its own lock.
		return getStore(project).getPalette(toolkit);
	}

	public void setPalette(FormProject project, Toolkit2 toolkit, PaletteCategory palette) {
		getStore(project).setPalette(toolkit, palette);
	}

	/**
	 * Ask whether a palette is set for the current toolkit.
	 * 
	 * @param project The current form* project.
	 * @param toolkit The currently active default toolkit.
	 * @return Indication whether the store has a palette set.
	 */
	public synchronized boolean hasPalette(FormProject project, Toolkit2 toolkit) {
		return getStore(project).hasPalette(toolkit);
	}

	/**
	 * Gets the owner for new created dialogs.
	 * 
	 * @return The owner component.
	 */
	public Component getOwner() {
		return owner != null ? owner.get() : null;
	}

	/**
	 * Sets the owner for new created dialogs.
	 * 
	 * @param owner The owner for new dialogs.
	 */
	public void setOwner(Component owner) {
		// A weak reference keeps the singleton from holding a closed window; getOwner then returns
		// null.
		this.owner = new WeakReference<>(owner);
	}

	public void addChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public void removeChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Read the palette from a file.
	 * 
	 * @param entry The locator entry to read the palette from.
	 * @return The palette that was read. Returns {@code null}
	 *  if an error occured (e.g. due to invalid format of the palette).
	 */
	PaletteCategory readPalette(FileEntry entry) {
		try (InputStream in = entry.openInputStream()) {
			PaletteCategory palette = PaletteParser.parse(in);
			// Gives every bean a name before mergeUpdates matches beans by name.
			palette.ensureBeanIds();
			return palette;
		} catch (Exception exc) {
			// The dialog runs later on the event thread and returns null at once, so the caller
			// can fall back. The sleep blocks the event thread for one second.
			EventQueue.invokeLater(() -> {
				try {
					/* Show the error message with a short delay. */
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					/* Just ignore. */
				}
				Dialogs.showError(getOwner(), PaletteResources.getString(PaletteResources.loadErrorTitleKey),
					PaletteResources.getFormattedString(PaletteResources.loadErrorMessageKey, entry.getName(), exc.toString()));
			});
			return null;
		}
	}

	/**
	 * Write a palette to a file.
	 * 
	 * @param entry The locator entry to write to.
	 * @param palette The palette to write.
	 */
	void writePalette(FileEntry entry, PaletteCategory palette) {
		/* Write to a byte stream first, so that the file is not touched
		 * when the palette cannot be written.
		 */
		ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
		try {
			PaletteWriter.write(palette, out);
		} catch (Exception exc) {
			Dialogs.showError(getOwner(), PaletteResources.getString(PaletteResources.saveErrorTitleKey),
				PaletteResources.getFormattedString(PaletteResources.saveErrorMessageKey, entry.getName(), exc.toString()));
			return;
		}
		// The file is opened only after serialization has succeeded, so a failed write leaves the
		// old file untouched.
		try (OutputStream fileOut = entry.openOutputStream()) {
			out.writeTo(fileOut);
		} catch (Exception exc) {
			Dialogs.showError(getOwner(), PaletteResources.getString(PaletteResources.saveErrorTitleKey),
				PaletteResources.getFormattedString(PaletteResources.saveErrorMessageKey, entry.getName(), exc.toString()));
		}
	}

	/**
	 * Merge updates from a source palette into a target palette.
	 * 
	 * @param target The target palette. May be changed.
	 * @param source The source palette. May be used as model only.
	 * @return Returns whether the target palette was modified.
	 */
	boolean mergeUpdates(PaletteCategory target, PaletteCategory source) {
		/* Nothing to merge if the target is not older than the source. */
		int sourceVersion = source.getVersion();
		int targetVersion = target.getVersion();
		// Versions record the last merge. With target 2 and source 4, beans and items of version 3
		// or 4 are new, and the target ends at version 4.
		if (targetVersion >= sourceVersion) {
			return false;
		}

		boolean modified = false;
		int sourceBeans = source.getBeanCount();
		for (int edit = 0; edit < sourceBeans; edit++) {
			PaletteBean sourceBean = source.getBean(edit);
			if (sourceBean.getVersion() > targetVersion) {
				/* New bean to add. */
				int insertIndex = findInsertIndex(target, source, sourceBean.getName());
				target.addBean(new PaletteBean(sourceBean), insertIndex);
				modified = true;
			} else {
				/* Search for new items to insert in existing beans. */
				int sourceItems = sourceBean.getItemCount();
				for (int i = 0; i < sourceItems; i++) {
					ChoiceResult sourceItem = sourceBean.getItem(i);
					if (sourceItem.getVersion() > targetVersion) {
						/* New item to add. */
						PaletteBean targetBean = target.getBeanByName(sourceBean.getName());
						if (targetBean == null) {
							/* The target has no such bean, so add an empty copy. */
							targetBean = new PaletteBean(sourceBean.getName(), sourceBean.getLabel(), sourceBean.getIcon(), sourceBean.getDescription());
							target.addBean(targetBean, findInsertIndex(target, source, sourceBean.getName()));
						}
						// New items go to the end of the bean, after the user's own items.
						targetBean.addItem(new ChoiceResult(sourceItem), -1);
						modified = true;
					}
				}
			}
		}

		// The version is raised even if nothing was added, so the early return skips this merge
		// next time.
		target.setVersion(sourceVersion);
		return modified;
	}

	/**
	 * The index for a bean with the specified name as found in the source
	 * palette. Checks other beans before the source beans for an index.
	 * 
	 * @param target The target palette.
	 * @param source The source palette.
	 * @param name The name of the source bean for the new index.
	 * @return Index inside the target palette to insert a bean with the
	 *  indicated name.
	 */
	private int findInsertIndex(PaletteCategory target, PaletteCategory source, String name) {
		// Returns -1 to mean append. With source order A, B, C, inserting C goes just after B when
		// B is at index 4 in the target (index 5); if B is missing, C is appended.
		int sourceIndex = source.indexOfBeanName(name);
		if (sourceIndex < 0) {
			return -1;
		} else if (sourceIndex == 0) {
			/* Bean with that name has to go up front. */
			return 0;
		} else {
			int beforeIndex = target.indexOfBeanName(source.getBean(sourceIndex - 1).getName());
			if (beforeIndex >= 0) {
				/* The preceding bean is already there.
				 * Insert behind it.
				 */
				return beforeIndex + 1;
			}
		}
		return -1;
	}
}
