package com.garvodor;

/**
 * This action holds style flags.
 */
public class StyleFlags
	extends EditAction
{
	private int flags;

	public StyleFlags() {
	}

	public StyleFlags( Object source ) {
		super( source );
	}

	public StyleFlags( StyleFlags action ) {
		super( action );
		this.flags = action.flags;
	}

	public boolean isMovable() {
		return (flags & 1) != 0;
	}

	public boolean isSelected() {
		return (flags & 2) != 0;
	}

	public boolean isResizing() {
		return (flags & 8) != 0;
	}

	public boolean isLocked() {
		return (flags & 4) != 0;
	}

	/**
	 * Whether the tool's grid is switched off: Meta held on macOS, Control elsewhere (the
	 * modifier that MoveDragTool reads for its snapping).
	 */
	public boolean isMovableInDesign() {
		return JavaVersions.altLayout ? isLocked() : isSelected();
	}

	public boolean isResizableInDesign() {
		return JavaVersions.altLayout ? isResizing() : isSelected();
	}

	/**
	 * Checks in the given flags the bit that isResizableInDesign() uses.
	 */
	public static boolean hasFlag( int f ) {
		return (f & (JavaVersions.altLayout ? 8 : 2)) != 0;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags( int flags ) {
		this.flags = flags;
	}
}
