package com.garvodor;

/**
 * A palette store manages the palettes of a single form* project,
 * or the global palettes.
 * 
 */
class PaletteStore implements PaletteChangeListener {

	/** The form* project. */
	private final FormProject project;

	/** Flags that indicate whether each custom item was looked up already. */
	private final boolean[] loaded;

	/** The location for each toolkit. */
	private final FileEntry[] sources;

	/** The palettes for each toolkit. */
	private final PaletteCategory[] palettes;

	/** The manager that created this store. */
	final PaletteManager manager;

	/**
	 * Create a store for a project.
	 * 
	 * @param manager The manager that creates this store.
	 * @param project The project, or {@code null} for the global store.
	 */
	PaletteStore(PaletteManager manager, FormProject project) {
		this.manager = manager;
		this.project = project;

		// Slots follow the order of ToolkitRegistry.getToolkits(); resolveSlot expects the same
		// order later.
		Toolkit2[] toolkits = ToolkitRegistry.getToolkits();
		loaded = new boolean[toolkits.length];
		sources = new FileEntry[toolkits.length];
		palettes = new PaletteCategory[toolkits.length];
	}

	/**
	 * Get the index for the specified toolkit and initialize
	 * toolkit specific resources.
	 * 
	 * @param toolkit The toolkit.
	 * @return The internal index for the specified toolkit.
	 */
	private int resolveSlot(Toolkit2 toolkit) {
		PaletteSource customPaletteItem = toolkit.createInstances(PaletteSource.class);
		int index = StringUtils.indexOf(ToolkitRegistry.getToolkits(), toolkit);
		// The location is resolved once per toolkit. It stays null for a project without a form
		// file.
		if (loaded[index]) {
			return index;
		}
		loaded[index] = true;

		/* Resolve the location of the palette if not yet resolved. */
		FileEntry location = null;
		if (project != null) {
			FileEntry formFile = project.getFormFile();
			if (formFile != null) {
				// resolved like a relative URI: beside the form file
				location = formFile.getParent().getChild(customPaletteItem.getStoreKey());
			}
		} else {
			// The global store resolves the store key through the application locator.
			location = AppContext.getInstance().getSettingsRoot().getChild(customPaletteItem.getStoreKey());
		}
		sources[index] = location;

		return index;
	}

	/**
	 * Whether this is a global palette store or a project specific store.
	 * 
	 * @return Indication whether this store is a global store.
	 */
	private boolean isGlobal() {
		return project == null;
	}

	/**
	 * Get the list of categories to display.
	 * 
	 * @param toolkit The currently active default toolkit.
	 * @return The palette categories that are implied by this store.
	 */
	synchronized PaletteCategory getPalette(Toolkit2 toolkit) {
		int index = resolveSlot(toolkit);
		if (palettes[index] != null) {
			return palettes[index];
		}

		// Reads the user's file, merges newer bundled beans into it, and writes it back only if
		// the merge changed something.
		if (sources[index] != null && sources[index].exists()) {
			palettes[index] = manager.readPalette(sources[index]);
			if (palettes[index] != null && manager.mergeUpdates(palettes[index], manager.loadPaletteResource(toolkit))) {
				manager.writePalette(sources[index], palettes[index]);
			}
		}
		/* The global store falls back to a copy of the bundled palette. */
		if (palettes[index] == null && isGlobal()) {
			// A copy, so that edits never change the cached bundled palette that later merges use.
			palettes[index] = new PaletteCategory(manager.loadPaletteResource(toolkit));
		}
		if (palettes[index] != null) {
			// Any change to the palette then rewrites its file through paletteChanged. This runs
			// once per slot, because a set slot returns early.
			palettes[index].addListener(this);
		}
		// Without its own file, a project store keeps its slot empty and asks the global store
		// each time.
		if (palettes[index] == null && !isGlobal()) {
			/* Fall back to the global palette. */
			return manager.getDefaultStore().getPalette(toolkit);
		}
		return palettes[index];
	}

	/**
	 * Set a new palette for the specified toolkit.
	 * 
	 * @param toolkit The toolkit to set the palette for.
	 * @param newPalette The new palette to assign.
	 */
	void setPalette(Toolkit2 toolkit, PaletteCategory newPalette) {
		int index = resolveSlot(toolkit);
		// A project without its own palette passes the new palette on to the global store.
		if (palettes[index] == null && !isGlobal()) {
			/* The default store owns this palette, not this store. */
			manager.getDefaultStore().setPalette(toolkit, newPalette);
			return;
		}
		PaletteCategory oldPalette = palettes[index];
		if (palettes[index] != null) {
			palettes[index].removeListener(this);
		}
		palettes[index] = newPalette;
		palettes[index].addListener(this);
		manager.writePalette(sources[index], newPalette);
		manager.changeSupport.firePropertyChange(PaletteManager.activePaletteProperty, oldPalette, newPalette);
	}

	/**
	 * Ask whether a palette is set for the current toolkit.
	 * 
	 * @param toolkit The currently active default toolkit.
	 * @return Indication whether the store has a palette set.
	 */
	synchronized boolean hasPalette(Toolkit2 toolkit) {
		int index = resolveSlot(toolkit);
		// A global store reports whether a palette is loaded. A project store counts only its own
		// existing file and otherwise asks the global store.
		if (isGlobal() || (sources[index] != null && sources[index].exists())) {
			return palettes[index] != null;
		} else {
			return manager.getDefaultStore().hasPalette(toolkit);
		}
	}

	@Override
	public void paletteChanged(PaletteEvent evt) {
		PaletteCategory category = evt.getCategory();
		for (int i = 0; i < palettes.length; i++) {
			// Compared by identity; each slot that holds this palette writes it to its own file.
			if (category == palettes[i]) {
				manager.writePalette(sources[i], category);
			}
		}
	}
}
