/*
 * Works with a drop-shadow border class only through reflection, so the class has to be found at
 * run time. The static helpers load that class from a given class loader and create an instance,
 * either with its no-argument constructor or with explicit settings, returning null on any
 * failure. An instance delegates painting and insets to the wrapped border. It reads the shadow
 * settings through reflective getter calls that fall back to the DEFAULT_ constants.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.border.Border;

/**
 * Wraps a {@code org.jdesktop.swingx.border.DropShadowBorder}
 * and accesses its properties via reflection.
 */
public class DropShadowBorderWrapper
	implements Border
{
	public static final String DROP_SHADOW_CLASS_NAME = "org.jdesktop.swingx.border.DropShadowBorder";

	/**
	 * These are the fallback values the getters return when the wrapped border has no matching
	 * method or the call fails.
	 */
	public static final Color DEFAULT_SHADOW_COLOR = Color.black;
	public static final int DEFAULT_SHADOW_SIZE = 5;
	public static final float DEFAULT_SHADOW_OPACITY = 0.5f;
	public static final int DEFAULT_CORNER_SIZE = 12;
	public static final boolean DEFAULT_SHOW_TOP = false;
	public static final boolean DEFAULT_SHOW_LEFT = false;
	public static final boolean DEFAULT_SHOW_BOTTOM = true;
	public static final boolean DEFAULT_SHOW_RIGHT = true;

	public static Class<? extends Border> loadDropShadowBorderClass( ClassLoader cl ) {
		try {
			// Any Throwable, such as a missing class, yields null instead of propagating.
			return (Class<? extends Border>) cl.loadClass( DROP_SHADOW_CLASS_NAME );
		} catch( Throwable ex ) {
			return null;
		}
	}

	public static Border instantiateBorder( Class<?> dropShadowBorderClass ) {
		if( dropShadowBorderClass == null )
			return null;

		try {
			// Uses the public no-argument constructor; any failure, including an exception thrown
			// by that constructor, returns null.
			return (Border) dropShadowBorderClass.newInstance();
		} catch( Throwable ex ) {
			return null;
		}
	}

	public static Border createShadowBorder( Class<?> dropShadowBorderClass,
		Color shadowColor, int shadowSize, float shadowOpacity, int cornerSize,
		boolean showTopShadow, boolean showLeftShadow, boolean showBottomShadow,
		boolean showRightShadow )
	{
		if( dropShadowBorderClass == null )
			return null;

		try {
			// The parameter types must match the target constructor exactly, including the
			// primitive types, or getConstructor fails and null is returned. newInstance unboxes
			// the autoboxed arguments passed below.
			Class<?>[] parameterTypes = { Color.class, int.class, float.class, int.class, boolean.class, boolean.class, boolean.class, boolean.class };
			Constructor<?> constructor = dropShadowBorderClass.getConstructor( parameterTypes );
			return (Border) constructor.newInstance(
				shadowColor, shadowSize, shadowOpacity, cornerSize,
				showTopShadow, showLeftShadow, showBottomShadow, showRightShadow );
		} catch( Throwable ex ) {
			return null;
		}
	}

	public DropShadowBorderWrapper( Border wrapped ) {
		// The border is stored as given and dereferenced by each Border method below, so those
		// methods need it to be non-null.
		this.wrapped = wrapped;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		wrapped.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return wrapped.getBorderInsets( c );
	}

	@Override
	public boolean isBorderOpaque() {
		return wrapped.isBorderOpaque();
	}

	public Color getShadowColor() {
		return (Color) invokeGetter( "getShadowColor", DEFAULT_SHADOW_COLOR );
	}

	public int getShadowSize() {
		return (Integer) invokeGetter( "getShadowSize", DEFAULT_SHADOW_SIZE );
	}

	public float getShadowOpacity() {
		return (Float) invokeGetter( "getShadowOpacity", DEFAULT_SHADOW_OPACITY );
	}

	public int getCornerSize() {
		return (Integer) invokeGetter( "getCornerSize", DEFAULT_CORNER_SIZE );
	}

	public boolean isShowTopShadow() {
		return invokeBooleanGetter( "isShowTopShadow", DEFAULT_SHOW_TOP ) ;
	}

	public boolean isShowLeftShadow() {
		return invokeBooleanGetter( "isShowLeftShadow", DEFAULT_SHOW_LEFT );
	}

	public boolean isShowBottomShadow() {
		return invokeBooleanGetter( "isShowBottomShadow", DEFAULT_SHOW_BOTTOM );
	}

	public boolean isShowRightShadow() {
		return invokeBooleanGetter( "isShowRightShadow", DEFAULT_SHOW_RIGHT );
	}

	private Object invokeGetter( String methodName, Object defaultValue ) {
		try {
			// Looks up a public no-argument method by name on the runtime class, so the getters
			// work with whatever class was loaded. Any failure, from a missing method to an
			// exception thrown by the call, returns the default instead.
			Method method = wrapped.getClass().getMethod( methodName );
			return method.invoke( wrapped );
		} catch( Throwable ex ) {
			return defaultValue;
		}
	}

	private boolean invokeBooleanGetter( String methodName, boolean defaultValue ) {
		// The default is autoboxed to Boolean for invokeGetter and unboxed again on return.
		return (Boolean) invokeGetter( methodName, defaultValue );
	}

	private final Border wrapped;
}
