package com.garvodor;

/**
 * A named kind of animation with its speed. A container's kind is its client property
 * "lafwidgets.animationKind"; EXCLUDE turns animation off.
 */
public class AnimationKind
{
	public static final AnimationKind DEFAULT = new AnimationKind( new AnimationSpeed( 2f ), "default" );
	public static final AnimationKind EXCLUDE = new AnimationKind( new AnimationSpeed( 2f ), "exclude" );
	public static final AnimationKind PALETTE_ITEMS = new AnimationKind( new AnimationSpeed( 2f ), "paletteItems" );

	private final AnimationSpeed speed;
	private final String name;

	public AnimationKind( AnimationSpeed speed, String name ) {
		this.speed = speed;
		this.name = name;
	}

	public AnimationSpeed getSpeed() {
		return speed;
	}

	@Override
	public String toString() {
		return name;
	}
}
