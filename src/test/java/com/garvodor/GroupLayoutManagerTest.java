/*
 * Drives GroupLayout containers through the design pane, the context and popup action groups, the
 * Edit Layout Space dialog, the properties table and the layout chooser. Each test then compares
 * the horizontal and vertical group strings verbatim. The helper newPanel builds a panel from two
 * group strings and button names. The find helpers search action groups depth first, by name or by
 * predicate. menuItem and checkedItems read the popup built from those actions. The static Show
 * Gaps setting is shared by all tests in the JVM, and one test leaves it switched off.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.mouse;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * A GroupLayout container in the designer (LayoutFactory gives org.jdesktop.layout.GroupLayout the
 * GroupLayoutManager): its components show where its group strings place them; the palette's
 * component added at a point of the container is placed there and a component dragged on the
 * canvas moves (each a sequence of its gap from the container's edge and the component in the
 * root parallel group); the selection shows the gaps and the hint of a component not yet placed;
 * the context menu aligns the selected components (in its Align submenus, which need two) and
 * checks their anchors, same sizes and auto resizing, edits a component's
 * gaps (Edit Layout Space) and shows or hides the gaps (Show Gaps); a deleted component leaves
 * the groups; the properties table edits a component's gaps; the layout chooser gives a new
 * GroupLayout the groups of an empty container.
 * The results are read from the
 * group strings.
 */
class GroupLayoutManagerTest
{
	/**
	 * The property keys of the two group strings. Every assertion compares these strings exactly,
	 * so the order of sequences and the spacing inside them matter.
	 */
	private static final String H = GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY;
	private static final String V = GroupLayoutManager.VERTICAL_GROUP_PROPERTY;

