/*
 * Holds an int bit set on top of the AttachContext state and tests single bits of it. The global
 * LayoutSettings.useAltFlags switch picks which bit counts as primary or secondary.
 */
package com.garvodor;

/**
 * Component with a set of flags.
 */
public class ComponentFlags extends AttachContext {
	private int flags;

	public ComponentFlags() {
	}

	public ComponentFlags(Object view) {
		super(view);
	}

	public ComponentFlags(ComponentFlags other) {
		super(other);
		flags = other.flags;
	}

	public boolean isFlagOne() {
		return (flags & 1) != 0;
	}

	public boolean isFlagTwo() {
		return (flags & 2) != 0;
	}

	public boolean isFlagEight() {
		return (flags & 8) != 0;
	}

	public boolean isFlagFour() {
		return (flags & 4) != 0;
	}

	public boolean isPrimaryFlagSet() {
		return LayoutSettings.useAltFlags? isFlagFour() : isFlagTwo();
	}

	public boolean isSecondaryFlagSet() {
		return LayoutSettings.useAltFlags? isFlagEight() : isFlagTwo();
	}

	/**
	 * Static form of isSecondaryFlagSet for a raw value: it tests bit 8 when useAltFlags is on and
	 * bit 2 otherwise. For example, 10 gives true either way.
	 */
	public static boolean isFlagSet(int flags) {
		return (flags & (LayoutSettings.useAltFlags? 8 : 2)) != 0;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
