/*
 * Draws each class as its display name, with the part from '(' onward highlighted, matches of the
 * active search highlighted, and a gutter icon from the class modifiers. Tooltips list the class
 * and its super chain and are cached per item until the source changes or the scan ends.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;

class ClassListRenderer
	extends FormListCellRenderer
{
	private final GutterBorder gutter = new GutterBorder( 0 );

	private ClassNameCache source;
	/**
	 * Emptied by setSource and by clearCache, which FilterTask calls when a scan finishes.
	 */
	private final HashMap<ClassInfo, String> labelCache = new HashMap<>();
	private ClassInfo currentItem;
	private boolean selected;

	NameMatcher highlightFilter;

	ClassListRenderer() {
		super();

		setGutter( gutter );
	}

	void setSource( ClassNameCache source ) {
		this.source = source;
		labelCache.clear();
	}

	void clearCache() {
		labelCache.clear();
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		// Kept for getItemToolTip and for the selected painting below.
		this.selected = isSelected;
		this.currentItem = (ClassInfo) value;

		// styled display name of the class
		String s = StringUtils.displayNameOf( currentItem.className );
		// When there is no '(', p is -1.
		int p = s.indexOf( '(' );
		BindingExpression label = new BindingExpression( s, p, -1, TextStyle.HIGHLIGHT );

		// apply filter
		if( highlightFilter != null )
			FilterBindings.highlightMatch( label, highlightFilter.getHighlight( s ), isSelected );

		// render icon
		gutter.setModifiers( currentItem.modifiers );

		setIconTextGap( UIScaler.scale( 2 ) );

		return super.getListCellRendererComponent( list, label, index, isSelected, cellHasFocus );
	}

	@Override
	public CharSequence getItemAnnotation( JList<?> list, Object value, int index ) {
		BeanChooserModel model = (BeanChooserModel) list.getModel();
		return model.getHeaderText( index );
	}

	@Override
	public String getItemToolTip( JList<?> list, Object value, int index ) {
		if( (list instanceof ListBase) && !((ListBase) list).isTooltipEnabled() )
			return null;
		if( source == null ) {
			// no class source set yet
			return null;
		}

		// check cache
		String tip = labelCache.get( currentItem );
		if( tip != null )
			return tip;

		// lookup super classes
		ArrayList<String> classes = new ArrayList<>();
		classes.add( currentItem.className );
		ClassInfo ci = currentItem;
		// Stops at the first super class the source cannot find, after adding a message entry for
		// it.
		while( ci != null && ci.superName != null ) {
			classes.add( ci.superName );
			ci = source.findClass( ci.superName );
			if( ci == null )
				classes.add( Messages4.getMessage( 2053 ) );
		}
		tip = NameJoiner.join( classes );
		labelCache.put( currentItem, tip );
		return tip;
	}

	@Override
	public boolean isOpaque() {
		// A selected cell is not opaque, so paintComponent fills only the area right of the icon
		// and the gutter keeps the list background.
		return !selected && super.isOpaque();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( selected ) {
			int x = getInsets().left + getIcon().getIconWidth();
			g.setColor( getBackground() );
			g.fillRect( x, 0, getWidth() - x, getHeight() );
		}

		super.paintComponent( g );
	}
}
