/*
 * Persists a Preferences tree as the platform's XML component state: getState writes it into a new
 * element, and loadState reads an element back into it. Subclasses choose the backing store by
 * overriding createPreferences. When preferences that were already in use are reloaded, a
 * SettingsReloadTask can be dispatched so listeners see the change.
 */
package com.garvodor;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.prefs.Preferences;

import org.jdom.Element;

public abstract class PreferencesStateComponent
	implements PersistentStateComponent<Element>
{
	private static final BooleanHolder eventDispatcher = new BooleanHolder();

	private final boolean notifyOnLoad;
	private Preferences preferences;

	protected PreferencesStateComponent( boolean notifyOnLoad ) {
		this.notifyOnLoad = notifyOnLoad;
		// This overridable call runs inside the superclass constructor, so an override must not
		// rely on subclass fields.
		preferences = createPreferences();
	}

	/**
	 * Creates the preferences backing store. Subclasses may override this method.
	 */
	protected Preferences createPreferences() {
		return new PreferencesNode( null, "" );
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public Element saveToElement() {
		Element element = new Element( "temp_element" );
		try {
			PreferencesFactory.writePreferences( preferences, element );
		} catch( WriteExternalException ex ) {
			IdeaUtil.LOG.error( ex );
		}
		return element;
	}

	public void loadFromElement( Element element ) {
		// Only a PreferencesNode can report being new. Any other store counts as not new, so every
		// load replaces it and may notify.
		boolean isNew = (preferences instanceof PreferencesNode) ? ((PreferencesNode)preferences).isNew() : false;

		// discard old preferences to ensure that changed or removed entries are reflected
		if( !isNew )
			preferences = createPreferences();

		try {
			PreferencesFactory.readPreferences( element, preferences );
		} catch( InvalidDataException ex ) {
			IdeaUtil.LOG.error( ex );
		}

		// The first load into a new store stays silent; later reloads notify only if the subclass
		// asked for it.
		if( notifyOnLoad && !isNew )
			notifyPreferencesChanged();
	}

	private static void notifyPreferencesChanged() {
		StringUtils.dispatch( eventDispatcher, new SettingsReloadTask() );
	} 

	//---- interface PersistentStateComponent ---------------------------------

	@Override
	public void loadState( Element state ) {
		loadFromElement( state );
	}

	@Override
	public Element getState() {
		return saveToElement();
	}
}
