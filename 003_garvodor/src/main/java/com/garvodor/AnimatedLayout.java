package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * A layout manager that wraps the layout manager of a container and supports animation.
 *
 */
public class AnimatedLayout
	extends FormDesigner
{
	/**
	 * Install animated layout manager for a container.
	 */
	public static void install( Container container ) {
		installWithKind( container, AnimationKind.DEFAULT );
	}

	/**
	 * Install animated layout manager for a container.
	 */
	public static void installWithKind( Container container, AnimationKind kind ) {
		LayoutManager layout = container.getLayout();
		// Skips containers that are already animated, so install can be called repeatedly without
		// wrapping twice.
		if( !(layout instanceof AnimatedLayout) )
			container.setLayout( new AnimatedLayout( container, layout, kind ) );
	}

	public static void restartAnimation( JComponent c ) {
		// Throws ClassCastException unless install or installWithKind was called on c first.
		AnimatedLayout layout = (AnimatedLayout) c.getLayout();
		layout.setEnabled( true );
		c.revalidate();
	}

	/**
	 * Returns the layout that was wrapped by {@link #install(Container)}.
	 */
	public static LayoutManager getWrappedLayout( Container container ) {
		// Same precondition: the container must have been installed first.
		AnimatedLayout layout = (AnimatedLayout) container.getLayout();
		return layout.getDelegate();
	}

	/**
	 * Short-cut for:
	 * <pre>
	 * MigLayout layout = (MigLayout) AnimatedLayout.getWrappedLayout( container );
	 * Object c1 = layout.getComponentConstraints( component1 );
	 * layout.setComponentConstraints( component1, layout.getComponentConstraints( component2 ) );
	 * layout.setComponentConstraints( component2, c1 );
	 * </pre>
	 */
	public static void swapConstraints( Container container, Component component1, Component component2 ) {
		// Works only when the wrapped layout is a MigLayout.
		MigLayout layout = (MigLayout) getWrappedLayout( container );
		Object c1 = layout.getComponentConstraints( component1 );
		layout.setComponentConstraints( component1, layout.getComponentConstraints( component2 ) );
		// c1 was read before component1 changed, so the constraints are swapped, not copied.
		layout.setComponentConstraints( component2, c1 );
	}

	public AnimatedLayout( Container container, LayoutManager wrappedLayout, AnimationKind kind ) {
		super( container, wrappedLayout, false );

		// reset without animation on events with id 101
		addAnimationListener( event -> {
			if( event.getID() == 101 )
				setEnabled( false );
		} );

		setEnabled( false );

		// set animation kind for LafWidgets-based components
		if( container instanceof JComponent )
			((JComponent)container).putClientProperty( "lafwidgets.animationKind", kind );
	}
}
