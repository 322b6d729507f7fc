package com.garvodor;

/**
 * Caches one source and one palette per ClassPathProvider.a() entry. A null parent marks the
 * global store.
 */
class PaletteStore
	implements BeanSpecListener
{
	private final FormProject parent;
	private final boolean[] loaded;
	private final FileEntry[] sources;
	private final BeanSpec[] palettes;

	final BeanSpecFactory owner;

	PaletteStore( BeanSpecFactory owner, FormProject parent ) {
		this.owner = owner;
		this.parent = parent;

		int paletteCount = ClassPathProvider.a().length;
		loaded = new boolean[paletteCount];
		sources = new FileEntry[paletteCount];
		palettes = new BeanSpec[paletteCount];
	}

	/**
	 * The file lookup runs only on the first call per slot. The loaded flag is set before the
	 * lookup, so a null source stays cached and is never looked up again.
	 */
	private int resolveSlot( Toolkit2 serviceRegistry )
	{
		PaletteSource paletteSource = serviceRegistry.a( PaletteSource.class );

		int catalogsSlot = StringUtils.b( ClassPathProvider.a(), serviceRegistry );
		if( loaded[catalogsSlot] )
			return catalogsSlot;
		loaded[catalogsSlot] = true;

		// retrieve source for palette
		FileEntry source = null;

		// get source for design context
		if( parent != null ) {
			FileEntry parentSource = parent.c();
			if( parentSource != null )
				source = parentSource.getChild( paletteSource.getName() );
		} else
			source = ApplicationAccess.a().c().getChild( paletteSource.getName() );

		sources[catalogsSlot] = source;
		return catalogsSlot;
	}

	private boolean isRoot() {
		return parent == null;
	}

	synchronized BeanSpec getPalette( Toolkit2 serviceRegistry )
	{
		int paletteSlot = resolveSlot( serviceRegistry );

		// check cache
		if( palettes[paletteSlot] != null )
			return palettes[paletteSlot];

		// if palette file exists, read it and merge new items of the default palette
		if( sources[paletteSlot] != null && sources[paletteSlot].isFile() ) {
			palettes[paletteSlot] = owner.readPalette( sources[paletteSlot] );
			// The merged palette is written back only when mergePalette reports a change.
			if( palettes[paletteSlot] != null && owner.mergePalette( palettes[paletteSlot], owner.loadPalette( serviceRegistry ) ) )
				owner.writePalette( sources[paletteSlot], palettes[paletteSlot] );
		}

		// no palette read: create new palette from the default palette and add custom items
		if( palettes[paletteSlot] == null && isRoot() ) {
			palettes[paletteSlot] = new BeanSpec( owner.loadPalette( serviceRegistry ) );
			if( owner.addCustomItems( palettes[paletteSlot] ) )
				owner.writePalette( sources[paletteSlot], palettes[paletteSlot] );
		}

		if( palettes[paletteSlot] != null )
			palettes[paletteSlot].a( this );

		// if no palette is bound to project, use active palette for catalogs from global store
		if( palettes[paletteSlot] == null && !isRoot() )
			return owner.getDefaultStore().getPalette( serviceRegistry );

		return palettes[paletteSlot];
	}

	/**
	 * Precondition: palette is not null, since it is dereferenced right after being stored. A
	 * project store holding no palette of its own forwards the call to the global store.
	 */
	void setPalette( Toolkit2 serviceRegistry, BeanSpec palette )
	{
		int paletteSlot = resolveSlot( serviceRegistry );

		// if no palette is bound to project, set active palette for catalogs from global store
		if( palettes[paletteSlot] == null && !isRoot() ) {
			owner.getDefaultStore().setPalette( serviceRegistry, palette );
			return;
		}

		BeanSpec oldPalette = palettes[paletteSlot];
		if( palettes[paletteSlot] != null )
			palettes[paletteSlot].b( this );

		palettes[paletteSlot] = palette;
		palettes[paletteSlot].a( this );
		owner.writePalette( sources[paletteSlot], palette );

		// Fired after the write. PropertyChangeSupport sends nothing when old and new are non-null
		// and equal.
		owner.changeSupport.firePropertyChange( BeanSpecFactory.ACTIVE_PALETTE_PROPERTY, oldPalette, palette );
	}

	/**
	 * A project store without a palette file defers to the global store. Otherwise, this is false
	 * until getPalette has cached a palette for the slot.
	 */
	synchronized boolean hasPalette( Toolkit2 serviceRegistry )
	{
		int paletteSlot = resolveSlot( serviceRegistry );

		if( !isRoot() && (sources[paletteSlot] == null || !sources[paletteSlot].isFile()) )
			return owner.getDefaultStore().hasPalette( serviceRegistry );
		return palettes[paletteSlot] != null;
	}

	/**
	 * Matches by identity, so only a palette cached in this store is rewritten, and only to its
	 * own slot's file.
	 */
	@Override
	public void a( BeanSpecEvent e )
	{
		BeanSpec palette = e.a();

		// find palette to which this items change listener belongs
		for( int i = 0; i < palettes.length; i++ ) {
			if( palette == palettes[i] )
				owner.writePalette( sources[i], palette );
		}
	}
}
