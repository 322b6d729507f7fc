package com.garvodor;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

/**
 * Decorates an input component: validates its value (empty status and validator), shows the
 * result as outline (see {@link SelectionHighlighter}), manages its background and notifies
 * change listeners when the status changes.
 */
public abstract class ComponentDecoratorBase
	implements PropertyChangeListener
{
	protected final JComponent component;

	@SuppressWarnings( "rawtypes" )
	private Validator2 validator;
	private boolean enabledState;
	private Status status;
	private final ChangeNotifier changeListeners;

	protected ComponentDecoratorBase( JComponent component ) {
		this.component = component;
		changeListeners = new ChangeNotifier( component );
		component.addPropertyChangeListener( this );
	}

	/**
	 * Called when the look and feel of the component changed.
	 */
	public void updateUI() {
		updateBackground();
		revalidateOrDefer();
	}

	public void dispose() {
		component.removePropertyChangeListener( this );
		SelectionHighlighter.clearItemStatus( component, 0 );
	}

	//---- validation ----

	@SuppressWarnings( "unchecked" )
	public <T> Validator2<T> getValidator() {
		return validator;
	}

	public void setValidator( Validator2<?> validator ) {
		this.validator = validator;
		validate();
	}

	/** the current status (null if valid) */
	public Status getStatus() {
		return status;
	}

	/**
	 * Validates the value: an empty required value, else the validator; not editable
	 * components are always valid.
	 */
	@SuppressWarnings( "unchecked" )
	public void validate() {
		Status newStatus = null;
		if( isEffectivelyEditable() ) {
			newStatus = getEmptyStatus();
			if( newStatus == null && validator != null )
				newStatus = validator.validate( getCurrentValue() );
		}
		if( newStatus == status )
			return;

		status = newStatus;
		if( status != null )
			SelectionHighlighter.setItemStatus( component, 0, status );
		else
			SelectionHighlighter.clearItemStatus( component, 0 );
		changeListeners.fireStateChanged();
	}

	/** whether the value can be edited (only then it is validated) */
	protected boolean isEffectivelyEditable() {
		return component.isEnabled();
	}

	/** the status of an empty value, or null if it is allowed */
	protected Status getEmptyStatus() {
		return null;
	}

	/** the value that the validator checks */
	protected abstract Object getCurrentValue();

	public void addChangeListener( ChangeListener l ) {
		changeListeners.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		changeListeners.removeChangeListener( l );
	}

	//---- background ----

	/** whether the component is shown in the (accent colored) enabled state */
	public boolean isEnabledState() {
		return enabledState;
	}

	public void setEnabledState( boolean enabledState ) {
		this.enabledState = enabledState;
		updateBackground();
	}

	/** whether the application set an own background color */
	protected boolean hasCustomBackground() {
		Color bg = component.getBackground();
		return bg != null && !(bg instanceof UIResource) && !(bg instanceof DelegatingColor);
	}

	/** sets the background that fits the state */
	protected abstract void updateBackground();

	/**
	 * Lays out and repaints the component (e.g. after the value changed).
	 */
	public void revalidateOrDefer() {
		component.revalidate();
		component.repaint();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		switch( e.getPropertyName() ) {
			case "enabled":
			case "editable":
				updateBackground();
				validate();
				break;
		}
	}
}
