/*
 * Forwards border painting, insets and opacity to a delegate border. Static helpers load the
 * SwingX drop shadow class by name through a given class loader and create it by reflection,
 * returning null on any failure instead of throwing. The shadow getters call no-argument methods
 * with the same name on the delegate by reflection. When the method is missing or the call fails,
 * they return the DEFAULT_ constants.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Wrapper to org.jdesktop.swingx.border.DropShadowBorder that can be used without
 * direct dependency to swingx.
 */
public class DropShadowBorderWrapper
	implements Border
{
	/**
	 * Loaded only by name, so this class compiles without SwingX.
	 */
	public static final String DROP_SHADOW_CLASS_NAME = "org.jdesktop.swingx.border.DropShadowBorder";

	/**
	 * Fallbacks returned by the getters when reflection on the delegate fails.
	 */
	public static final Color DEFAULT_SHADOW_COLOR = Color.BLACK;
	public static final int DEFAULT_SHADOW_SIZE = 5;
	public static final float DEFAULT_SHADOW_OPACITY = 0.5f;
	public static final int DEFAULT_CORNER_SIZE = 12;

	public static final boolean DEFAULT_SHOW_TOP_SHADOW = false;
	public static final boolean DEFAULT_SHOW_LEFT_SHADOW = false;
	public static final boolean DEFAULT_SHOW_BOTTOM_SHADOW = true;
	public static final boolean DEFAULT_SHOW_RIGHT_SHADOW = true;

	private final Border delegate;

	/**
	 * Catches Throwable, so a missing class or a linkage error both give null, and callers must
	 * check for it. The cast is unchecked, so the class is not confirmed to be a Border until an
	 * instance is created.
	 */
	public static Class<? extends Border> loadShadowBorderClass( ClassLoader classLoader ) {
		try {
			return (Class<? extends Border>) classLoader.loadClass( DROP_SHADOW_CLASS_NAME );
		} catch( Throwable ex ) {
			return null;
		}
	}

	/**
	 * Uses the public no-argument constructor; a null class or any failure yields null.
	 */
	public static Border newBorderInstance( Class<?> shadowBorderClass ) {
		if( shadowBorderClass == null )
			return null;

		try {
			return (Border) shadowBorderClass.newInstance();
		} catch( Throwable ex ) {
			return null;
		}
	}

	public static Border createBorder( Class<?> shadowBorderClass,
		Color shadowColor, int shadowSize, float shadowOpacity, int cornerSize,
		boolean showTopShadow, boolean showLeftShadow, boolean showBottomShadow, boolean showRightShadow )
	{
		if( shadowBorderClass == null )
			return null;

		try {
			// Looks up a constructor with exactly these parameter types in this order, using
			// primitive int, float and boolean; the arguments are autoboxed for newInstance.
			return (Border) shadowBorderClass.getConstructor(
				Color.class, int.class, float.class, int.class, boolean.class, boolean.class, boolean.class, boolean.class )
				.newInstance( shadowColor, shadowSize, shadowOpacity, cornerSize, showTopShadow, showLeftShadow, showBottomShadow, showRightShadow );
		} catch( Throwable ex ) {
			return null;
		}
	}

	/**
	 * The delegate is dereferenced by every Border method without a null check, so it must not be
	 * null.
	 */
	public DropShadowBorderWrapper( Border delegate ) {
		this.delegate = delegate;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		delegate.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return delegate.getBorderInsets( c );
	}

	@Override
	public boolean isBorderOpaque() {
		return delegate.isBorderOpaque();
	}

	public Color getShadowColor() {
		return (Color) getShadowProperty( "getShadowColor", DEFAULT_SHADOW_COLOR );
	}

	public int getShadowSize() {
		return (Integer) getShadowProperty( "getShadowSize", DEFAULT_SHADOW_SIZE );
	}

	public float getShadowOpacity() {
		// The default is boxed as a Float so the (Float) cast works on the fallback path too.
		return (Float) getShadowProperty( "getShadowOpacity", new Float( DEFAULT_SHADOW_OPACITY ) );
	}

	public int getCornerSize() {
		return (Integer) getShadowProperty( "getCornerSize", DEFAULT_CORNER_SIZE );
	}

	public boolean isShowTopShadow() {
		return getShadowFlag( "isShowTopShadow", DEFAULT_SHOW_TOP_SHADOW );
	}

	public boolean isShowLeftShadow() {
		return getShadowFlag( "isShowLeftShadow", DEFAULT_SHOW_LEFT_SHADOW );
	}

	public boolean isShowBottomShadow() {
		return getShadowFlag( "isShowBottomShadow", DEFAULT_SHOW_BOTTOM_SHADOW );
	}

	public boolean isShowRightShadow() {
		return getShadowFlag( "isShowRightShadow", DEFAULT_SHOW_RIGHT_SHADOW );
	}

	/**
	 * Only public methods are found by getMethod; a missing method or an exception from the
	 * invoked method returns defaultValue.
	 */
	private Object getShadowProperty( String methodName, Object defaultValue ) {
		try {
			return delegate.getClass().getMethod( methodName ).invoke( delegate );
		} catch( Throwable ex ) {
			return defaultValue;
		}
	}

	private boolean getShadowFlag( String methodName, boolean defaultValue ) {
		return (Boolean) getShadowProperty( methodName, defaultValue );
	}
}
