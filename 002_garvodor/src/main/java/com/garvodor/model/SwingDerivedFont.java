package com.garvodor.model;

import java.awt.Font;

//---- class SwingDerivedFont -------------------------------------------------

/**
 * A font property value that is derived from the default font of the component:
 * a new name (or null to keep it), a style change (a style bit in the low 16 bits
 * sets the style, the same bit shifted left by 16 clears it), and a size change
 * (added to the size, or the size itself if absolute).
 */
public class SwingDerivedFont
	extends Font
{
	private final String nameChange;
	private final int styleChange;
	private final int sizeChange;
	private final boolean absoluteSize;

	public SwingDerivedFont( String nameChange, int styleChange, int sizeChange, boolean absoluteSize ) {
		super( (nameChange != null) ? nameChange : Font.DIALOG,
			styleChange & (Font.BOLD | Font.ITALIC),
			absoluteSize ? sizeChange : 12 + sizeChange );
		this.nameChange = nameChange;
		this.styleChange = styleChange;
		this.sizeChange = sizeChange;
		this.absoluteSize = absoluteSize;
	}

	public String getNameChange() {
		return nameChange;
	}

	public int getStyleChange() {
		return styleChange;
	}

	public int getSizeChange() {
		return sizeChange;
	}

	public boolean isAbsoluteSize() {
		return absoluteSize;
	}

	/**
	 * Applies the changes to the given font.
	 */
	public Font derive( Font font ) {
		int style = (font.getStyle() | (styleChange & 0xffff)) & ~(styleChange >>> 16);
		int size = absoluteSize ? sizeChange : font.getSize() + sizeChange;
		if( nameChange != null && !nameChange.equals( font.getName() ) )
			return new Font( nameChange, style, size );
		return font.deriveFont( style, (float) size );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof SwingDerivedFont) )
			return false;
		SwingDerivedFont font = (SwingDerivedFont) obj;
		return FormMessage.equals( nameChange, font.nameChange ) &&
			styleChange == font.styleChange &&
			sizeChange == font.sizeChange &&
			absoluteSize == font.absoluteSize;
	}

	@Override
	public int hashCode() {
		return ((nameChange != null) ? nameChange.hashCode() : 0) + styleChange * 31 + sizeChange * 17 + (absoluteSize ? 1 : 0);
	}
}
