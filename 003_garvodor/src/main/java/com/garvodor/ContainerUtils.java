package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.TreeSet;

import org.jdesktop.layout.GroupLayout;

import info.clearthought.layout.TableLayout;

/**
 * Changes the layout manager of a form container (the layout manager row of the properties
 * view and the layout menu). The changes run through the model, so one change of the layout
 * is one edit in the designer's undo history.
 */
public class ContainerUtils
{
	private ContainerUtils() {
	}

	/**
	 * Whether the layout manager of the container may be changed: its handler does not fix it.
	 */
	public static boolean isContainerUsable( FormContainer container, DesignContext designer ) {
		ContainerHandler handler = designer.getContainerHandler( container );
		return handler == null || !handler.isLayoutLocked();
	}

	/**
	 * Gives the container a new layout manager of the class. A grid layout (FormLayout, GridBag,
	 * MigLayout, IntelliJ's grid, TableLayout) takes the cells of a grid-like old layout, GroupLayout
	 * and the null layout the places of the components on the canvas. Else the children keep their
	 * constraints only where the new layout takes constraints of the same class; the others are
	 * dropped, so that the new layout places them by its defaults. If the class can not be loaded
	 * with the form's class loader, an error is shown over the owner and nothing is changed.
	 */
	public static void changeLayout( FormContainer container, String layoutClassName,
		DesignContext designer, Component owner )
	{
		FormLayoutManager oldLayout = container.getLayout();
		if( oldLayout != null && oldLayout.getLayoutClass() != null &&
			oldLayout.getLayoutClass().getName().equals( layoutClassName ) )
			return;

		Class<?> layoutClass;
		try {
			layoutClass = Class.forName( layoutClassName, false, designer.getClassLoader() );
		} catch( ClassNotFoundException | LinkageError ex ) {
			Dialogs.showErrorDialog( owner, ResourceMessages.getMessage( ResourceMessages.LAYOUT_MANAGER ),
				layoutClassName, ex );
			return;
		}

		// a grid layout takes the cells of a grid-like old layout, read into a layout-neutral grid
		GridModel grid = (oldLayout != null && oldLayout.getLayoutClass() != null)
			? readGrid( container, oldLayout.getLayoutClass().getName(), layoutClassName, designer )
			: null;

		// drop the constraints that the new layout does not take (before the new layout sees them);
		// the grid and GroupLayout give each child new ones
		ContainerHandler handler = LayoutFactory.create( layoutClass );
		Class<?> constraintsClass = (handler != null) ? handler.getTargetClass() : null;
		boolean newConstraints = grid != null || layoutClass == GroupLayout.class;
		if( oldLayout != null ) {
			for( FormComponent child : container.getComponents() ) {
				FormLayoutConstraints constraints = oldLayout.getConstraints( child );
				if( constraints != null && (newConstraints || constraintsClass == null || constraints.getConstraintsClass() != constraintsClass) )
					oldLayout.setConstraints( child, null );
			}
		}

		if( grid != null ) {
			writeGrid( grid, container, layoutClassName, designer );
			// the grid writer sets the new constraints unrecorded: they are set once more from none,
			// so that the change records them (undo gives none, then the old ones back)
			FormModel model = designer.getFormModel();
			for( FormComponent child : container.getComponents() ) {
				FormLayoutConstraints constraints = child.getConstraints();
				boolean recording = model.setUndoRecording( false );
				container.getLayout().setConstraints( child, null );
				model.setUndoRecording( recording );
				container.getLayout().setConstraints( child, constraints );
			}
		} else if( layoutClass == GroupLayout.class && oldLayout != null && container.getComponentCount() > 0 )
			GroupLayoutApplier.applyTo( container, new CopyHandler( designer ) );
		else {
			container.setLayout( new FormLayoutManager( layoutClass ) );
			// a layout that places its children by bounds (null layout): they stay where the canvas shows them
			if( handler instanceof ComponentCopier && oldLayout != null )
				ComponentCopier.copy( container, container, layoutClass, null, new CopyHandler( designer ) );
		}
	}

	/**
	 * The cells of the container's layout as a layout-neutral grid, if the new layout is a grid
	 * layout that takes one and the old one can give one; else null.
	 */
	private static GridModel readGrid( FormContainer container, String oldLayoutName, String newLayoutName,
		DesignContext designer )
	{
		switch( newLayoutName ) {
			case "com.jgoodies.forms.layout.FormLayout":
			case "java.awt.GridBagLayout":
			case "net.miginfocom.swing.MigLayout":
			case "com.intellij.uiDesigner.core.GridLayoutManager":
			case "info.clearthought.layout.TableLayout":
				break;
			default:
				return null;
		}

		switch( oldLayoutName ) {
			case "java.awt.BorderLayout":						return BorderLayoutSupport.fromContainer( container );
			case "javax.swing.BoxLayout":						return BoxLayoutSupport.fromContainer( container );
			case "java.awt.CardLayout":							return CardLayoutSupport.createGridSpec( container );
			case "java.awt.FlowLayout":							return FlowLayoutSupport.createGridBuilder( container );
			case "com.jgoodies.forms.layout.FormLayout":		return FormLayoutDesigner.readGrid( container, designer );
			case "java.awt.GridBagLayout":						return GridBagFormLayout.createGridModel( container );
			case "java.awt.GridLayout":							return GridLayoutSupport.computeGrid( container );
			case "net.miginfocom.swing.MigLayout":				return FormMigConverter.fromFormContainer( container, designer );
			case "com.intellij.uiDesigner.core.GridLayoutManager": return IntelliJGridLayoutSupport.toGridModel( container );
			case "org.jdesktop.swingx.HorizontalLayout":		return AbstractSequenceHandler.createGridLayout( container, true );
			case "org.jdesktop.swingx.VerticalLayout":			return VerticalLayoutSupport.createContainerLayout( container );
			default:											return gridFromBounds( container, designer );
		}
	}

