/*
 * Builds a root, panel and button form and shows it in a ComponentTree. It then checks that the
 * tree keeps no transfer handler, and that its renderer paints the non-selection background in the
 * selection colour only for the highlighted row. The renderer is reached both as
 * FormTreeCellRenderer and as TreeDecorator, so a highlight set through one is seen when rendering
 * through the other.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.TransferHandler;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The tree of the component tree view: rows are drawn by the designer's tree cell renderer, whose
 * highlighted row shows the selection colours; the tree has no clipboard transfer of its own.
 */
class ComponentTreeViewTest
{
	@Test
	void highlightedRowAndNoTransferHandler() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		ComponentTree view = new ComponentTree();
		view.setModel( new ComponentTreeModel( designer, root ) );
		// The handler set here is not kept, and the getter still returns null afterwards.
		view.setTransferHandler( new TransferHandler( "text" ) );
		assertNull( view.getTransferHandler() );

		FormTreeCellRenderer renderer = (FormTreeCellRenderer) view.getCellRenderer();
		Object node = view.getModel().getRoot();
		Color selectionBackground = UIManager.getColor( "Tree.selectionBackground" );

		TreeDecorator decorator = renderer;
		decorator.setHighlightRgb( 1 );
		// The same node is rendered each time, and only the row argument changes, so the highlight
		// follows the row number and not the node.
		renderer.getTreeCellRendererComponent( view, node, false, true, false, 1, false );
		assertEquals( selectionBackground, renderer.getBackgroundNonSelectionColor() );

		// The highlight still points at row 1, so row 0 gets the normal background.
		renderer.getTreeCellRendererComponent( view, node, false, true, false, 0, false );
		assertNotEquals( selectionBackground, renderer.getBackgroundNonSelectionColor() );

		decorator.resetHighlightRgb();
		// After the reset, row 1 loses the selection colour as well.
		renderer.getTreeCellRendererComponent( view, node, false, true, false, 1, false );
		assertNotEquals( selectionBackground, renderer.getBackgroundNonSelectionColor() );
	}
}