	@Test
	void componentsArePlacedAddedAndMovedOnTheCanvas() throws Exception {
		// The number after "space ::" becomes the button's offset from the panel's edge: 30 from
		// the left and 40 from the top, as the next asserts check.
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}}", "par l {seq {space ::40, comp button1}}", "button1" );
		FormComponent button = panel.getComponent( 0 );
		FormLayoutManager layout = panel.getLayout();

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof GroupLayoutManager );
			Rectangle bounds = pane.getComponentBounds( panel );
			Rectangle buttonBounds = pane.getComponentBounds( button );
			assertEquals( bounds.x + 30, buttonBounds.x );
			assertEquals( bounds.y + 40, buttonBounds.y );

			// Adding at panel-relative (150, 80) appends a new sequence for label1 after button1's
			// sequence in the root parallel group, with those two offsets as its gaps.
			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JLabel", bounds.x + 150, bounds.y + 80 );
			assertEquals( "label1", panel.getComponent( 1 ).getName() );
			assertEquals( "par l {seq {space ::30, comp button1}, seq {space ::150, comp label1}}", layout.getPropertyString( H ) );
			assertEquals( "par l {seq {space ::40, comp button1}, seq {space ::80, comp label1}}", layout.getPropertyString( V ) );

			// the button dragged by 60 x 45
			designer.select( button );
			// The pane is painted into an off-screen image first, so the drag starts on a canvas
			// that has been drawn once.
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			int x = buttonBounds.x + buttonBounds.width / 2;
			int y = buttonBounds.y + buttonBounds.height / 2;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			// The drag goes in two steps, a short one and then the full 60 x 45 offset. The
			// release comes at that same point.
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 10, y + 5 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 60, y + 45 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x + 60, y + 45 ) );
			// Worked numbers: 30 + 60 = 90 and 40 + 45 = 85. The moved button's sequence now comes
			// after the label's, so the order in the root group changes in both strings.
			assertEquals( "par l {seq {space ::150, comp label1}, seq {space ::90, comp button1}}", layout.getPropertyString( H ) );
			assertEquals( "par l {seq {space ::80, comp label1}, seq {space ::85, comp button1}}", layout.getPropertyString( V ) );
		} );
	}

	@Test
	void contextMenuAlignsComponents() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}, seq {space ::50, comp button2}}",
			"par l {seq {space ::40, comp button1}, seq {space ::100, comp button2}}", "button1", "button2" );
		FormLayoutManager layout = panel.getLayout();

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			designer.select( panel.getComponents(), true );
			// the actions of the context menu (DesignContext.showPopup)
			ActionGroup actions = designer.getDesignPane().getHandlerActions( designer.getSelectedComponents(), 0 );

			// Left sets button2's left gap to button1's, 50 becoming 30, and leaves the vertical
			// string as it was.
			find( actions, "Left" ).actionPerformed( new ActionEvent( designer, 0, null ) );
			assertEquals( "par l {seq {space ::30, comp button1}, seq {space ::30, comp button2}}", layout.getPropertyString( H ) );
			assertEquals( "par l {seq {space ::40, comp button1}, seq {space ::100, comp button2}}", layout.getPropertyString( V ) );

			// The same action group, fetched before the first change, is reused here. Left in
			// Column merges both sequences into one that keeps the 30 gap and holds both buttons
			// in a left-aligned parallel group.
			find( actions, "Left in Column" ).actionPerformed( new ActionEvent( designer, 0, null ) );
			assertEquals( "par l {seq {space ::30, par l {comp button1, comp button2}}}", layout.getPropertyString( H ) );
		} );
	}

	@Test
	void contextMenuShowsTheAlignAndAnchorSubmenus() throws Exception {
		// two buttons of one width, growing horizontally, at fixed gaps from the left and top edges
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1::::80:x}, seq {space ::50, comp button2::::80:x}}",
			"par l {seq {space ::40, comp button1}, seq {space ::100, comp button2}}", "button1", "button2" );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			designer.select( panel.getComponent( 0 ) );
			// the canvas's context menu: aligning needs two components
			ContextPopupMenu menu = new ContextPopupMenu( designer.getPopupActions( designer.getSelectedComponents(), 0x40000000 ) );
			assertFalse( menuItem( menu, "Align in column/row" ).isEnabled() );
			assertFalse( menuItem( menu, "Align" ).isEnabled() );
			assertTrue( menuItem( menu, "Anchor" ).isEnabled() );

			// the check items show the state of the components
			designer.select( panel.getComponents(), true );
			menu = new ContextPopupMenu( designer.getPopupActions( designer.getSelectedComponents(), 0x40000000 ) );
			// checkedItems appends a space after each text, so the expected strings end in a
			// space. Only the Anchor submenu's own items are read here.
			assertEquals( "Left Top ", checkedItems( menuItem( menu, "Anchor" ).getPopupMenu() ) );
			// These check items sit directly in the top-level popup, not in a submenu.
			assertEquals( "Same Width Horizontal Auto Resizing ", checkedItems( menu ) );
		} );
	}

	@Test
	void contextMenuTogglesShowGaps() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}}", "par l {seq {space ::40, comp button1}}", "button1" );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			designer.select( panel.getComponent( 0 ) );
			// the canvas's context menu (PopupMenuHandler: the modifiers with bit 30)
			ActionGroup actions = designer.getPopupActions( designer.getSelectedComponents(), 0x40000000 );
			// Show Gaps is looked up by its class rather than by its text.
			Action showGaps = find( actions, GroupLayoutManagerTest::isShowGaps );
			// showGaps is a static setting, so this test expects it to be on at the start and
			// leaves it off for the tests that follow.
			assertTrue( GroupLayoutManager.showGaps() );
			showGaps.actionPerformed( new ActionEvent( designer, 0, null ) );
			assertFalse( GroupLayoutManager.showGaps() );
			assertNull( find( designer.getPopupActions( designer.getSelectedComponents(), 0 ), GroupLayoutManagerTest::isShowGaps ) );
		} );
	}

	@Test
	void selectionShowsTheGapsAndTheUnplacedHint() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}}", "par l {seq {space ::40, comp button1}}", "button1" );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			designer.select( panel.getComponent( 0 ) );
			// Edit > Duplicate puts the copy over its original, not yet placed, and selects it
			designer.getActionMap().get( "duplicate" ).actionPerformed( new ActionEvent( designer, 0, "duplicate" ) );
			FormComponent copy = panel.getComponent( 1 );
			assertTrue( designer.isSelected( copy ) );

			designer.getDesignPane().paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			String hint = null;
			int gapFigures = 0;
			// The handle layer's children are scanned once. SelectionFigure instances are counted,
			// and the text is taken from the HandledFigure whose user object is the copy.
			for( Figure figure : designer.getDesignPane().getCanvas().getHandleLayer().getChildren() ) {
				if( figure instanceof SelectionFigure )
					gapFigures++;
				else if( figure instanceof HandledFigure && ((HandledFigure) figure).getUserObject() == copy )
					hint = ((HandledFigure) figure).getText();
			}
			// Exactly one SelectionFigure is expected while the single copy is selected.
			assertEquals( 1, gapFigures );
			assertNotNull( hint );
			// The hint is compared with the GroupLayoutText table entry, not with a literal, so a
			// change of wording there does not break the test.
			assertEquals( GroupLayoutText.getText( GroupLayoutText.NONE_BASE + 2 ), hint );
		} );
	}

	@Test
	void editLayoutSpaceSetsTheGap() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}}", "par l {seq {space ::40, comp button1}}", "button1" );
		// the Edit Layout Space dialog: "No Gap" for the left gap, OK
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				RenamePanel spacePanel = window.isShowing() ? DesignerTestSetup.find( window, RenamePanel.class ) : null;
				if( spacePanel == null )
					continue;
				((Timer) e.getSource()).stop();
				// the fields: top, left, bottom, right gap
				PreferencePagesTest.find( spacePanel, JComboBox.class, null ).get( 1 ).setSelectedItem( "No Gap" );
				PreferencePagesTest.find( window, JButton.class, Dialogs.OK_TEXT ).get( 0 ).doClick();
			}
		} );
		try {
			DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
				designer.select( panel.getComponent( 0 ) );
				ActionGroup actions = designer.getDesignPane().getHandlerActions( designer.getSelectedComponents(), 0 );
				// The timer starts only after the actions are built, just before the action that
				// opens the dialog.
				ok.start();
				find( actions, "Edit Layout Space..." ).actionPerformed( new ActionEvent( designer, 0, null ) );
				assertEquals( "par l {seq {space ::0, comp button1}}", panel.getLayout().getPropertyString( H ) );
				assertEquals( "par l {seq {space ::40, comp button1}}", panel.getLayout().getPropertyString( V ) );
			} );
		} finally {
			// Stopping the timer again in finally keeps one that never found the dialog from
			// firing into later tests.
			ok.stop();
		}
	}

	@Test
	void deletedComponentLeavesTheGroups() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}, seq {space ::50, comp button2}}",
			"par l {seq {space ::40, comp button1}, seq {space ::100, comp button2}}", "button1", "button2" );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			// The delete action from the action map removes button1. Its sequence disappears from
			// both strings, and button2's sequence is left with its gaps unchanged.
			designer.setSelection( new FormSelectable[] { panel.getComponent( 0 ) } );
			designer.getActionMap().get( "delete" ).actionPerformed( new ActionEvent( designer, 0, "delete" ) );
			assertEquals( 1, panel.getComponentCount() );
			assertEquals( "par l {seq {space ::50, comp button2}}", panel.getLayout().getPropertyString( H ) );
			assertEquals( "par l {seq {space ::100, comp button2}}", panel.getLayout().getPropertyString( V ) );
		} );
	}

	@Test
	void propertiesTableEditsTheGaps() throws Exception {
		FormContainer panel = newPanel( "par l {seq {space ::30, comp button1}}", "par l {seq {space ::40, comp button1}}", "button1" );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		// This test shows its own frame and properties panel instead of using onCanvas. So it
		// installs the platform itself and restores the previous one in finally, after disposing
		// the frame on the event thread.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			// Two invokeAndWait calls: the table is read in a later event than the one that
			// created the view and set the selection.
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { panel.getComponent( 0 ) } );
			} );
			SwingUtilities.invokeAndWait( () -> {
				PropertyTableModel table = (PropertyTableModel) views[0].table.getModel();
				// The top gap shows 40, the vertical string's gap. Writing 50 into the value
				// column (1) of the left gap row rewrites the horizontal string's gap from 30 to
				// 50.
				assertEquals( 40, table.getItem( DesignerTestSetup.findRow( table, "top gap" ) ).getValue() );
				table.setValueAt( 50, DesignerTestSetup.findRow( table, "left gap" ), 1 );
				assertEquals( "par l {seq {space ::50, comp button1}}", panel.getLayout().getPropertyString( H ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void layoutChooserGivesTheDefaultGroups() throws Exception {
		DesignerTestSetup.inLayoutChooser( GroupLayout.class, chooser -> {
			FormLayoutManager layout = chooser.getLayoutManager();
			assertSame( GroupLayout.class, layout.getLayoutClass() );
			// Both directions get the same single-space group string, the groups of a container
			// with no components.
			assertEquals( "par l {space :0:100:x}", layout.getPropertyString( H ) );
			assertEquals( "par l {space :0:100:x}", layout.getPropertyString( V ) );
		} );
	}

	@Test
	void contextMenuHasOnlyTheActionsOfTheSelectionsLayout() throws Exception {
		// a FormLayout panel with a label inside a GroupLayout panel
		FormContainer inner = DesignerTestSetup.newPanelWithChosenSpecs( "inner", com.jgoodies.forms.layout.FormLayout.class );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		com.garvodor.model.FormLayoutConstraints cell = new com.garvodor.model.FormLayoutConstraints( com.jgoodies.forms.layout.CellConstraints.class );
		cell.setPropertyInt( "gridX", 1, 1 );
		cell.setPropertyInt( "gridY", 1, 1 );
		inner.add( label, cell );
		// The group strings name inner before it is added, so components can be added after the
		// strings are set.
		FormContainer panel = newPanel( "par l {seq {space ::30, comp inner}}", "par l {seq {space ::40, comp inner}}" );
		panel.add( inner );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			ActionGroup labelActions = designer.getPopupActions( new FormComponent[] { label }, 0 );
			assertNotNull( find( labelActions, "Horizontal Alignment" ) );
			assertNull( find( labelActions, "Same Width" ), "no GroupLayout items for a FormLayout child" );
			ActionGroup innerActions = designer.getPopupActions( new FormComponent[] { inner }, 0 );
			assertNotNull( find( innerActions, "Same Width" ) );
			assertNull( find( innerActions, "Horizontal Alignment" ), "no FormLayout items for a GroupLayout child" );
		} );
	}

	/**
	 * Adds one JButton per name, in order, to a new GroupLayout panel, then sets both group
	 * strings. The strings are stored as given.
	 */
	private static FormContainer newPanel( String horizontalGroup, String verticalGroup, String... buttons ) {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GroupLayout.class );
		for( String name : buttons )
			panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", name ) );
		panel.getLayout().setProperty( H, horizontalGroup );
		panel.getLayout().setProperty( V, verticalGroup );
		return panel;
	}

	/** The first action of the name in the group or its submenus (depth first), or null. */
	private static Action find( ActionGroup group, String name ) {
		return find( group, action -> name.equals( action.getValue( Action.NAME ) ) );
	}

	/** The submenu of the name in the menu, failing if there is none. */
	private static JMenu menuItem( JPopupMenu menu, String name ) {
		// Only the popup's direct children are searched, so a submenu nested inside another
		// submenu is not found.
		for( Component item : menu.getComponents() ) {
			if( item instanceof JMenu && name.equals( ((JMenu) item).getText() ) )
				return (JMenu) item;
		}
		throw new AssertionError( name );
	}

	/**
	 * The texts of the directly held selected items, each followed by a space. Returns an empty
	 * string when none is selected.
	 */
	private static String checkedItems( JPopupMenu menu ) {
		String checked = "";
		for( Component item : menu.getComponents() ) {
			if( item instanceof JMenuItem && ((JMenuItem) item).isSelected() )
				checked += ((JMenuItem) item).getText() + " ";
		}
		return checked;
	}

	private static boolean isShowGaps( Action action ) {
		return action instanceof ShowGapsAction;
	}

	/**
	 * Depth first: an action that passes the test is returned before its own children are looked
	 * at. A group that fails the test is searched, and the first match in order wins. Returns null
	 * if nothing matches.
	 */
	private static Action find( ActionGroup group, Predicate<Action> test ) {
		for( Action action : group.getActions() ) {
			Action found = test.test( action ) ? action
				: (action instanceof ActionGroup) ? find( (ActionGroup) action, test ) : null;
			if( found != null )
				return found;
		}
		return null;
	}
}
