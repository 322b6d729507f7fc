/*
 * Reaches the SwingX DropShadowBorder only through reflection, so that class is needed only at
 * runtime. loadClass finds the class, and newInstance2 or create build an instance; any failure in
 * these three gives null. The wrapper then delegates painting, insets and opacity to that
 * instance. Each property getter calls the delegate's method of the same name reflectively and
 * falls back to the matching constant when the call fails.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Wrapper for {@code org.jdesktop.swingx.border.DropShadowBorder},
 * accessed via reflection.
 */
public class DropShadowBorderWrapper
	implements Border
{
	/**
	 * The constants below are the getters' fallback values and can also be passed to create.
	 */
	public static final String CLASS_NAME = "org.jdesktop.swingx.border.DropShadowBorder";
	public static final Color SHADOW_COLOR = Color.BLACK;
	public static final int SHADOW_SIZE = 5;
	public static final float SHADOW_OPACITY = 0.5f;
	public static final int CORNER_SIZE = 12;
	public static final boolean SHOW_TOP = false;
	public static final boolean SHOW_LEFT = false;
	public static final boolean SHOW_BOTTOM = true;
	public static final boolean SHOW_RIGHT = true;

	private final Border delegate;

	/**
	 * Loads class.
	 *
	 * @param classLoader may be {@code null}
	 * @return {@code null} if not found
	 */
	public static Class<? extends Border> loadClass(
		final ClassLoader classLoader
	) {
		try {
			// Any Throwable gives null, including a missing class and the NullPointerException
			// raised when classLoader is null.
			return ((Class<? extends Border>) classLoader.loadClass( CLASS_NAME ));
		} catch( final Throwable ignore ) {
			return null;
		}
	}

	/**
	 * Does the instantiation.
	 *
	 * @param clazz may be {@code null}
	 * @return {@code null} on error
	 */
	public static Border newInstance2(
		final Class<?> clazz
	) {
		if( clazz == null ) {
			return null;
		}

		try {
			// Requires a no-argument constructor; a missing, inaccessible or throwing constructor
			// returns null.
			return (Border) clazz.getDeclaredConstructor().newInstance();
		} catch( final Throwable ignore ) {
			return null;
		}
	}

	/**
	 * Does the instantiation.
	 *
	 * @param clazz may be {@code null}
	 * @return {@code null} on error
	 */
	public static Border create(
		final Class<?> clazz,
		final Color shadowColor,
		final int shadowSize,
		final float shadowOpacity,
		final int cornerSize,
		final boolean showTopShadow,
		final boolean showLeftShadow,
		final boolean showBottomShadow,
		final boolean showRightShadow
	) {
		if( clazz == null ) {
			return null;
		}

		try {
			// The constructor must match exactly these eight parameter types in this order. The
			// arguments are boxed for newInstance and unboxed again by reflection.
			return (Border) clazz
				.getConstructor(
					Color.class,
					int.class,
					float.class,
					int.class,
					boolean.class,
					boolean.class,
					boolean.class,
					boolean.class
				)
				.newInstance(
					shadowColor,
					shadowSize,
					shadowOpacity,
					cornerSize,
					showTopShadow,
					showLeftShadow,
					showBottomShadow,
					showRightShadow
				);
		} catch( final Throwable ignore ) {
			return null;
		}
	}

	/**
	 * Constructs a new instance.
	 */
	public DropShadowBorderWrapper(
		final Border delegate
	) {
		this.delegate = delegate;
	}

	@Override
	public void paintBorder(
		final Component c,
		final Graphics g,
		final int x,
		final int y,
		final int width,
		final int height
	) {
		delegate.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets(
		final Component c
	) {
		return delegate.getBorderInsets( c );
	}

	@Override
	public boolean isBorderOpaque() {
		return delegate.isBorderOpaque();
	}

	public Color getShadowColor() {
		return (Color) callOrDefault( "getShadowColor", SHADOW_COLOR );
	}

	public int getShadowSize() {
		// When reflection fails, the boxed default 5 is returned and unboxed here.
		return (Integer) callOrDefault( "getShadowSize", SHADOW_SIZE );
	}

	public float getShadowOpacity() {
		return (Float) callOrDefault( "getShadowOpacity", SHADOW_OPACITY );
	}

	public int getCornerSize() {
		return (Integer) callOrDefault( "getCornerSize", CORNER_SIZE );
	}

	public boolean isShowTopShadow() {
		return callBooleanOrDefault( "isShowTopShadow", SHOW_TOP );
	}

	public boolean isShowLeftShadow() {
		return callBooleanOrDefault( "isShowLeftShadow", SHOW_LEFT );
	}

	public boolean isShowBottomShadow() {
		return callBooleanOrDefault( "isShowBottomShadow", SHOW_BOTTOM );
	}

	public boolean isShowRightShadow() {
		return callBooleanOrDefault( "isShowRightShadow", SHOW_RIGHT );
	}

	private Object callOrDefault(
		final String methodName,
		final Object absent
	) {
		try {
			// getMethod finds only public methods, inherited ones included. A missing method or an
			// exception thrown inside it returns the absent value.
			return delegate.getClass()
				.getMethod( methodName )
				.invoke( delegate );
		} catch( final Throwable ignore ) {
			return absent;
		}
	}

	private boolean callBooleanOrDefault(
		final String methodName,
		final boolean defaultValue
	) {
		// The boolean default is boxed going in and unboxed on return.
		return (Boolean) callOrDefault( methodName, defaultValue );
	}
}
