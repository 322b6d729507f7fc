package com.garvodor;

/**
 * Handles storing palette(s) in a project.
 */
class PaletteStore implements ChangeListener2
{
	/**
	 * Null marks the single global store, which every project store falls back to.
	 */
	private final FormProject component;
	final PaletteManager manager;

	// array cell number corresponds to index number in {@link ToolkitRegistry.getToolkits()}
	private final boolean[] loaded; // whether the palette file was already looked up
	private final FileEntry[] paletteFiles; // file containing the palette
	private final ComputedValue[] palettes; // loaded palettes

	/**
	 * Create a PaletteStore for the given project.
	 *
	 * @param manager	palette manager
	 * @param component	project, or null for the global store
	 */
	PaletteStore(PaletteManager manager, FormProject component) {
		this.manager = manager;
		this.component = component;

		// The three arrays are sized once here and indexed by the runtime's position in
		// ToolkitRegistry.getToolkits().
		int len = ToolkitRegistry.getToolkits().length;
		loaded = new boolean[len];
		paletteFiles = new FileEntry[len];
		palettes = new ComputedValue[len];
	}

	// looks up the palette file on first use and returns the slot of the runtime
	private int slotFor(BeanRuntime runtime) {
		PaletteInfo guiRuntime = runtime.getExtension(PaletteInfo.class);

		int slot = StringUtils2.indexOf(ToolkitRegistry.getToolkits(), runtime);

		if (loaded[slot])
			return slot;
		// Marked before the lookup, so a missing config folder or file is remembered as null and
		// not looked up again.
		loaded[slot] = true;

		FileEntry paletteFile = null;
		if (component != null) {
			// project-level store
			FileEntry formFile3 = component.getConfigFolder();
			// A project without a config folder keeps a null file, so getPalette hands out the
			// global palette.
			if (formFile3 != null)
				paletteFile = formFile3.getChild(guiRuntime.getFileName());
		} else {
			paletteFile = DesignerApp.getInstance().getConfigFolder().getChild(guiRuntime.getFileName());
		}

		paletteFiles[slot] = paletteFile;

		return slot;
	}

	// whether this is a global or project-level store
	private boolean isGlobal() {
		return component == null;
	}

	/**
	 * Get a palette for the given bean runtime. Falls back to the global store
	 * if this project-level store has no palette.
	 *
	 * @param runtime		BeanRuntime
	 * @return				ComputedValue representation of the palette
	 */
	synchronized ComputedValue getPalette(BeanRuntime runtime) {
		int slot = slotFor(runtime);

		if (palettes[slot] != null)
			return palettes[slot];

		if (paletteFiles[slot] != null && paletteFiles[slot].exists()) {
			palettes[slot] = manager.readPalette(paletteFiles[slot]);

			// An unreadable file yields null. The file is rewritten only when newer built-in
			// entries were merged in.
			if (palettes[slot] != null && manager.mergePalette(palettes[slot], manager.loadResourcePalette(runtime)))
				manager.writePalette(paletteFiles[slot], palettes[slot]);
		}

		// if not found and this is the global store
		if (palettes[slot] == null && isGlobal())
			// use a copy of the built-in palette
			palettes[slot] = new ComputedValue(manager.loadResourcePalette(runtime));

		// From here on, every change to this palette is written to its file by onChanged.
		if (palettes[slot] != null)
			palettes[slot].addChangeListener(this);

		// Nothing is cached for this case, so a project palette file that appears later is read on
		// the next call.
		if (palettes[slot] == null && !isGlobal())
			// the project-level store is empty, provide the global store
			return manager.getDefaultStore().getPalette(runtime);

		return palettes[slot];
	}

	/**
	 * Set the palette for the given runtime in the project.
	 * @param runtime       runtime
	 * @param model         palette to save to project file
	 */
	void setPalette(BeanRuntime runtime, ComputedValue model) {
		int slot = slotFor(runtime);

		// A project store with no palette of its own forwards the change, which replaces the
		// global palette.
		if (palettes[slot] == null && !isGlobal()) {
			manager.getDefaultStore().setPalette(runtime, model);
			return;
		}

		ComputedValue oldPalette = palettes[slot];

		if (palettes[slot] != null)
			palettes[slot].removeChangeListener(this);

		palettes[slot] = model;

		palettes[slot].addChangeListener(this);

		// write to file on disk
		manager.writePalette(paletteFiles[slot], model);

		// notify listeners
		manager.changeSupport.firePropertyChange(PaletteManager.ACTIVE_PALETTE_PROPERTY, oldPalette, model);
	}

	/**
	 * Returns true if the the project already has a palette stored for the given runtime.
	 *
	 * @param runtime			BeanRuntime
	 * @return					whether already has a palette stored
	 */
	synchronized boolean hasPalette(BeanRuntime runtime) {
		// For the global store this is true only after getPalette has filled the cache.
		int slot = slotFor(runtime);

		// no project palette file, ask the global store
		if (!isGlobal() && (paletteFiles[slot] == null || !paletteFiles[slot].exists()))
			return manager.getDefaultStore().hasPalette(runtime);

		return palettes[slot] != null;
	}

	/**
	 * Writes the palette to disk when it is modified.
	 */
	@Override
	public void onChanged(ChangeEvent2 changeEvent2) {
		ComputedValue model = changeEvent2.getModel();

		// find this palette model among palettes
		for (int i = 0; i < palettes.length; i++) {
			// Matched by identity; a model held in no slot is not written.
			if (model == palettes[i])
				manager.writePalette(paletteFiles[i], model);
		}
	}
}
