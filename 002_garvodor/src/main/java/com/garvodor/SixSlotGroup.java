package com.garvodor;

public class SixSlotGroup
	extends ComponentEditorPair
{
	private LayoutSettings primary;
	private LayoutSettings secondary;
	private LayoutSettings tertiary;
	private LayoutSettings quaternary;
	private LayoutSettings quinary;
	private LayoutSettings senary;

	/**
	 * "first" goes to the superclass with spanningComponent and is separate from primary.
	 * "secondness" is stored as secondary.
	 */
	public SixSlotGroup(LayoutSettings spanningComponent, LayoutSettings primary, LayoutSettings first, LayoutSettings secondness, LayoutSettings tertiary, LayoutSettings quaternary, LayoutSettings quinary, LayoutSettings senary)
	{
		super(true, spanningComponent, first);
		this.primary = primary;
		this.secondary = secondness;
		this.tertiary = tertiary;
		this.quaternary = quaternary;
		this.quinary = quinary;
		this.senary = senary;
	}

	public LayoutSettings getPrimary() {
		return primary;
	}

	public LayoutSettings getSecondary() {
		return secondary;
	}

	public LayoutSettings getTertiary() {
		return tertiary;
	}

	public LayoutSettings getQuaternary() {
		return quaternary;
	}

	public LayoutSettings getQuinary() {
		return quinary;
	}

	public LayoutSettings getSenary() {
		return senary;
	}
}
