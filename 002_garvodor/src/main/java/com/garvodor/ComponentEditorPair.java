package com.garvodor;

/**
 * Two layout settings together with a boolean flag.
 *
 */
public class ComponentEditorPair
	extends BooleanHolder
{
	private LayoutSettings first;
	private LayoutSettings second;

	/**
	 * The flag is kept by BooleanHolder. Both settings are stored as given, null included, and
	 * never reassigned.
	 */
	public ComponentEditorPair( boolean appPlugin, LayoutSettings first, LayoutSettings second ) {
		super( appPlugin );
		this.first = first;
		this.second = second;
	}

	public LayoutSettings getFirst() {
		return first;
	}

	public LayoutSettings getSecond() {
		return second;
	}
}
