package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base action whose enabled state depends on the form.
 *
 * @see #computeEnabled()
 */
public abstract class FormDependentComponent
	extends OwnerAction
	implements PropertyChangeListener
{
	@Override
	public void setOwner( DesignContext owner ) {
		// Returning early avoids registering the same listeners twice.
		if( this.owner == owner )
			return;

		// unregister from owner
		if( this.owner != null ) {
			this.owner.removePropertyChangeListener( "formLocales", this );
			this.owner.removePropertyChangeListener( "uiToolkit", this );
		}

		// register as listener
		if( owner != null ) {
			owner.addPropertyChangeListener( "formLocales", this );
			owner.addPropertyChangeListener( "uiToolkit", this );
		}

		// super is called last, so this.owner still holds the old owner while unregistering above.
		super.setOwner( owner );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// update enabled state when form locales or UI toolkit change
		setEnabled( computeEnabled() );
	}

	@Override
	protected boolean computeEnabled() {
		// Recomputed only on owner changes and locale or toolkit events. Changes to the editor's
		// enabled state alone do not trigger it.
		return owner != null && owner.getFormModel().hasLocales() && owner.getEditor().isEnabled();
	}
}