	/**
	 * The cells of the components by their places on the canvas (for a layout that has no cells,
	 * e.g. the null layout or GroupLayout): a column for each left edge, a row for each top edge;
	 * a component spans the columns (rows) that start before its right (bottom) edge. Null if the
	 * canvas does not show a component.
	 */
	private static GridModel gridFromBounds( FormContainer container, DesignContext designer ) {
		FormComponent[] components = container.getComponents();
		Rectangle[] bounds = new Rectangle[components.length];
		TreeSet<Integer> lefts = new TreeSet<>();
		TreeSet<Integer> tops = new TreeSet<>();
		for( int i = 0; i < components.length; i++ ) {
			bounds[i] = new CopyHandler( designer ).getBounds( components[i] );
			if( bounds[i] == null )
				return null;
			lefts.add( bounds[i].x );
			tops.add( bounds[i].y );
		}
		Integer[] columns = lefts.toArray( new Integer[lefts.size()] );
		Integer[] rows = tops.toArray( new Integer[tops.size()] );
		CellLayoutData[] cells = new CellLayoutData[components.length];
		for( int i = 0; i < components.length; i++ ) {
			int column = Arrays.binarySearch( columns, bounds[i].x );
			int row = Arrays.binarySearch( rows, bounds[i].y );
			cells[i] = new CellLayoutData( column, row, span( columns, column, bounds[i].x + bounds[i].width ),
				span( rows, row, bounds[i].y + bounds[i].height ) );
		}
		return new GridModel( axisCells( columns.length ), axisCells( rows.length ), 5, 5, components, cells );
	}

	private static int span( Integer[] starts, int index, int end ) {
		int span = 1;
		while( index + span < starts.length && starts[index + span] < end )
			span++;
		return span;
	}

	private static GridAxisCell[] axisCells( int count ) {
		GridAxisCell[] cells = new GridAxisCell[Math.max( count, 1 )];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new GridAxisCell();
		return cells;
	}

	/**
	 * Gives the container the grid layout of the name with the cells of the grid.
	 */
	private static void writeGrid( GridModel grid, FormContainer container, String layoutName, DesignContext designer ) {
		switch( layoutName ) {
			case "com.jgoodies.forms.layout.FormLayout":	FormLayoutDesigner.writeGrid( grid, container, designer ); break;
			case "java.awt.GridBagLayout":					GridBagFormLayout.applyGridModel( grid, container ); break;
			case "net.miginfocom.swing.MigLayout":			FormMigConverter.applyGridModel( grid, container ); break;
			case "info.clearthought.layout.TableLayout":	writeTableGrid( grid, container ); break;
			default:										IntelliJGridLayoutSupport.applyGridModel( grid, container ); break;
		}
	}

	/**
	 * Gives the container a TableLayout with the columns and rows of the grid (preferred size,
	 * filled where the grid's column or row grows) and its cells (as GridBag cells, whose
	 * alignments TableLayout shares).
	 */
	private static void writeTableGrid( GridModel grid, FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( TableLayout.class );
		layout.setProperty( "$columnSpecs", tableSpecs( grid.columns, true ) );
		layout.setProperty( "$rowSpecs", tableSpecs( grid.rows, false ) );
		layout.setPropertyInt( "hGap", grid.hGap, 0 );
		layout.setPropertyInt( "vGap", grid.vGap, 0 );
		for( int i = 0; i < grid.components.length; i++ ) {
			FormLayoutConstraints gridBag = GridBagFormLayout.toFormConstraints( grid.cellStates[i] );
			FormLayoutConstraints cell = new FormLayoutConstraints( TableConstraints.class );
			cell.setPropertyInt( "gridX", gridBag.getPropertyInt( "gridx", 0 ), 0 );
			cell.setPropertyInt( "gridY", gridBag.getPropertyInt( "gridy", 0 ), 0 );
			cell.setPropertyInt( "gridWidth", gridBag.getPropertyInt( "gridwidth", 1 ), 1 );
			cell.setPropertyInt( "gridHeight", gridBag.getPropertyInt( "gridheight", 1 ), 1 );
			cell.setPropertyInt( "hAlign", gridBag.getPropertyInt( "hAlign", -1 ), -1 );
			cell.setPropertyInt( "vAlign", gridBag.getPropertyInt( "vAlign", -1 ), -1 );
			layout.setConstraints( grid.components[i], cell );
		}
		container.setLayout( layout );
	}

	private static String tableSpecs( GridAxisCell[] cells, boolean column ) {
		TableSpec[] specs = new TableSpec[cells.length];
		for( int i = 0; i < cells.length; i++ ) {
			specs[i] = new TableSpec( GridBagFormLayout.toSpec( cells[i], column ).getDefaultAlignment(),
				(cells[i].resizeWeight > 0) ? TableLayout.FILL : TableLayout.PREFERRED );
		}
		return TableSpec.encodeSpecs( specs );
	}
}
