package com.garvodor;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * A base class for persistent state components that store preferences in an XML element.
 *
 */
public abstract class PreferencesStateComponent
	implements PersistentStateComponent<Element>
{
	/**
	 * One token shared by all instances and passed with every deferred refresh.
	 */
	private static final BooleanHolder refreshLock = new BooleanHolder();

	private final boolean autoRefresh;
	private Preferences preferences;

	protected PreferencesStateComponent( boolean autoRefresh ) {
		this.autoRefresh = autoRefresh;
		preferences = createPreferences();
	}

	/**
	 * Creates a new preferences instance for this state component. The default implementation
	 * creates an instance of {@link XmlPreferences}.
	 */
	protected Preferences createPreferences() {
		// The node has a null parent and an empty name.
		return new XmlPreferences( null, "" );
	}

	/**
	 * Returns the preferences of this state component.
	 */
	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Called when saving the state of this component. Stores the preferences
	 * values in a temporary element and returns that. Never returns {@code null}.
	 */
	public Element saveToElement() {
		// The element name only marks a temporary holder for the values.
		Element element = new Element( "temp_element" );
		try {
			ElementPreferencesIO.exportPreferences( preferences, element );
		} catch( WriteExternalException ex ) {
			// Write failures are logged, and the possibly partial element is still returned.
			IdeaUtil.LOG.error( ex );
		}
		return element;
	}

	/**
	 * Loads the {@link #getPreferences() preferences} from the given element.
	 * Unless the current node preferences already exist, new preferences are created first
	 * and, if {@link #autoRefresh} is {@code true}, {@link #notifyPreferencesChanged()}
	 * is called afterwards.
	 *
	 * @param element  the element containing the persistent state
	 */
	public void loadFromElement( Element element ) {
		// node preferences that already exist are reused
		boolean oldExisted = (preferences instanceof XmlPreferences)
			? ((XmlPreferences) preferences).exists()
			: false;

		// Preferences that are not XmlPreferences, or do not exist yet, are replaced before
		// reading.
		if( !oldExisted )
			preferences = createPreferences();

		try {
			ElementPreferencesIO.importPreferences( element, preferences );
		} catch( InvalidDataException ex ) {
			// Read failures are logged; values already read are kept.
			IdeaUtil.LOG.error( ex );
		}

		// after loading the state, apply the new state
		if( autoRefresh && !oldExisted )
			notifyPreferencesChanged();
	}

	/**
	 * Schedules a deferred refresh to apply the loaded state; settings listeners are told too.
	 */
	private static void notifyPreferencesChanged() {
		// The refresh runs later, not during loadState itself.
		StringUtils.invokeLaterOnce( refreshLock, () -> {
			ApplicationAccess.getInstance().refresh();
			new SettingsReloadTask().run();
		} );
	}

	@Override
	public void loadState( Element state ) {
		loadFromElement( state );
	}

	@Override
	public Element getState() {
		return saveToElement();
	}
}
