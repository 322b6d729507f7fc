package com.garvodor;

/**
 * Background task that computes a value via the {@link com.garvodor.PaletteManager}
 * and, when done, applies the result to the originating {@link ItemListOwner}
 * and expands its palette groups.
 */
class ComputedValueTask
	extends BackgroundTask
{
	final PaletteManager factory;
	final FormProject spec;
	final Toolkit2 context;
	final ItemListOwner owner;

	ComputedValueTask( ItemListOwner owner, PaletteManager factory, FormProject spec,
					   Toolkit2 context ) {
		this.owner = owner;
		this.factory = factory;
		this.spec = spec;
		this.context = context;
	}

	/**
	 * Computes the value for the given spec in the given context,
	 * focusing the palette manager on the owning panel first.
	 *
	 * @return the computed value to apply to the panel
	 */
	public PaletteCategory compute() {
		// Focus is set before the palette is computed, so the computation sees this panel as the
		// focused component.
		factory.setOwner( owner );
		return factory.getPalette( spec, context );
	}

	/**
	 * When the editor was closed the computed value is dropped and the groups stay as they were.
	 */
	@Override
	public void done() {
		// abort if form editor was closed
		if( owner.formEditor == null )
			return;

		// update palette
		owner.setDesignPane( (PaletteCategory) getResult() );

		// expand palette groups
		owner.expandPaletteGroups();
	}

	@Override
	public Object doInBackground() {
		return compute();
	}
}
