/*
 * Answers a layout manager's questions about form components named by string: bounds, sizes, gaps,
 * baselines, shapes and leaf names. A name is resolved through the design context's model to a
 * FormComponent. For the live AWT component, the optional map filled by registerComponent is
 * checked first, and the component adapters are used if the map has no entry. Gaps come from
 * Swing's LayoutStyle when the components are JComponents. Unknown names give empty rectangles or
 * zero sizes for bounds and sizes, but null for client bounds, shapes and leaf names.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Provides component information for form layout managers.
 */
class FormLayoutHost
	implements LayoutInfoProvider
{
	private final DesignContext formHost;
	/**
	 * Created on the first registerComponent call; while null, the map methods and findComponent
	 * treat it as empty.
	 */
	private HashMap<String, Component> componentMap;

	FormLayoutHost( DesignContext h ) {
		formHost = h;
	}

	@Override
	public Rectangle getComponentBounds( String name ) {
		// An unknown name, or a component the host has no bounds for, yields an empty rectangle
		// rather than null.
		FormComponent fc = findFormComponent( name );
		if( fc == null )
			return new Rectangle();

		Rectangle r = formHost.getComponentBounds( fc );
		return (r != null) ? r : new Rectangle();
	}

	@Override
	public Rectangle getClientBounds( String name ) {
		FormComponent fc = findFormComponent( name );
		if( fc == null )
			return null;

		// Containers and plain components are looked up through different adapters before
		// unwrapping to the AWT component.
		Component c = ComponentAdapters.unwrapComponent( (fc instanceof FormContainer)
			? formHost.getContainerAdapter( (FormContainer) fc )
			: formHost.getComponentAdapter( fc ) );
		if( c == null )
			return null;

		Rectangle clientBounds = formHost.getBoundsInForm( ComponentAdapters.wrap( c ) );

		// inset bounds by component's insets
		if( c instanceof Container ) {
			Insets insets = ((Container)c).getInsets();
			// Shrinks the form bounds by the container's insets; for example, bounds
			// (10,20,100,50) with insets top 2, left 3, bottom 4, right 5 become (13,22,92,44).
			clientBounds.x += insets.left;
			clientBounds.y += insets.top;
			clientBounds.width -= insets.left + insets.right;
			clientBounds.height -= insets.top + insets.bottom;
		}

		return clientBounds;
	}

	@Override
	public Dimension getMinimumSize( String name ) {
		Component c = findComponent( name );
		if( c == null )
			return new Dimension( 0, 0 );

		return c.getMinimumSize();
	}

	@Override
	public Dimension getPreferredSize( String name ) {
		Component c = findComponent( name );
		if( c == null )
			return new Dimension( 0, 0 );

		return c.getPreferredSize();
	}

	@Override
	public boolean hasPreferredSize( String name ) {
		FormComponent fc = findFormComponent( name );
		// Reads the explicit preferredSize property of the model component, not anything from the
		// live component.
		return fc != null && fc.getProperty( "preferredSize" ) != null;
	}

	@Override
	public int getPreferredGap2( String name1, String name2, int type, int edge, GapType gapType ) {
		// get components
		Component c1 = findComponent( name1 );
		Component c2 = findComponent( name2 );
		// If either name resolves to nothing or to a non-Swing component, a fixed 10 is returned;
		// a separate gap is always 18 whatever the components.
		if( !(c1 instanceof JComponent) || !(c2 instanceof JComponent) )
			return 10; // for AWT

		// separate gap type
		if( gapType == GapType.SEPARATE )
			return 18;

		// gap type
		LayoutStyle.ComponentPlacement placement = (gapType == GapType.INDENT)
			? LayoutStyle.ComponentPlacement.INDENT
			: (gapType == GapType.UNRELATED)
				? LayoutStyle.ComponentPlacement.UNRELATED
				: LayoutStyle.ComponentPlacement.RELATED;

		// edge direction
		boolean before = (edge == 0);

		// position
		int position;
		// With type 0, edge 0 maps to EAST for related and unrelated gaps but to WEST for indent,
		// and other edges take the opposite; any other type uses SOUTH for edge 0 and NORTH
		// otherwise.
		if( type == 0 ) {
			if( gapType == GapType.INDENT )
				position = before ? SwingConstants.WEST : SwingConstants.EAST;
			else
				position = before ? SwingConstants.EAST : SwingConstants.WEST;
		} else
			position = before ? SwingConstants.SOUTH : SwingConstants.NORTH;

		return LayoutStyle.getInstance().getPreferredGap(
			(JComponent)c1, (JComponent)c2,
			placement,
			position,
			null );
	}

	@Override
	public int getContainerGap2( String name1, String name2, int type, int edge ) {
		// get components
		Component c2 = findComponent( name2 );
		// Only the second component must be a JComponent here; the first name only supplies the
		// parent container, which stays null unless it is a FormContainer.
		if( !(c2 instanceof JComponent) )
			return 10; // for AWT

		FormComponent fc1 = findFormComponent( name1 );
		Container parent = (fc1 instanceof FormContainer)
			? (Container) ComponentAdapters.unwrapContainer( formHost.getContainerAdapter( (FormContainer) fc1 ) )
			: null;

		// edge direction
		boolean before = (edge == 0);

		// position
		int position;
		// Same edge-to-position mapping as the non-indent preferred gap.
		if( type == 0 )
			position = before ? SwingConstants.EAST : SwingConstants.WEST;
		else
			position = before ? SwingConstants.SOUTH : SwingConstants.NORTH;

		return LayoutStyle.getInstance().getContainerGap( (JComponent)c2, position, parent );
	}

	@Override
	public int getBaseline( String name, int width, int height ) {
		Component c = findComponent( name );
		// Missing or non-Swing components report -1, and scroll panes, tabbed panes and plain
		// JPanel instances (not subclasses) report 0 before the component's own baseline is asked.
		if( !(c instanceof JComponent) )
			return -1;

		// special cases: baseline at top
		if( c instanceof JScrollPane || c instanceof JTabbedPane || c.getClass() == JPanel.class )
			return 0;

		return c.getBaseline( width, height );
	}

	@Override
	public boolean[] fillBooleanFlags( String name, boolean[] flags ) {
		// Both flags are set to true for every name; the caller's array is filled in place and
		// returned, so it needs at least two entries.
		flags[1] = true;
		flags[0] = true;
		return flags;
	}

	@Override
	public void doLayout( String name ) {
		Component c = findComponent( name );
		if( c != null )
			c.doLayout();
	}

	@Override
	public void setVisible( String name, boolean b ) {
		Component c = findComponent( name );
		if( c != null )
			c.setVisible( b );
	}

	@Override
	public void repaint2( String name ) {
		Component c = findComponent( name );
		// The named component only has to exist; the whole root component is repainted, not just
		// that component.
		if( c != null )
			formHost.getRootComponent().repaint();
	}

	@Override
	public Shape getComponentShape( String name ) {
		Component c = findComponent( name );
		if( c == null )
			return null;

		// compute shape of component within the root component
		Rectangle shape = new Rectangle( 0, 0, c.getWidth(), c.getHeight() );
		// Walks up to the root, adding each offset and clipping to each parent's size; for
		// example, a 100x40 component at (90,10) in a 150x100 root becomes (90,10,60,40). If the
		// component is the root, the loop does not run and its full size is returned.
		for( ;
			c != formHost.getRootComponent(); // stop at the root component
			c = c.getParent() )
		{
			Container parent = c.getParent();
			// A null parent before the root is reached means the component is outside the root's
			// hierarchy.
			if( parent == null )
				return null; // component is not contained in root component

			shape.x += c.getX();
			shape.y += c.getY();
			SwingUtilities.computeIntersection( 0, 0, parent.getWidth(), parent.getHeight(), shape );
		}

		return shape;
	}

	@Override
	public String[] getLeafComponentNames( String name ) {
		FormComponent fc = findFormComponent( name );
		ArrayList<String> names = new ArrayList<>();
		collectLeafNames( fc, names );
		// An empty result becomes null; this covers unknown names and non-container components,
		// for which collectLeafNames returns at once.
		return names.isEmpty()
			? null
			: names.toArray( new String[names.size()] );
	}

	private void collectLeafNames( FormComponent fc, ArrayList<String> names ) {
		if( !(fc instanceof FormContainer) )
			return;

		// Depth-first: leaf children add their names, and other children are searched in turn,
		// adding nothing unless they are containers.
		for( FormComponent fcc : ((FormContainer)fc).getComponents() ) {
			if( FormComponentHelper.isLeafComponent( fcc ) )
				names.add( fcc.getName() );
			else
				collectLeafNames( fcc, names );
		}
	}

	private FormComponent findFormComponent( String name ) {
		return formHost.getModel().getFormComponent( name );
	}

	void registerComponent( String name, Component comp ) {
		if( componentMap == null )
			componentMap = new HashMap<>();

		componentMap.put( name, comp );
	}

	void unregisterComponent( String name ) {
		if( componentMap != null )
			componentMap.remove( name );
	}

	void renameComponent( String name, String newName ) {
		if( componentMap == null )
			return;

		// Renaming a name not in the map does nothing, and an entry already stored under newName
		// is replaced.
		Component comp = componentMap.remove( name );
		if( comp != null )
			componentMap.put( newName, comp );
	}

	private Component findComponent( String name ) {
		// search component in component map
		if( componentMap != null ) {
			// Registered components take precedence over the adapter lookup below.
			Component c = componentMap.get( name );
			if( c != null )
				return c;
		}

		// find component on demand if not in map
		FormComponent fc = findFormComponent( name );
		if( fc == null )
			return null;

		return ComponentAdapters.unwrapComponent( formHost.getComponentAdapter( fc ) );
	}
}
