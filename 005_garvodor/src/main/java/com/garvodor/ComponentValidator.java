/*
 * Base for validators that watch a Swing component and record their outcome with
 * ComponentStateManager in two indicator slots: an error from the pluggable Validator2 and a
 * warning from the subclass's computeResult. validate() reruns when the component is enabled or
 * disabled, shown or hidden, or its ancestor changes, and subclasses add their own triggers. Each
 * run ends with updateDisplay. Change listeners are held separately and are notified only when
 * fireChangeEvent is called.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class ComponentValidator<T extends Component, VT>
	implements ComponentListener, PropertyChangeListener
{
	public static final int ERROR_INDICATOR = 0;
	public static final int WARNING_INDICATOR = 1;

	protected final T component;
    private Validator2<VT> validator;
	private boolean validating = true;
	/**
	 * Stays true until a validation yields an error or a warning, and is recomputed on every
	 * validate() call.
	 */
	private boolean valid = true;

	/**
	 * Created on the first addChangeListener call; null means there are no listeners.
	 */
	private EventListenerList listenerList;

    protected ComponentValidator( T component )
	{
		this.component = component;
		component.addPropertyChangeListener( this );
		component.addComponentListener( this );
	}

	/**
	 * Refresh the display for the component.
	 */
	public void refresh() {
		updateDisplay();
	}

	/**
	 * Dispose the validator and listeners on the component.
	 */
	public void dispose() {
		component.removePropertyChangeListener( this );
		component.removeComponentListener( this );

		ComponentStateManager.unregister(component, ERROR_INDICATOR);
		// Clears both slots that setIndicator may have registered for this component.
		ComponentStateManager.unregister(component, WARNING_INDICATOR);
	}

    public Validator2<VT> getValidator()
	{
        return validator;
    }

    public void setValidator( Validator2<VT> validator )
	{
        this.validator = validator;
		validate();
    }

	public boolean isValidating()
	{
		return validating;
	}

	public void setValidating( boolean validating )
	{
		this.validating = validating;
		// Only redraws the component; the result is not recomputed until validate() runs.
		updateDisplay();
	}

	public void addChangeListener( ChangeListener l )
	{
		if( listenerList == null )
			listenerList = new EventListenerList();
		listenerList.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l )
	{
		if( listenerList != null )
			listenerList.remove( ChangeListener.class, l );
	}

	public void fireChangeEvent()
	{
		if( listenerList != null)
			ActionChangeListenerList.fireChangeEvent( listenerList, component );
	}

    protected abstract VT getValue();

	public void validate()
	{
		Status error = null;
		Status warning = null;

		// A hidden, disabled, undisplayable or non-applicable component yields no results, so it
		// counts as valid and both of its indicators are cleared.
		if( component.isDisplayable() && component.isVisible() &&
			component.isEnabled() && isApplicable() )
		{
			if( validator != null )
				error = validator.validate( getValue() );
			warning = computeResult();
		}

		// For example, if the validator passes (null) but computeResult returns a status, valid
		// becomes false and that status goes into the warning slot.
		valid = ( error == null && warning == null );

		setIndicator(error, ERROR_INDICATOR);
		setIndicator(warning, WARNING_INDICATOR);

		updateDisplay();
	}

	/**
	 * @return true only if the component should be validated
	 */
	protected boolean isApplicable()
	{
		return true;
	}

	/**
	 * Computes and returns an additional result; none by default.
	 */
	protected Status computeResult()
	{
		return null;
	}

	// updates the visual state of the component
	protected abstract void updateDisplay();

	/**
	 * A null result unregisters the slot, so an earlier status does not linger once the problem is
	 * gone.
	 */
	protected void setIndicator(Status result, int indicator)
	{
		if (result != null)
		{
			ComponentStateManager.register(component, indicator, result);
		}
		else
		{
			ComponentStateManager.unregister(component, indicator);
		}
	}

	/**
	 * @return true only if the last validation produced no result
	 */
	public boolean isValid()
	{
		return valid;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e )
	{
		String propertyName = e.getPropertyName();
		if( "enabled".equals( propertyName ) )
			validate();
		else if( "ancestor".equals( propertyName ) )
			validate();
	}

	@Override
	public void componentHidden( ComponentEvent e ) { validate(); }
	@Override
	public void componentShown( ComponentEvent e ) { validate(); }
	@Override
	public void componentResized( ComponentEvent e ) { }
	@Override
	public void componentMoved( ComponentEvent e ) { }
}
