package com.garvodor;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;


/**
 * Holds the platform the designer runs on (standalone or an IDE) and the
 * designer's global settings (colors, animation, buffering, undo history,
 * form file format), stored in the platform's preferences.
 * Changes of settings and projects are reported to the registered listeners.
 */
public class AppContext
{
	private static final String BUFFERING_KEY = "design.buffering";
	private static final String ANIMATION_KEY = "design.animation";
	private static final String ANIMATION_SPEED_KEY = "design.animationSpeed";
	private static final String UNDO_HISTORY_SIZE_KEY = "design.undoHistorySize";
	private static final String FORM_FILE_FORMAT_KEY = "design.formFileFormat";
	private static final String AUTO_SCROLL_KEY = "design.autoScroll";
	private static final String CONTAINER_HOVER_KEY = "design.containerHover";
	private static final String SELECTION_OUTLINES_KEY = "design.selectionOutlines";

	private static final int DEFAULT_ANIMATION_SPEED = 1;
	private static final int DEFAULT_UNDO_HISTORY_SIZE = 1000;

	private static FormEnvironment platform;
	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( AppContext.class );
	private static final CopyOnWriteArrayList<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();

	private AppContext() {
	}

	//---- platform -------------------------------------------------------

	public static void setPlatform( FormEnvironment platform ) {
		AppContext.platform = platform;
	}

	public static FormEnvironment getPlatform() {
		return platform;
	}

	public static FormEnvironment getInstance() {
		return platform;
	}

	public static FormEnvironment get() {
		return platform;
	}

	/**
	 * The designer's preferences: those of the platform, or the user
	 * preferences of this package while no platform is installed.
	 */
	public static Preferences getPreferences() {
		Preferences prefs = (platform != null) ? platform.getPreferences() : null;
		return (prefs != null) ? prefs : Preferences.userNodeForPackage( AppContext.class );
	}

	public static Preferences preferences() {
		return getPreferences();
	}

	//---- listeners ------------------------------------------------------

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}

	/**
	 * Reports a change; the source is the changed project context, or null for
	 * a global change.
	 */
	public static void firePropertyChange( Object source, String propertyName, Object oldValue, Object newValue ) {
		changeSupport.firePropertyChange( new PropertyChangeEvent(
			(source != null) ? source : AppContext.class, propertyName, oldValue, newValue ) );
	}

	/** Listeners notified when a settings value changes. */
	public static void addChangeListener( PropertyChangeListener l ) {
		addPropertyChangeListener( l );
	}

	public static void removeChangeListener( PropertyChangeListener l ) {
		removePropertyChangeListener( l );
	}

	public static void addProjectListener( ProjectListener l ) {
		projectListeners.add( l );
	}

	/**
	 * A project context was discarded: its listeners forget it.
	 */
	public static void removeContext( FormProject project ) {
		for( ProjectListener l : projectListeners )
			l.projectRemoved( project );
	}

	//---- settings -------------------------------------------------------

	private static void putBoolean( String key, boolean value ) {
		boolean oldValue = getPreferences().getBoolean( key, !value );
		getPreferences().putBoolean( key, value );
		firePropertyChange( null, key, oldValue, value );
	}

	private static void putInt( String key, int value ) {
		int oldValue = getPreferences().getInt( key, value );
		getPreferences().putInt( key, value );
		firePropertyChange( null, key, oldValue, value );
	}

	/** Whether the design view can be painted into an offscreen buffer. */
	public static boolean isBufferingSupported() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	public static boolean isBufferingEnabled() {
		return getPreferences().getBoolean( BUFFERING_KEY, true );
	}

	public static void setBufferingEnabled( boolean enabled ) {
		putBoolean( BUFFERING_KEY, enabled );
	}

	/** Whether the design view is painted buffered. */
	public static boolean isBufferDesign() {
		return isBufferingSupported() && isBufferingEnabled();
	}

	public static boolean isAnimationEnabled() {
		return getPreferences().getBoolean( ANIMATION_KEY, true );
	}

	public static void setAnimationEnabled( boolean enabled ) {
		putBoolean( ANIMATION_KEY, enabled );
	}

	/** 0 = slow, 1 = normal, 2 = fast. */
	public static int getAnimationSpeed() {
		return getPreferences().getInt( ANIMATION_SPEED_KEY, DEFAULT_ANIMATION_SPEED );
	}

	public static void setAnimationSpeed( int speed ) {
		putInt( ANIMATION_SPEED_KEY, speed );
	}

	public static int getUndoHistorySize() {
		return getPreferences().getInt( UNDO_HISTORY_SIZE_KEY, DEFAULT_UNDO_HISTORY_SIZE );
	}

	public static void setUndoHistorySize( int size ) {
		putInt( UNDO_HISTORY_SIZE_KEY, size );
	}

	/** The format new form files are written in; null for the default format. */
	public static String getFormFileFormat() {
		return getPreferences().get( FORM_FILE_FORMAT_KEY, null );
	}

	public static void setFormFileFormat( String format ) {
		String oldFormat = getFormFileFormat();
		if( format != null )
			getPreferences().put( FORM_FILE_FORMAT_KEY, format );
		else
			getPreferences().remove( FORM_FILE_FORMAT_KEY );
		firePropertyChange( null, FORM_FILE_FORMAT_KEY, oldFormat, format );
	}

	/** Whether the component tree scrolls to the selected component. */
	public static boolean isAutoScroll() {
		return getPreferences().getBoolean( AUTO_SCROLL_KEY, true );
	}

	public static boolean showContainerHover() {
		return getPreferences().getBoolean( CONTAINER_HOVER_KEY, true );
	}

	public static boolean showSelectionOutlines() {
		return getPreferences().getBoolean( SELECTION_OUTLINES_KEY, true );
	}

	//---- colors ---------------------------------------------------------

	public static Color getBackgroundColor() {
		return new Color( 0xf0f0f0 );
	}

	public static Color getDefaultBackground() {
		return Color.white;
	}

	public static Color getDesignBackground() {
		return new Color( 0xeeeeee );
	}

	public static Color getSelectionColor() {
		return new Color( 0x3875d7 );
	}

	public static Color getSelectionOutlineColor() {
		return new Color( 0x7fa6e6 );
	}

	public static Color getFeedbackColor() {
		return new Color( 0x00a000 );
	}

	public static Color getMarkerColor() {
		return new Color( 0x6495ed );
	}

	public static Color getAlternateMarkerColor() {
		return new Color( 0xff8c00 );
	}

	public static Color getHighlightColor() {
		return new Color( 0xfff3b0 );
	}

	public static Color getBaseColor() {
		return new Color( 0xe8e8e8 );
	}

	public static Color getBeanGroupColor() {
		return new Color( 0xe6eefa );
	}

	public static Color getGapColor() {
		return new Color( 0xc8c8ff );
	}

	public static Color getSelectedGapColor() {
		return new Color( 0x8080ff );
	}

	public static Color getContainerColor() {
		return new Color( 0xb0b0b0 );
	}

	public static Color getSelectableContainerColor() {
		return new Color( 0x6fa8dc );
	}
}
