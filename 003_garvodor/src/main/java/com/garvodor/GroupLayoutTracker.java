/*
 * Keeps one tracker per DesignContext, stored as a client property, that holds a GroupTable parsed
 * from the $horizontalGroup and $verticalGroup strings of every GroupLayout container in the form
 * model, plus the LayoutEngine and GapModel built on that table. GroupLayoutManager instances
 * register through attach and detach, and the tracker is disposed when the last one leaves.
 * Layout, form-model and preference events keep the table current: model batches trigger rebuild,
 * while renames and deletions edit the table and then re-encode the affected containers' strings
 * through refreshContainer. flushLayouts writes engine results back to the watched containers
 * without recording undo.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import org.jdesktop.layout.GroupLayout;

class GroupLayoutTracker
	implements FormChangeListener2, LayoutChangeListener, PreferenceChangeListener
{
	static {
		// Runs once when the class is loaded: it registers the image handler and wraps each listed
		// ThemeColors entry in a SwitchableColor that pairs the existing color with a fixed
		// alternative.
		ResourceHandler.register( new ResourceImageHandler() );

		ThemeColors.toolbarBackground = new SwitchableColor( ThemeColors.toolbarBackground, new Color( 80, 83, 85 ) );
		ThemeColors.panelBackground = new SwitchableColor( ThemeColors.panelBackground, new Color( 70, 73, 75 ) );
		ThemeColors.hoverBackground = new SwitchableColor( ThemeColors.hoverBackground, new Color( 90, 93, 95 ) );
		ThemeColors.pressedBackground = new SwitchableColor( ThemeColors.pressedBackground, new Color( 100, 103, 105 ) );
		ThemeColors.selectionBackground = new SwitchableColor( ThemeColors.selectionBackground, new Color( 95, 98, 100 ) );
	}

	/**
	 * Key under which the tracker is stored on its DesignContext; find, getOrCreate and dispose
	 * all use it, so it is the only link from a context to its tracker.
	 */
	static final private String clientPropertyKey = "__GroupLayoutInfo__";

	static private final String horizontalGroupKey = "$horizontalGroup";
	static private final String verticalGroupKey = "$verticalGroup";

	/**
	 * The tracker is shared by every layout manager of the same DesignContext; watchers is a set,
	 * so attaching the same manager twice records it once.
	 */
	static GroupLayoutTracker attach( GroupLayoutManager layoutManager ) {
		GroupLayoutTracker gli = getOrCreate( layoutManager.getDesigner().getDesigner() );
		gli.watchers.add( layoutManager );
		return gli;
	}

	/**
	 * A detach for a context with no tracker does nothing, so detach may be called more often than
	 * attach.
	 */
	static void detach( GroupLayoutManager layoutManager ) {
		DesignContext designContext = layoutManager.getDesigner().getDesigner();
		GroupLayoutTracker gli = find( designContext );
		if( gli == null )
			return;

		gli.watchers.remove( layoutManager );
		// The tracker lives only while at least one manager watches it; removing the last one also
		// unregisters all three listeners.
		if( gli.watchers.isEmpty() )
			dispose( designContext );
	}

	/**
	 * The constructor parses the whole model before the tracker is stored, so a second lookup for
	 * the same context returns the same tracker instead of building another.
	 */
	static GroupLayoutTracker getOrCreate( DesignContext designContext ) {
		GroupLayoutTracker gli = find( designContext );
		if( gli == null ) {
			gli = new GroupLayoutTracker( designContext );
			designContext.putClientProperty( clientPropertyKey, gli );
		}
		return gli;
	}

	static void dispose( DesignContext designContext ) {
		GroupLayoutTracker gli = find( designContext );
		if( gli != null ) {
			gli.removeListeners();
			designContext.putClientProperty( clientPropertyKey, null );
		}
	}

	/**
	 * Returns null when no tracker is attached; the cast assumes nothing else stores a value under
	 * this key.
	 */
	private static GroupLayoutTracker find( DesignContext designContext ) {
		return (GroupLayoutTracker) designContext.getClientProperty( clientPropertyKey );
	}

	private final DesignContext designContext;
	/**
	 * Managers whose containers flushLayouts writes back to; an empty set triggers dispose in
	 * detach.
	 */
	private final HashSet<GroupLayoutManager> watchers = new HashSet<>();
	/**
	 * Replaced, not cleared, by each rebuild that goes through, as are layoutEngine and gapModel,
	 * so callers should read these fields again after any model change instead of caching them.
	 */
	GroupTable layoutTable;
	LayoutEngine layoutEngine;
	GapModel gapModel;
	/**
	 * Snapshot of the GroupLayout containers and their strings from the last rebuild, compared
	 * against a fresh collection to skip unchanged rebuilds.
	 */
	private ContainerLayoutInfo[] lastComponents;
	private HashMap<String,String> symbolMap;

	private GroupLayoutTracker( DesignContext designContext ) {
		this.designContext = designContext;

		// A forced first rebuild is needed because lastComponents is still null; it fills the
		// table before any listener can fire.
		rebuild( true );

		designContext.addLayoutChangeListener( this );
		FormEventDispatcher.forModel( designContext.getFormModel() ).addChangeListener( this );
		AppContext.preferences().addPreferenceChangeListener( this );
	}

	private void removeListeners() {
		designContext.removeLayoutChangeListener( this );
		FormEventDispatcher.forModel( designContext.getFormModel() ).removeChangeListener( this );
		AppContext.preferences().removePreferenceChangeListener( this );
	}

	/**
	 * Collects containers on every call, but replaces the table only when forced or when the
	 * collected array differs element-wise from the previous one.
	 */
	void rebuild( boolean force ) {
		ContainerLayoutInfo[] newLastComponents = collectGroupContainers();
		if( !force && Arrays.equals( lastComponents, newLastComponents ) )
			return;

		layoutTable = new GroupTable();
		layoutTable.setTracking( false );
		lastComponents = newLastComponents;
		// Parses from the last collected container to the first; parseElement attaches a component
		// group to the first group that names it while it is unowned, so this order decides
		// ownership when one name appears in several containers' strings.
		for( int i = newLastComponents.length - 1; i >= 0; i-- ) {
			ContainerLayoutInfo cdx = lastComponents[i];
			LayoutStringCodec.parseGroup( layoutTable, cdx.container.getName(),
				cdx.horizontalGroup, cdx.verticalGroup );
		}

		// A new engine is built for every new table, so the current show-gaps preference is
		// applied again here.
		gapModel = new GapModel( designContext );
		layoutEngine = new LayoutEngine( layoutTable, gapModel );
		layoutEngine.setShowGaps( GroupLayoutManager.showGaps() );
	}

	private ContainerLayoutInfo[] collectGroupContainers() {
		ArrayList<ContainerLayoutInfo> list = new ArrayList<>();

		// The visitor returns true in every case, so the walk covers the whole model; only
		// containers whose layout class is exactly GroupLayout are collected.
		designContext.getFormModel().accept( (FormComponentVisitor) component -> {
			if( !(component instanceof FormContainer) )
				return true; // continue

			FormContainer container = (FormContainer) component;
			FormLayoutManager layout = container.getLayout();
			if( layout == null || layout.getLayoutClass() != GroupLayout.class )
				return true; // continue

			String horizontalGroup = layout.getPropertyString( horizontalGroupKey );
			String verticalGroup = layout.getPropertyString( verticalGroupKey );
			list.add( new ContainerLayoutInfo( container, horizontalGroup, verticalGroup ) );
			return true; // continue
		} );

		return list.toArray( new ContainerLayoutInfo[list.size()] );
	}

	void refreshContainer( FormContainer container ) {
		refreshContainerAndChildren( container, true );
	}

	/**
	 * Returns without effect for a null container, a non-GroupLayout container or a container with
	 * no group in the table.
	 */
	void refreshContainerAndChildren( FormContainer container, boolean children ) {
		if( container == null )
			return;

		// get container layout manager
		FormLayoutManager layout = container.getLayout();
		if( layout == null || layout.getLayoutClass() != GroupLayout.class )
			return;

		// calculate new horizontal and vertical group strings
		GroupDef group = layoutTable.findGroup( container.getName() );
		if( group == null )
			return;

		// Both strings are encoded before the row check, but a group with no rows leaves the
		// stored properties untouched, so an emptied group never blanks a container's strings.
		String newHorizontalGroup = LayoutStringCodec.encodeHorizontal( group );
		String newVerticalGroup = LayoutStringCodec.encodeVertical( group );
		// Each property is written only when its string differs, so unchanged groups produce no
		// property change.
		if( group.getRowCount() == 0 )
			return;

		// set horizontal and vertical group strings
		if( !StringUtils.equal( newHorizontalGroup, layout.getPropertyString( horizontalGroupKey ) ) )
			layout.setPropertyString( horizontalGroupKey, newHorizontalGroup );
		if( !StringUtils.equal( newVerticalGroup, layout.getPropertyString( verticalGroupKey ) ) )
			layout.setPropertyString( verticalGroupKey, newVerticalGroup );

		// The children flag affects only this level: nested containers go through
		// refreshContainer, which always passes true, so with true the whole subtree of
		// GroupLayout containers is re-encoded.
		if( children ) {
			int count = container.getComponentCount();
			for( int i = 0; i < count; i++ ) {
				FormComponent child = container.getComponent( i );
				if( child instanceof FormContainer )
					refreshContainer( (FormContainer) child );
			}
		}
	}

	/**
	 * Writes the groups of a container that components leave (they are already placed in
	 * their new container) back to its group strings.
	 */
	void removeGroups( FormContainer container ) {
		layoutEngine.flush();
		refreshContainer( container );
	}

	/**
	 * Flushes pending layout changes of the layout engine and updates the
	 * $horizontalGroup and $verticalGroup properties of the watched containers.
	 */
	void flushLayouts() {
		layoutEngine.flush();

		// Only watched containers are written here; other GroupLayout containers in the table are
		// updated through refreshContainer.
		for( GroupLayoutManager layoutManager : watchers ) {
			FormContainer container = layoutManager.getContainer();

			FormLayoutManager layout = container.getLayout();
			if( layout.getLayoutClass() != GroupLayout.class )
				continue;

			GroupDef group = layoutTable.findGroup( container.getName() );
			if( group == null )
				continue;
			String horizontalGroup = LayoutStringCodec.encodeHorizontal( group );
			String verticalGroup = LayoutStringCodec.encodeVertical( group );
			String currentHorizontalGroup = layout.getPropertyString( horizontalGroupKey );
			String currentVerticalGroup = layout.getPropertyString( verticalGroupKey );

			// For example, when only the vertical string changed, the block below writes just
			// $verticalGroup.
			if( StringUtils.equal( horizontalGroup, currentHorizontalGroup ) &&
				StringUtils.equal( verticalGroup, currentVerticalGroup ) )
			{
				// groups are already up-to-date
				continue;
			}

			// update the group properties without recording undo
			// and with event dispatching suppressed
			FormModel formModel = designContext.getFormModel();
			FormEventDispatcher fc = FormEventDispatcher.forModel( formModel );
			// Undo recording and event suppression are restored in the finally block in reverse
			// order, so an exception while setting a property cannot leave the model silent or
			// without undo.
			boolean oldUndoEnabled = formModel.setUndoRecording( false );
			boolean oldActive = fc.setSuppressed( true );
			try {
				if( !StringUtils.equal( horizontalGroup, currentHorizontalGroup ) )
					layout.setPropertyString( horizontalGroupKey, horizontalGroup );
				if( !StringUtils.equal( verticalGroup, currentVerticalGroup ) )
					layout.setPropertyString( verticalGroupKey, verticalGroup );
			} finally {
				fc.setSuppressed( oldActive );
				formModel.setUndoRecording( oldUndoEnabled );
			}
		}
	}

	/**
	 * Component tooltips come from the engine's current state (index 0 first, index 1 second) and
	 * only the gap tooltip depends on p. With first "A", second "B" and gap "G" the result is
	 * "<html>G<br>A<br>B</html>"; a single plain text is returned without markup.
	 */
	String tooltipAt( Point p ) {
		String[] compTooltips = layoutEngine.getComponentTooltips();
		String tooltip = null;
		if( compTooltips[0] != null )
			tooltip = lookupSymbol( compTooltips[0] );
		if( compTooltips[1] != null ) {
			String verticalTooltip = lookupSymbol( compTooltips[1] );
			if( verticalTooltip != null ) {
				if( tooltip != null ) {
					tooltip = "<html>" + StringUtils.escapeHtml( tooltip ) + "<br>" +
						StringUtils.escapeHtml( verticalTooltip ) + "</html>";
				} else
					tooltip = verticalTooltip;
			}
		}

		String gapTooltip = layoutEngine.getGapTooltip( p );
		if( gapTooltip != null ) {
			if( tooltip != null ) {
				// When the existing tooltip is already HTML, its leading <html> is stripped and
				// the rest appended as is; otherwise it is escaped and closed here.
				tooltip = "<html>" + StringUtils.escapeHtml( gapTooltip ) + "<br>" +
					((tooltip.startsWith( "<html>" ))
					? tooltip.substring( "<html>".length() )
					: StringUtils.escapeHtml( tooltip ).concat( "</html>" ));
			} else
				tooltip = gapTooltip;
		}

		return tooltip;
	}

	private String lookupSymbol( String key ) {
		// Built lazily on first use and kept for the tracker's lifetime; a key with no entry
		// yields null and that tooltip part is dropped.
		if( symbolMap == null ) {
			symbolMap = new HashMap<>();
			// text table entries from 256 on are key/value pairs
			for( int i = 0, count = GroupLayoutText.getGroupSize( 256 ); i < count; i += 2 ) {
				symbolMap.put( GroupLayoutText.getText( 256 + i ),
					GroupLayoutText.getText( 256 + i + 1 ) );
			}
		}
		return symbolMap.get( key );
	}

	//---- interface LayoutChangeListener ---------------------------------------

	@Override
	public void handleChange( ChangeEvent2 event ) {
		// Only change types 1 and 2 are handled; type 1 carries a component array and type 2 an
		// old and a new component.
		switch( event.getChangeType() ) {
			case 1:
				refreshComponents( event.getComponents() );
				break;
			case 2:
				renameComponent( event.getOldComponent(), event.getNewComponent() );
				break;
		}
	}

	/**
	 * The components (that an action is about to delete) and the unowned groups of their children
	 * leave the groups first; then refreshContainer writes their containers' strings without them.
	 */
	private void refreshComponents( FormComponent[] components ) {
		// take the components and unowned child groups out of the groups
		for( FormComponent component : components ) {
			// Each deleted component's group and every unowned group found anywhere in its subtree
			// go through ensureGroup before any container is re-encoded, so the written strings no
			// longer mention them.
			layoutTable.ensureGroup( component.getName(), true );

			component.accept( child -> {
				GroupDef childGroup = layoutTable.findGroup( child.getName() );
				if( childGroup != null && childGroup.getOwner() == null )
					layoutTable.ensureGroup( child.getName(), true );
				return true; // continue
			} );
		}

		// refresh containers of the components
		for( int i = 0; i < components.length; i++ ) {
			FormComponent component = components[i];
			FormContainer container = component.getParent();

			// check whether we refreshed the container already
			boolean found = false;
			// Linear scan of earlier entries so each parent container is refreshed only once: for
			// a and b in P and c in Q, P is refreshed at a, skipped at b, and Q is refreshed at c.
			for( int j = 0; j < i; j++ ) {
				if( components[j].getParent() == container ) {
					found = true;
					break;
				}
			}
			if( found )
				continue;

			// A top-level component may have a null parent here; refreshContainerAndChildren
			// ignores null.
			refreshContainer( container );
		}
	}

	private void renameComponent( FormComponent oldComponent, FormComponent newComponent ) {
		// The group is renamed before the parent is re-encoded, so the written strings carry the
		// new name; a component without a group is ignored.
		GroupDef group = layoutTable.findGroup( oldComponent.getName() );
		if( group == null )
			return;

		// rename component in group
		group.rename( newComponent.getName() );

		// refresh container $horizontalGroup and $verticalGroup properties
		refreshContainer( oldComponent.getParent() );
	}

	//---- interface FormChangeListener2 ----------------------------------------

	@Override
	public void onChange( FormChangeEvent event ) {
		switch( event.getChangeType() ) {
			case 19:
				// Only name changes of type 19 that are recorded for undo are applied here; other
				// events of that type are left to onChanges.
				if( !event.isUndoRecording() || !"name".equals( event.getPropertyName() ) )
					break;

				String oldName = (String) event.getOldValue();
				if( oldName == null )
					break;

				// A null new value is passed to rename unchecked.
				GroupDef group = layoutTable.findGroup( oldName );
				if( group == null )
					break;

				// rename component in group
				group.rename( (String) event.getNewValue() );

				// refresh container $horizontalGroup and $verticalGroup properties
				refreshContainer( event.getComponent().getParent() );
				break;
		}
	}

	@Override
	public void onChanges( FormChangeEvent[] events ) {
		// Flags are gathered across the whole batch so rebuild runs at most once per batch, forced
		// if any single event requires it.
		boolean rebuild = false;
		boolean force = false;
		for( FormChangeEvent event : events ) {
			switch( event.getChangeType() ) {
				case 1:
				case 5:
				case 6:
				case 10:
				case 11:
				case 22:
					rebuild = true;
					break;

				// Type 19 always forces, so the table is reparsed even when the collected
				// containers compare equal.
				case 19:
					rebuild = true;
					force = true;
					break;

				// Type 23 forces only for a "size" change with a Dimension value on a component
				// whose parent is the FormRoot; other type 23 events request a rebuild that is
				// skipped when the containers are unchanged.
				case 23:
					rebuild = true;

					// force rebuild when the size of a top-level component changed
					if( "size".equals( event.getPropertyKey() ) &&
						event.getComponent().getParent() instanceof FormRoot &&
						event.getNewValue() instanceof Dimension )
					{
						force = true;
					}
					break;
			}
		}
		if( rebuild )
			rebuild( force );
	}

	//---- interface PreferenceChangeListener -----------------------------------

	@Override
	public void preferenceChange( PreferenceChangeEvent e ) {
		if( "grouplayout.showgaps".equals( e.getKey() ) ) {
			// apply the new setting later on the event dispatch thread and repaint
			EventQueue.invokeLater( () -> {
				layoutEngine.setShowGaps( GroupLayoutManager.showGaps() );
				designContext.repaint();
			} );
		}
	}
}
