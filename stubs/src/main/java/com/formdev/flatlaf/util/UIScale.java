// Stand-in for the maker's scaling utility com.formdev.flatlaf.util.UIScale (not taken from a
// registry): user scale factor from the default font size (or the "flatlaf.uiScale" system
// property) and system scale factor from the graphics transform.
package com.formdev.flatlaf.util;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.UIManager;

/**
 * Scales sizes by the user scale factor.
 */
public class UIScale
{
	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( UIScale.class );
	private static float scaleFactor = -1;

	public static void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	/**
	 * The factor by which sizes are scaled: the "flatlaf.uiScale" system property if set,
	 * else the label font size relative to 12.
	 */
	public static float getUserScaleFactor() {
		if( scaleFactor < 0 )
			setUserScaleFactor( computeScaleFactor() );
		return scaleFactor;
	}

	private static void setUserScaleFactor( float newScaleFactor ) {
		float oldScaleFactor = scaleFactor;
		scaleFactor = newScaleFactor;
		if( oldScaleFactor >= 0 && oldScaleFactor != newScaleFactor )
			changeSupport.firePropertyChange( "userScaleFactor", oldScaleFactor, newScaleFactor );
	}

	private static float computeScaleFactor() {
		String property = System.getProperty( "flatlaf.uiScale" );
		if( property != null ) {
			try {
				float f = Float.parseFloat( property.endsWith( "x" ) ? property.substring( 0, property.length() - 1 ) : property );
				if( f > 0 )
					return f;
			} catch( NumberFormatException ex ) {
				// ignore
			}
		}
		Font font = UIManager.getFont( "Label.font" );
		if( font == null )
			return 1;
		float f = font.getSize() / 12f;
		// round to quarters; below 1.25 no scaling
		f = Math.round( f * 4 ) / 4f;
		return (f < 1.25f) ? 1 : f;
	}

	public static int scale( int value ) {
		float f = getUserScaleFactor();
		return (f == 1) ? value : Math.round( value * f );
	}

	public static float scale( float value ) {
		float f = getUserScaleFactor();
		return (f == 1) ? value : value * f;
	}

	public static double getSystemScaleFactor( Graphics2D g ) {
		return (g != null) ? g.getDeviceConfiguration().getDefaultTransform().getScaleX() : 1;
	}

	public static double getSystemScaleFactor( GraphicsConfiguration gc ) {
		return (gc != null) ? gc.getDefaultTransform().getScaleX() : 1;
	}
}
