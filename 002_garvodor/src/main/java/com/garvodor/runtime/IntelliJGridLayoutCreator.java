package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout creator for IntelliJ's GridLayoutManager.
 * <p>
 * Layout properties: "$columnCount", "$rowCount", "margin", "hGap", "vGap"
 * (-1 = default), "sameSizeHorizontally", "sameSizeVertically".
 * Constraints properties: "row", "column", "rowSpan", "colSpan", "anchor",
 * "fill", "hSizePolicy", "vSizePolicy", "minimumSize", "preferredSize",
 * "maximumSize", "indent", "useParentLayout".
 */
public class IntelliJGridLayoutCreator
	extends AbstractLayoutCreator
{
	private static final Dimension UNSET = new Dimension( -1, -1 );

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		int columnCount = Math.max( layoutManager.getPropertyInt( "$columnCount", 1 ), 1 );
		int rowCount = Math.max( layoutManager.getPropertyInt( "$rowCount", 1 ), 1 );
		Object margin = layoutManager.getProperty( "margin" );
		return new GridLayoutManager( rowCount, columnCount,
			(margin instanceof Insets) ? (Insets) margin : new Insets( 0, 0, 0, 0 ),
			layoutManager.getPropertyInt( "hGap", -1 ),
			layoutManager.getPropertyInt( "vGap", -1 ),
			layoutManager.getPropertyBoolean( "sameSizeHorizontally", false ),
			layoutManager.getPropertyBoolean( "sameSizeVertically", false ) );
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		return createConstraints( formConstraints );
	}

	/**
	 * Creates GridConstraints from the form constraints (defaults are those of new GridConstraints(),
	 * except a spacer's size policies).
	 */
	public static GridConstraints createConstraints( FormLayoutConstraints c ) {
		GridConstraints d = new GridConstraints();
		if( c == null )
			return d;

		// a spacer wants to grow along its axis and may only shrink across it (as the designer shows it)
		int hSizePolicy = d.getHSizePolicy();
		int vSizePolicy = d.getVSizePolicy();
		String className = (c.getComponent() != null) ? c.getComponent().getClassName() : null;
		if( "com.garvodor.designer.wrapper.HSpacer".equals( className ) ) {
			hSizePolicy = GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW;
			vSizePolicy = GridConstraints.SIZEPOLICY_CAN_SHRINK;
		} else if( "com.garvodor.designer.wrapper.VSpacer".equals( className ) ) {
			hSizePolicy = GridConstraints.SIZEPOLICY_CAN_SHRINK;
			vSizePolicy = GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW;
		}

		return new GridConstraints(
			c.getPropertyInt( "row", d.getRow() ),
			c.getPropertyInt( "column", d.getColumn() ),
			c.getPropertyInt( "rowSpan", d.getRowSpan() ),
			c.getPropertyInt( "colSpan", d.getColSpan() ),
			c.getPropertyInt( "anchor", d.getAnchor() ),
			c.getPropertyInt( "fill", d.getFill() ),
			c.getPropertyInt( "hSizePolicy", hSizePolicy ),
			c.getPropertyInt( "vSizePolicy", vSizePolicy ),
			dimension( c, "minimumSize" ),
			dimension( c, "preferredSize" ),
			dimension( c, "maximumSize" ),
			c.getPropertyInt( "indent", d.getIndent() ),
			c.getPropertyBoolean( "useParentLayout", d.isUseParentLayout() ) );
	}

	private static Dimension dimension( FormLayoutConstraints c, String name ) {
		Object value = c.getProperty( name );
		return (value instanceof Dimension) ? (Dimension) value : UNSET;
	}
}
