package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Wrapping layout that keeps animation disabled until it is enabled explicitly.
 *
 * @see FormDesigner
 */
public class BorderBindings
    extends FormDesigner
{
	/**
	 * Use a default animation kind.
	 *
	 * @param container to install BorderBindings
	 */
	public static void install( Container container ) {
		install( container, AnimationKind.DEFAULT );
	}

	/**
	 * Use the given animation kind.
	 *
	 * @param container to install BorderBindings
	 * @param kind the kind of animation
	 */
	public static void install( Container container, AnimationKind kind ) {
		LayoutManager oldLayout = container.getLayout();
		// Installing twice does not wrap the wrapper again; the first animation kind stays.
		if( !(oldLayout instanceof BorderBindings) )
			container.setLayout( new BorderBindings( container, oldLayout, kind ) );
	}

	/**
	 * Enables animation for the specified component.
	 *
	 * @param component The component to enable animation.
	 */
	public static void enableAnimation( JComponent component ) {
		((BorderBindings) component.getLayout()).setEnabled( true );
		// Revalidates so the next layout pass runs with animation enabled.
		component.revalidate();
	}

	/**
	 * Gets the "delegate" LayoutManager, since the LayoutManager was wrapped upon invocation
	 * install(Container).
	 *
	 * @param container the container with the wrapped layout
	 */
	public static LayoutManager getAnimatedLayout( Container container ) {
		// Requires a layout installed through install(); otherwise the cast fails.
		return ((BorderBindings) container.getLayout()).getDelegate();
	}

	/**
	 * Swaps the constraints for the two target components. This is helpful when swapping form
	 * components in a MigLayout.
	 *
	 * @param container The container that contains the MigLayout.
	 * @param comp1 The first component to use in the swap.
	 * @param comp2 The second component to use in the swap.
	 */
	public static void swapConstraints(
		Container container, Component comp1, Component comp2
	) {
		// The wrapped layout must be a MigLayout.
		MigLayout delegate = (MigLayout) getAnimatedLayout( container );

		// comp1's constraints are saved before being overwritten with comp2's.
		Object oldConstraints = delegate.getComponentConstraints( comp1 );
		delegate.setComponentConstraints( comp1, delegate.getComponentConstraints( comp2 ) );
		delegate.setComponentConstraints( comp2, oldConstraints );
	}

	public BorderBindings( Container container, LayoutManager animatedLayout, AnimationKind animationKind ) {
		super( container, animatedLayout, false );

		// After an animation event with ID 101 the wrapper disables itself again. Each
		// enableAnimation() therefore allows animation only until then.
		addAnimationListener( evt -> {
			if( evt.getID() == 101 )
				setEnabled( false );
		} );

		// disabled until enableAnimation() is called
		setEnabled( false );

		// The animation kind is stored only on JComponent containers; other containers never
		// receive it.
		if( container instanceof JComponent )
			((JComponent) container).putClientProperty( "lafwidgets.animationKind", animationKind );
	}
}
