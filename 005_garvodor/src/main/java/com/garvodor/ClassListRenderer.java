package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;

class ClassListRenderer extends FormListCellRenderer {
	private final ModifierIcon iconPainter;
	private ClassNameCache classIndex;
	private final HashMap<ClassInfo2, String> parentCache;
	private ClassInfo2 currentEntry;
	private boolean selected;
	RangeMatcher highlightMatcher;

	ClassListRenderer() {
		iconPainter = new ModifierIcon( 0 );
		parentCache = new HashMap<>();
		setDefaultIcon( iconPainter );
	}

	void setClassIndex( ClassNameCache index ) {
		classIndex = index;
		parentCache.clear();
	}

	/**
	 * Clears the tooltip cache.
	 */
	void clearCache() {
		parentCache.clear();
	}

	@Override
	public Component getListCellRendererComponent(
		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		selected = isSelected;

		currentEntry = (ClassInfo2) value;
		// display form of class name; text from '(' on is shown inactive
		String className = StringUtils.toDisplayName( currentEntry.className );
		// Highlight ranges below are computed on this display name, not on the raw class name.
		RichText text = new RichText( className, className.indexOf( '(' ), -1, TextStyle.INACTIVE );
		// add occurrence highlights
		if( highlightMatcher != null) {
			int[] marks = highlightMatcher.getRanges( className );
			if( marks != null) {
				// Ranges come in pairs, read two ints at a time.
				for( int i = 0; i < marks.length; i += 2 ) {
					text.addRun( new StyleRun(
						marks[i], marks[i + 1], 2, 0.0F, null, null, null ) );
				}
			}
		}
		value = text;

		iconPainter.setModifiers( currentEntry.accessFlags );

		// reduce icon text gap to 2 (scaled) pixels
		setIconTextGap( UIScaler.scale2( 2 ) );

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}

	@Override
	public CharSequence getItemAnnotation( JList list, Object value, int index ) {
		ClassListModel model = (ClassListModel) list.getModel();
		return model.groupHeader( index );
	}

	@Override
	public String getItemToolTip( JList list, Object value, int index ) {
		if( (list instanceof ListBase && !((ListBase)list).isTooltipEnabled())
			|| classIndex == null)
			return null;

		// Cached per entry; the cache is emptied by setClassIndex() and clearCache() after a scan.
		String cachedText = parentCache.get( currentEntry );
		if( cachedText != null )
			return cachedText;

		// iterate over superclasses
		ArrayList<String> parentNames = new ArrayList<>();
		parentNames.add( currentEntry.className );
		ClassInfo2 ci = currentEntry;
		// Walks up superclasses until one has no superName or is missing from the index; a missing
		// class adds a marker and ends the walk.
		while (ci != null && ci.superName != null) {
			parentNames.add( ci.superName );
			ci = classIndex.findClass( ci.superName );
			if (ci == null)
				parentNames.add( Messages4.getString( 0x805 ) );
		}

		// join parent class names into tooltip text
		String tooltipText = "<html>" + StringUtils.join( parentNames.toArray(), "<br>" ) + "</html>";

		parentCache.put( currentEntry, tooltipText );

		return tooltipText;
	}

	@Override
	public boolean isOpaque() {
		// if selected, make cell non-opaque; paintComponent() fills the background
		return !selected && super.isOpaque();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( selected ) {
			// fill area right of the icon with the selection background
			//   cell background is not painted because cell is not opaque if selected
			int indent = getInsets().left + getIcon().getIconWidth();
			g.setColor( getBackground() );
			g.fillRect( indent, 0, getWidth() - indent, getHeight() );
		}

		super.paintComponent( g );
	}
}
