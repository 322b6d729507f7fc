package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

/**
 * Layout support for {@link FlowLayout}.
 *
 */
public class FlowLayoutSupport
	extends ContainerAdapterBase
{
	@Override
	public Class<?> getLayoutClass() {
		return FlowLayout.class;
	}

	@Override
  public LayoutNode createLayoutNode(ContainerNode context, FormLayoutManager model) {
	  // A BaselineFlowLayout is used because the alignOnBaseline descriptor is built against that
	  // class.
	  return NodeFactory.wrapLayout(new BaselineFlowLayout());
	}

	@Override
	public DropResult resolveDropTarget(DragEvent location) {
		Point p = location.getPoint();

		// get bounds of components
		Rectangle[] compRects = getComponentRects();

		// find drop index
		int dropIndex = findInsertIndex(p, compRects);
		// dropIndex may equal the component count, which puts the indicator after the last
		// component.
		Rectangle dropRect = getInsertRectangle(dropIndex, compRects);

		// create drop location
		return new DropResult(null, dropIndex, dropRect, GeometryText.describeIndex(dropIndex));
	}

	@Override
	public DropResult resolveInsertTarget(DropEvent e) {
		int insertIndex = e.getIndex();
		// A negative index means append at the end.
		if (insertIndex < 0)
			insertIndex = getContainer().getComponentCount();

		// create location
		Rectangle rect = getInsertRectangle(insertIndex, getComponentRects());
		return new DropResult(null, insertIndex, rect, GeometryText.describeIndex(insertIndex));
	}

	@Override
	public Figure createSelection(Point parentPos, boolean adopt) {
		// No feedback for an empty container. updateFeedback returns false in the same case.
		if (getSwingContainer().getComponentCount() == 0) {
			// empty FlowLayout does not provide any drop target
			return null;
		}

		return new FlowRowFeedback( this, parentPos, getComponentRects());
	}

	@Override
	public boolean updateSelection(Figure feedback, Point parentPos)
	{
		if (getSwingContainer().getComponentCount() == 0) {
			// empty FlowLayout should not provide any drop target
			return false;
		}

		if (feedback instanceof FlowRowFeedback)
			((FlowRowFeedback)feedback).updateRectangles(parentPos, getComponentRects());
		return true;
	}

	/**
	 * Finds the index where to insert a component at a location.
	 *
	 * @param p  the point where to find the index
	 * @param rects  the rectangles of components
	 * @return  the index
	 */
	private int findInsertIndex(Point p, Rectangle[] rects) {
		final Container container = getSwingContainer();
		final int nComps = container.getComponentCount();
		if( nComps == 0 )
			return 0;

		// Rects are widened by the gaps, so points in a gap between components also hit. Example:
		// rect x=10, width 40, midpoint 30. A point at x=25 gives i in left-to-right orientation
		// and i+1 in right-to-left.
		boolean horizontalLTR = container.getComponentOrientation().isLeftToRight();

		// get component index by point if point is inside component rectangle
		for( int i = 0; i < rects.length; i++ ) {
			Rectangle rect = rects[i];
			if( rect.contains( p ) ) {
				if( horizontalLTR ) {
					// left-to-right
					return ((p.x < rect.x + rect.width / 2)
						? i
						: i + 1);
				} else {
					// right-to-left
					return ((p.x < rect.x + rect.width / 2)
						? i + 1
						: i);
				}
			}
		}

		// if not found (point outside of components) append to end
		return rects.length;
	}

	/**
	 * Computes rectangle that indicates where to insert a component.
	 *
	 * @param insertIndex  the insert index
	 * @param rects  the rectangles of components
	 * @return  the insert rectangle
	 */
	private Rectangle getInsertRectangle(int insertIndex, Rectangle[] rects) {
		final Container container = getSwingContainer();
		final int nComps = container.getComponentCount();

		// With no components there are no rects, so the whole area inside the insets is returned.
		if( nComps == 0 ) {
			// empty container -> return content rectangle
			Insets insets = LookAndFeelManager.getInsetsFor( container, getDesigner().getDesigner().getLookAndFeel() );
			return new Rectangle( insets.left, insets.top,
				container.getWidth() - insets.left - insets.right,
				container.getHeight() - insets.top - insets.bottom );
		}

		boolean horizontalLTR = container.getComponentOrientation().isLeftToRight();
		// The indicator is centered on the leading edge of the target, which is the right edge in
		// right-to-left orientation. With width 8 it starts 4 pixels left of that edge. Because
		// the rects are already widened by hgap/2, that edge lies mid-gap.
		int indicatorLineWidth = UIScaler.scale2( 8 );

		if( insertIndex >= 0 && insertIndex < rects.length ) {
			// insert before existing component
			Rectangle compBounds = rects[insertIndex];
			return new Rectangle(
				compBounds.x + (horizontalLTR ? 0 : compBounds.width) - (indicatorLineWidth/2), compBounds.y,
				indicatorLineWidth, compBounds.height);
		} else {
			// insert at end
			Rectangle compBounds = rects[ rects.length - 1 ];
			return new Rectangle(
				compBounds.x + (horizontalLTR ? compBounds.width : 0) - (indicatorLineWidth/2), compBounds.y,
				indicatorLineWidth, compBounds.height);
		}
	}

	/**
	 * Determine bounds of the components.
	 * Components that occupy the same row are considered to occupy
	 * the complete row (top and bottom border) because a
	 * row can contain components with different heights.
	 *
	 * @return  bounds of the components
	 */
	private Rectangle[] getComponentRects() {
		final Container container = getSwingContainer();
		final FlowLayout flowLayout = (FlowLayout) getSwingLayout();
		final int hgap = flowLayout.getHgap();
		final int vgap = flowLayout.getVgap();
		final int nComps = container.getComponentCount();
		final Rectangle[] rects = new Rectangle[nComps];
		// getBounds() returns copies, so widening these rects never moves the components. A
		// component starts a new row when its top is at or below the current row's bottom. For
		// example, rows at y=5 (height 20) and y=30 make the second component open row two.
		int rowFirst0 = 0;
		int rowTop = 0, rowHeight = 0, rowBottom = 0;
		for( int i = 0; i < nComps; i++ ) {
			Rectangle rect = container.getComponent( i ).getBounds();
			rects[i] = rect;

			if( i == 0 ) {
				// first component -> start first row
				rowTop = rect.y;
				rowHeight = rect.height;
				rowBottom = rect.y + rect.height;
			} else if( rect.y >= rowBottom ) {
				// component at bottom of last row -> start new row
				expandRowRects( rects, rowFirst0, i - 1, rowTop, rowHeight, hgap, vgap );
				rowFirst0 = i;
				rowTop = rect.y;
				rowHeight = rect.height;
				rowBottom = rect.y + rect.height;
			} else {
				// component is in last row -> extend row height
				rowTop = Math.min( rect.y, rowTop );
				rowHeight = Math.max( rect.height, rowHeight );
				rowBottom = Math.max( rect.y + rect.height, rowBottom );
			}
		}
		// Closes the last row. With no components rowLast0 is -1 and nothing is expanded.
		expandRowRects( rects, rowFirst0, nComps - 1, rowTop, rowHeight, hgap, vgap );
		return rects;
	}

	/**
	 * Expand the rectangles of a row to the top and bottom border of the row
	 * and by the layout gaps, because a row can contain components with
	 * different heights.
	 *
	 * @param rects  contains the rectangles that must be expanded
	 * @param rowFirst0  index of first component in row
	 * @param rowLast0  index of last component in row
	 * @param rowTop  top of row
	 * @param rowHeight  height of row
	 * @param hgap  horizontal layout gap
	 * @param vgap  vertical layout gap
	 */
	private void expandRowRects(Rectangle[] rects, int rowFirst0, int rowLast0, int rowTop, int rowHeight, int hgap, int vgap)
	{
		// For example, hgap 5 shifts x left by 2 and adds 5 to the width, widening 2 left and 3
		// right. vgap 5 does the same vertically.
		int hgap1 = hgap / 2;
		int rowTop2 = rowTop - vgap / 2;
		int rowHeight2 = rowHeight + vgap;
		for( int i = rowFirst0; i <= rowLast0; i++ ) {
			Rectangle r = rects[i];
			r.y = rowTop2;
			r.height = rowHeight2;
			r.x -= hgap1;
			r.width += hgap;
		}
	}

	@Override
	public ComponentTraversalBase createIndicator() {
		return new ComponentNavigator(this::getSwingContainer);
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new FlowLayoutPanel();
	}

	@Override
	public ActionGroup getActions(FormComponent[] comps, int flag) {
		DesignContext context = getDesigner().getDesigner();
		if (!AbstractSequenceHandler.isParentOf(this, context, comps))
			return null;
		return new ActionGroup(new Action[] {
			context.getAction("move-up", comps),
			context.getAction("move-down", comps) });
	}

	/**
	 * Triples of name, FlowLayout constant and source text.
	 */
	private static final Object[] ALIGNMENT_VALUES = new Object[] {
		"LEFT", FlowLayout.LEFT, "FlowLayout.LEFT",
		"RIGHT", FlowLayout.RIGHT, "FlowLayout.RIGHT",
		"CENTER", FlowLayout.CENTER, "FlowLayout.CENTER",
		"LEADING", FlowLayout.LEADING, "FlowLayout.LEADING",
		"TRAILING", FlowLayout.TRAILING, "FlowLayout.TRAILING",
	};

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Built once and shared by all instances. After an IntrospectionException the empty array
		// is cached and the build is not retried.
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			DefaultPropertyDescriptor p_alignment = new DefaultPropertyDescriptor( "alignment", FlowLayout.class );
			p_alignment.setDisplayName( "alignment" );
			p_alignment.setValue( "enumerationValues", ALIGNMENT_VALUES );
			p_alignment.setDefaultValue( Integer.valueOf( FlowLayout.CENTER ) );

			DefaultPropertyDescriptor p_hgap = new DefaultPropertyDescriptor( "hgap", FlowLayout.class );
			p_hgap.setDisplayName( "horizontal gap" );
			p_hgap.setDefaultValue( Integer.valueOf( 5 ) );

			DefaultPropertyDescriptor p_vgap = new DefaultPropertyDescriptor( "vgap", FlowLayout.class );
			p_vgap.setDisplayName( "vertical gap" );
			p_vgap.setDefaultValue( Integer.valueOf( 5 ) );

			DefaultPropertyDescriptor p_alignOnBaseline = new DefaultPropertyDescriptor( "alignOnBaseline", BaselineFlowLayout.class );
			p_alignOnBaseline.setDisplayName( "align on baseline (Java 6)" );
			p_alignOnBaseline.setDefaultValue( Boolean.valueOf( false ) );
			// Marks the property as requiring Java 6, as the display name says.
			p_alignOnBaseline.setValue( "since", "6" );

			propertyDescriptors = new PropertyDescriptor[] {
				p_alignment,
				p_hgap,
				p_vgap,
				p_alignOnBaseline,
			};
		} catch( IntrospectionException ex ) {
			propertyDescriptors = new PropertyDescriptor[] {};
		}

		return propertyDescriptors;
	}

	@Override
  public String getDetail(FormLayoutManager model) {
		// Always emits all three arguments, unlike getLayoutCode().
		int alignment = model.getPropertyInt("alignment", FlowLayout.CENTER);
		int hgap = model.getPropertyInt("hgap", 5);
		int vgap = model.getPropertyInt("vgap", 5);

		String s_alignment = BeanInfoUtils.lookupName(alignment, ALIGNMENT_VALUES);
		return (s_alignment + ", " + hgap + ", " + vgap);
	}

	/**
	 * Creates the layout-neutral grid of the container, for the conversion to another layout.
	 *
	 * @param container  the designed container
	 * @return  the {@link GridModel}
	 */
	static GridModel createGridBuilder(FormContainer container) {
		final FormComponent[] comps = container.getComponents();

		// Each component gets its own column in a single row. There is always at least one column,
		// even with no components.
		GridAxisCell[] columnSpecs = new GridAxisCell[Math.max(comps.length, 1)];
		for (int i = 0; i < columnSpecs.length; i++) {
			columnSpecs[i] = new GridAxisCell();
		}
		GridAxisCell[] rowSpecs = new GridAxisCell[1];
		rowSpecs[0] = new GridAxisCell();

		CellLayoutData[] cellModels = new CellLayoutData[comps.length];
		for (int i = 0; i < cellModels.length; i++) {
			cellModels[i] = new CellLayoutData(i, 0, 1, 1);
		}

		FormLayoutManager layout = container.getLayout();
		int hgap = layout.getPropertyInt("hgap", 5);
		int vgap = layout.getPropertyInt("vgap", 5);

		return new GridModel(columnSpecs, rowSpecs, hgap, vgap, comps, cellModels);
	}

	@Override
	public String getLayoutCode(FormLayoutManager model, String parentName) {
		// flow layout

		int alignment = model.getPropertyInt( "alignment", FlowLayout.CENTER );
		int hgap = model.getPropertyInt( "hgap", 5 );
		int vgap = model.getPropertyInt( "vgap", 5 );

		String s_alignment = BeanInfoUtils.lookupLabel( alignment, ALIGNMENT_VALUES );

		// Emits the shortest argument list that differs from FlowLayout's defaults of CENTER, 5,
		// 5. Changed gaps need all three arguments, a changed alignment alone needs one, and all
		// defaults give null.
		if( hgap != 5 || vgap != 5 )
			return s_alignment + ", " + hgap + ", " + vgap;
		else if( alignment != FlowLayout.CENTER )
			return s_alignment;
		else
			return null;
	}

	@Override
	public String getExtraCode(FormLayoutManager model, String container) {
		if (!model.getPropertyBoolean("alignOnBaseline"))
			return null;

		// generates: ((FlowLayout)getLayout()).setAlignOnBaseline(true);
		StringBuilder code = new StringBuilder(50);
		code.append("((FlowLayout)");
		// Example: container "panel1" yields
		// ((FlowLayout)panel1.getLayout()).setAlignOnBaseline(true);
		if (!container.equals("this"))
			code.append(container).append('.');
		code.append("getLayout()).setAlignOnBaseline(true);");
		return code.toString();
	}

	private static final int DEFAULT_ALIGNMENT = FlowLayout.CENTER;
	private static final int DEFAULT_HGAP = 5;
	private static final int DEFAULT_VGAP = 5;
	private static final boolean DEFAULT_ALIGN_ON_BASELINE = false;

	private static PropertyDescriptor[] propertyDescriptors;
}
