package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;

import org.jdesktop.layout.GroupLayout;

/**
 * Converts a container to GroupLayout, computing the horizontal and
 * vertical group strings from the current bounds of its components.
 */
class GroupLayoutApplier {
	private final FormContainer container;
	private final FormDesignContext resolver;
	private final FormComponent[] components;
	private String horizontalGroup;
	private String verticalGroup;
	private Boolean autocreateContainerGaps;
	private Boolean autocreateGaps;
	private Boolean honorsVisibility;


	/**
	 * Convert {@code container} to use GroupLayout, reading bounds through
	 * the supplied resolver.
	 */
	static void applyTo( FormContainer container, FormDesignContext resolver ) {
		new GroupLayoutApplier( container, resolver ).applyLayout();
	}

	/**
	 * Components are captured once here and the layout is applied right away from these.
	 */
	private GroupLayoutApplier( FormContainer container, FormDesignContext resolver ) {
		this.container = container;
		this.resolver = resolver;
		this.components = container.getComponents();
	}

	/**
	 * Installs a GroupLayout on the container with the computed
	 * {@code $horizontalGroup} and {@code $verticalGroup} properties.
	 */
	private void applyLayout() {
		// The strings are computed from the current layout before the new layout manager replaces
		// it.
		computeGroupStrings();

		// replace layout manager
		FormLayoutManager layoutManager = new FormLayoutManager( GroupLayout.class );
		layoutManager.setPropertyString( "$horizontalGroup", horizontalGroup );
		layoutManager.setPropertyString( "$verticalGroup", verticalGroup );
		layoutManager.setProperty( "autocreateContainerGaps", autocreateContainerGaps );
		layoutManager.setProperty( "autocreateGaps", autocreateGaps );
		layoutManager.setProperty( "honorsVisibility", honorsVisibility );
		container.setLayout( layoutManager );
	}

	/**
	 * Compute the GroupLayout constraint strings that represent the
	 * current component rectangles.
	 */
	private void computeGroupStrings() {
		// get insets of container (if class JComponent)
		Component containerComp = NodeFactory.unwrapContainer( (ContainerNode) resolver.getLayoutInfo( container ) );
		// Bounds are shifted by the insets so positions are relative to the content area. For
		// example, x=15 with a left inset of 5 becomes 10. Other containers keep their raw bounds.
		Insets insets = (containerComp instanceof JComponent)
			? ((JComponent) containerComp).getInsets()
			: null;

		// collect rectangles of components
		HashMap<String,Rectangle> rectangles = new HashMap<>();
		for( FormComponent component : components ) {
			Component comp = NodeFactory.unwrapComponent(
				resolver.wrap( resolver.getLayoutInfo( component ) ) );
			Rectangle bounds = comp.getBounds();
			if( insets != null )
				bounds = new Rectangle( bounds.x - insets.left, bounds.y - insets.top, 
					bounds.width, bounds.height );
			// Rectangles are keyed by name, so a later component with the same name replaces the
			// earlier rectangle.
			rectangles.put( component.getName(), bounds );
		}

		// calculate groups
		GroupLayoutTracker gli = GroupLayoutTracker.getOrCreate( resolver.getLayoutContext() );

		// make sure that group for container exists
		String containerName = container.getName();
		// The container needs a root group in the table before its layout is calculated and its
		// strings are read back.
		if( !gli.layoutTable.hasGroup( containerName ) ) {
			GroupDef containerGroup = new GroupDef( containerName, true );
			gli.layoutTable.addGroup( containerGroup );
		}

		gli.layoutEngine.layoutContainer( rectangles, container.getName(), false );

		// get calculated horizontal and vertical layout strings
		GroupDef group = gli.layoutTable.findGroup( container.getName() );
		horizontalGroup = LayoutStringCodec.encodeHorizontal( group );
		verticalGroup = LayoutStringCodec.encodeVertical( group );
	}
}
