package com.intellij.openapi.actionSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: what an action shows: text, description, icon, enabled, visible.
 */
public final class Presentation
	implements Cloneable
{
	private String text;
	private String description;
	private Icon icon;
	private boolean enabled = true;
	private boolean visible = true;
	private HashMap<String, Object> clientProperties = new HashMap<>();
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

	public Presentation() {
	}

	public Presentation( String text ) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Keeps the text exactly as given; the IDE's Presentation also reads a mnemonic marker in the
	 * text and strips it from what is shown.
	 */
	public void setText( String text ) {
		String old = this.text;
		this.text = text;
		changeSupport.firePropertyChange( "text", old, text );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		String old = this.description;
		this.description = description;
		changeSupport.firePropertyChange( "description", old, description );
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		Icon old = this.icon;
		this.icon = icon;
		changeSupport.firePropertyChange( "icon", old, icon );
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		boolean old = this.enabled;
		this.enabled = enabled;
		changeSupport.firePropertyChange( "enabled", old, enabled );
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible( boolean visible ) {
		boolean old = this.visible;
		this.visible = visible;
		changeSupport.firePropertyChange( "visible", old, visible );
	}

	public Object getClientProperty( String key ) {
		return clientProperties.get( key );
	}

	public void putClientProperty( String key, Object value ) {
		Object old = clientProperties.put( key, value );
		changeSupport.firePropertyChange( key, old, value );
	}

	public void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}

	public void copyFrom( Presentation presentation ) {
		setText( presentation.getText() );
		setDescription( presentation.getDescription() );
		setIcon( presentation.getIcon() );
		setEnabled( presentation.isEnabled() );
		setVisible( presentation.isVisible() );
	}

	@Override
	public Presentation clone() {
		Presentation p = new Presentation();
		p.copyFrom( this );
		p.clientProperties = new HashMap<>( clientProperties );
		return p;
	}
}
