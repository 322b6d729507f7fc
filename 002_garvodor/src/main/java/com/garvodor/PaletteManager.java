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
 * Manages the palette(s) of projects.
 */
public class PaletteManager
{
	public static final String CUSTOM = "custom";
	public static final String ACTIVE_PALETTE_PROPERTY = "activePalette";

	private static PaletteManager instance;

	/**
	 * Created on first use under the class lock, so there is only ever one instance.
	 */
	public static synchronized PaletteManager getInstance() {
		if (instance == null)
			instance = new PaletteManager();
		return instance;
	}

	// this is a global default; a single global version of the palette
	private PaletteStore defaultStore;

	private WeakReference<Component> focusedComponentRef;

	final PropertyChangeSupport changeSupport;

	private PaletteManager() {
		changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Synchronized, so only one global store is ever created.
	 */
	synchronized PaletteStore getDefaultStore() {
		// create lazily
		if (defaultStore == null)
			defaultStore = new PaletteStore(this, null);
		return defaultStore;
	}

	private synchronized PaletteStore getStore(FormProject component) {
		if (component == null)
			return getDefaultStore();

		// Each project keeps its store as a client property keyed by PaletteStore.class, created
		// on first use.
		PaletteStore store = (PaletteStore)component.getClientProperty(PaletteStore.class);
		if (store == null) {
			store = new PaletteStore(this, component);
			component.putClientProperty(PaletteStore.class, store);
		}

		return store;
	}

	/**
	 * Loads the built-in palette from the resources and caches it.
	 *
	 * @param runtime		BeanRuntime
	 * @return				ComputedValue representation of the palette
	 */
	synchronized ComputedValue loadResourcePalette(BeanRuntime runtime) {
		PaletteInfo guiRuntime = runtime.getService(PaletteInfo.class);

		// Parsed once per runtime and cached on its PaletteInfo. A parse failure caches an empty
		// palette, so the parse is not retried.
		if (guiRuntime.cachedPalette == null) {
			// get input stream on palette resource file
			InputStream in = PaletteManager.class.getClassLoader().getResourceAsStream(guiRuntime.getResourceName());
			try {
				guiRuntime.cachedPalette = XmlFormReader.parseForm(in);
			} catch (Exception e) {
				Logger2.DEFAULT.debug(e);
				guiRuntime.cachedPalette = new ComputedValue();
			}
		}

		// The shared cached instance; callers copy it or its categories and components rather than
		// edit it.
		return guiRuntime.cachedPalette;
	}

	/**
	 * Returns the palette for the given runtime in the project.
	 *
	 * @param component		project
	 * @param runtime		runtime
	 * @return				palette
	 */
	public synchronized ComputedValue getPalette(FormProject component, BeanRuntime runtime) {
		return getStore(component).getPalette(runtime);
	}

	/**
	 * Set the palette for the given runtime in the project.
	 *
	 * @param component		project
	 * @param runtime		runtime
	 * @param model			palette to save to project file
	 */
	public void setPalette(FormProject component, BeanRuntime runtime, ComputedValue model) {
		getStore(component).setPalette(runtime, model);
	}

	/**
	 * Returns true if the the project already has a palette stored for the given runtime.
	 *
	 * @param component		project
	 * @param runtime		BeanRuntime
	 * @return				whether already has a palette stored
	 */
	public synchronized boolean hasPalette(FormProject component, BeanRuntime runtime) {
		return getStore(component).hasPalette(runtime);
	}

	/**
	 * Returns the component used as parent for error dialogs.
	 *
	 * @return					the component, or null
	 */
	public Component getFocusedComponent() {
		return (focusedComponentRef != null) ? focusedComponentRef.get() : null;
	}

	/**
	 * Set the component used as parent for error dialogs.
	 *
	 * @param component			the component
	 */
	public void setFocusedComponent(Component component) {
		// Held weakly so a closed window can be collected; get then returns null and dialogs have
		// no parent.
		focusedComponentRef = new WeakReference<>(component);
	}

	public void addChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public void removeChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Read palette file (in-memory structure that can be used).
	 */
	ComputedValue readPalette(FileEntry paletteFile) {
		try (InputStream in = paletteFile.openInputStream()) {
			ComputedValue model = XmlFormReader.parseForm(in);
			// A freshly read palette does not count as modified.
			model.resetModified();
			return model;
		} catch (Exception e) {
			// show message later
			EventQueue.invokeLater(() -> {
							try { Thread.sleep(1000); } catch(InterruptedException e1) {/*ignore*/}

							Dialogs.showError(getFocusedComponent(),
									PaletteStrings.getText(256),
									PaletteStrings.getFormattedText(257, paletteFile.getPath(), e.toString()));
						});

			return null;
		}
	}

	/**
	 * Write palette file to disk.
	 */
	void writePalette(FileEntry paletteFile, ComputedValue model) {
		// Serialized to memory first, so a serialization failure leaves the existing file
		// untouched.
		ByteArrayOutputStream os = new ByteArrayOutputStream(4096);
		try {
			XmlFormWriter.write(model, os);
		} catch (Exception e) {
			Dialogs.showError(getFocusedComponent(),
					PaletteStrings.getText(258),
					PaletteStrings.getFormattedText(259, paletteFile.getPath(), e.toString()));
			return;
		}

		try (OutputStream out = paletteFile.openOutputStream()) {
			os.writeTo(out);
		} catch (Exception e) {
			Dialogs.showError(getFocusedComponent(),
					PaletteStrings.getText(258),
					PaletteStrings.getFormattedText(259, paletteFile.getPath(), e.toString()));
		}
	}


	/**
	 * Merge two palette lists, returns true if changes were carried over.
	 * Only carry over changes from the second palette, doesn't reset anything
	 * from the first palette (target palette to modify).
	 */
	boolean mergePalette(ComputedValue targetPalette, ComputedValue sourcePalette) {
		int srcSeq = sourcePalette.getSequence();
		int targetSeq = targetPalette.getSequence();
		// Sequence numbers record the newest change. With target 5 and source 7, entries numbered
		// 6 or 7 are copied, and the target then becomes 7.
		if (targetSeq >= srcSeq)
			return false; // nothing to do

		// whether changes were carried over
		boolean changedTarget = false;

		// check whether any categories have changed in source/reference palette
		int count = sourcePalette.getCategoryCount();
		for (int i = 0; i < count; i++) {
			ItemCollection catSrc = sourcePalette.getCategory(i);
			if (catSrc.getSequence() > targetSeq) {
				// category is new or changed in the source
				// note: create a new copy of the category to put in the targetPalette category list
				int index = findInsertIndex(targetPalette, sourcePalette, catSrc.getId());
				// Copied so the target shares no objects with the cached built-in palette.
				targetPalette.addCategory(new ItemCollection(catSrc), index);
				changedTarget = true;
			} else {
				// An unchanged category may still contain newer components, which are copied one
				// by one.
				int componentCount = catSrc.getChildCount();
				for (int j = 0; j < componentCount; j++) {
					FormComponentNode compSrc = catSrc.getChild(j);
					if (compSrc.getSequence() > targetSeq) {
						// find the category in the target palette
						ItemCollection catTarget = targetPalette.findCategory(catSrc.getId());

						// target categories may not have the corresponding category
						if (catTarget == null) {
							catTarget = new ItemCollection(catSrc.getId(), catSrc.getName(), catSrc.getIcon(), catSrc.getDescription());
							// insert category if doesn't exist
							int index = findInsertIndex(targetPalette, sourcePalette, catSrc.getId());
							targetPalette.addCategory(catTarget, index);
						}

						// Index -1 appends the copy at the end of the category.
						catTarget.addChild(new FormComponentNode(compSrc), -1);
						changedTarget = true;
					}
				}
			}
		}

		// carry over the highest sequence number
		targetPalette.setSequence(srcSeq);

		return changedTarget;
	}

	/**
	 * Places a category right after its predecessor in the source. With source order A, B, C and B
	 * at target index 3, C goes to 4; without B, or with an id unknown to the source, -1 means
	 * append.
	 */
	private int findInsertIndex(ComputedValue targetPalette, ComputedValue sourcePalette, String id) {
		// get index in reference/source palette
		int sourceIndex = sourcePalette.indexOfCategory(id);
		if (sourceIndex < 0)
			return -1;					// insert at end
		if (sourceIndex == 0)
			return 0;					// insert at beginning

		// target palette may not have the corresponding category in its expected position
		// so find preceding category
		// if the category is not found in the target palette, return index -1 which means that the category should be put at the end
		int targetIndex = targetPalette.indexOfCategory(sourcePalette.getCategory(sourceIndex-1).getId());
		return (targetIndex >= 0) ? (targetIndex + 1) : -1;

	}

}
