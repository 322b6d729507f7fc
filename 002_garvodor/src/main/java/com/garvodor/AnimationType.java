package com.garvodor;

/**
 * The kind of an animation that {@link AnimationManager} runs on a component: the key of its
 * per-component animation map, enabled globally or per component class in {@link ComponentRuleRegistry}.
 * {@link #SCALED} animations get a scaled easing.
 */
public enum AnimationType
{
	SCALED
}
