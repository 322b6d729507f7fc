/*
 * Tests FormLayoutConstraintUtils and the alignment properties on MigLayout constraint strings
 * held in form model objects, and tests GridBoundsFixer on components that share a cell. Each test
 * builds a bare JPanel model with MigLayout and adds JButtons with a cell constraint through add.
 * It then parses the constraint string into a CC, changes it, writes it back, and reads the string
 * or a fresh parse again. MigLayout design time is turned on once for the whole class.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MigLayout constraints of a form edited through FormLayoutConstraintUtils (the dock and
 * alignment rules of the component constraints) and the grid groups that follow a moved cell.
 */
class MigLayoutConstraintsTest
{
	@BeforeAll
	static void designTime() {
		// Turned on before any test of the class runs, so every constraint parsed below is parsed
		// with MigLayout in design time.
		LayoutUtil.setDesignTime( null, true );
	}

	/**
	 * Adds a named JButton with the constraint string cc and a null constraints class, and returns
	 * the constraints so a test can read the written string back.
	 */
	private static FormLayoutConstraints add( FormContainer panel, String name, String cc ) {
		FormComponent comp = new FormComponent( "javax.swing.JButton" );
		comp.setName( name );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null, cc );
		panel.add( comp, constraints );
		return constraints;
	}

	private static FormContainer migPanel() {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( MigLayout.class ) );
		return panel;
	}

	@Test
	void dockCenterAndAlignment() {
		FormLayoutConstraints constraints = add( migPanel(), "button1", "cell 0 0" );

		// dock center is written as grow and push on both axes, and read back as side 4
		CC cc = FormLayoutConstraintUtils.parseComponentConstraints( constraints );
		FormLayoutConstraintUtils.setDockSide( cc, 4 );
		// Writing back and parsing again tests the round trip through the constraint string, not
		// only the CC held in memory.
		FormLayoutConstraintUtils.setComponentConstraints( constraints, cc );
		CC cc2 = FormLayoutConstraintUtils.parseComponentConstraints( constraints );
		assertEquals( 4, FormLayoutConstraintUtils.getDockSideOrCenter( cc2 ), constraints.getPropertyString( "value" ) );
		// Dock center gives no horizontal alignment or grow value, only null.
		assertNull( FormLayoutConstraintUtils.getAlignOrGrow( cc2, true ) );

		// an alignment ends dock center
		FormLayoutConstraintUtils.setAlignOrGrow( cc2, true, IDEUtil.CENTER );
		// -1 means neither a docked side nor center, now that the alignment has replaced center.
		assertEquals( -1, FormLayoutConstraintUtils.getDockSideOrCenter( cc2 ) );
		assertEquals( IDEUtil.CENTER, FormLayoutConstraintUtils.getAlignOrGrow( cc2, true ) );

		// a growing component reports fill, a docked side stays a side
		CC cc3 = new CC().growX();
		// FILL_MARKER is one shared object compared by identity, hence assertSame.
		assertSame( FormLayoutConstraintUtils.FILL_MARKER, FormLayoutConstraintUtils.getAlignOrGrow( cc3, true ) );
		FormLayoutConstraintUtils.setDockSide( cc3, 0 );
		// Side 0 is reported back as 0, not turned into an alignment.
		assertEquals( 0, FormLayoutConstraintUtils.getDockSideOrCenter( cc3 ) );
	}

	@Test
	void constraintPropertiesEditTheModel() {
		FormContainer panel = migPanel();
		// These insets are checked at the end, to prove that the v align edit keeps the other
		// layout constraints.
		panel.getLayout().setProperty( "$layoutConstraints", "insets 0" );
		FormLayoutConstraints constraints = add( panel, "button1", "cell 0 0" );

		// component constraints: "h align" of the selected component
		AlignmentProperty2 hAlign = new AlignmentProperty2( true, null, null );
		// Bound to the button, so it reads and writes that component's constraint string.
		hAlign.setComponents( new FormComponent[] { panel.getComponent( 0 ) } );
		// The plain cell constraint has no h align yet: the value is null and force value is
		// false.
		assertNull( hAlign.getValue() );
		assertFalse( hAlign.isForceValue() );
		hAlign.setValue( FormLayoutConstraintUtils.FILL_MARKER );
		assertSame( FormLayoutConstraintUtils.FILL_MARKER, hAlign.getValue(), constraints.getPropertyString( "value" ) );
		assertTrue( hAlign.isForceValue() );
		// Cell x is still 0 after the fill edit, so the other parts of the string survive.
		assertEquals( 0, FormLayoutConstraintUtils.parseComponentConstraints( constraints ).getCellX() );

		// layout constraints: "v align" of the container, other constraints kept
		UnitValue align = ConstraintParser.parseUnitValueOrAlign( "30%", false, null );
		AlignmentProperty vAlign = new AlignmentProperty( false, null, null );
		// Bound to the container, so this edits the layout constraints instead of a component's.
		vAlign.setComponents( new FormComponent[] { panel } );
		vAlign.setValue( align );
		UnitValue alignY = FormLayoutConstraintUtils.parseLayoutConstraints( panel.getLayout() ).getAlignY();
		assertEquals( 30f, alignY.getValue(), panel.getLayout().getPropertyString( "$layoutConstraints" ) );
		assertEquals( align.getUnit(), alignY.getUnit() );
		assertEquals( 30f, ((UnitValue) vAlign.getValue()).getValue() );
		assertNotNull( FormLayoutConstraintUtils.parseLayoutConstraints( panel.getLayout() ).getInsets() );
	}

	@Test
	void componentsInOneCellFollowItsNewBounds() {
		FormContainer panel = migPanel();
		FormLayoutConstraints c1 = add( panel, "button1", "cell 1 1" );
		FormLayoutConstraints c2 = add( panel, "button2", "cell 1 1" );
		FormLayoutConstraints c3 = add( panel, "button3", "cell 2 1" );
		// The gridBounds values are compared below with cell x, cell y, span x and span y, in that
		// order.
		c1.putClientProperty( "gridBounds", new GridBounds( 1, 1, 1, 1 ) );
		c2.putClientProperty( "gridBounds", new GridBounds( 1, 1, 1, 1 ) );
		c3.putClientProperty( "gridBounds", new GridBounds( 2, 1, 1, 1 ) );

		// button1 gets a wider cell at the same origin: button2 shares the origin and follows
		c1.putClientProperty( "gridBoundsOld", new GridBounds( 1, 1, 1, 1 ) );
		c1.putClientProperty( "gridBounds", new GridBounds( 1, 1, 2, 1 ) );
		c1.putClientProperty( "gridBoundsChanged", Boolean.TRUE );
		// button2 shares button1's old cell and is changed with it; button3 in cell 2 1 shares no
		// origin.
		GridBoundsFixer.fixGridBounds( panel );

		CC cc2 = FormLayoutConstraintUtils.parseComponentConstraints( c2 );
		assertArrayEquals( new int[] { 1, 1, 2, 1 },
			new int[] { cc2.getCellX(), cc2.getCellY(), cc2.getSpanX(), cc2.getSpanY() },
			c2.getPropertyString( "value" ) );
		// button3's string is unchanged, although button1 now spans into its column.
		assertEquals( "cell 2 1", c3.getPropertyString( "value" ) );
		// The change markers are removed from button1 once the fixer has run.
		assertNull( c1.getClientProperty( "gridBoundsChanged" ) );
		assertNull( c1.getClientProperty( "gridBoundsOld" ) );
	}
}
