/*
 * Collects renames for the nodes of a NodeTree in pendingNames without changing the nodes;
 * applyNames later writes them back on the event dispatch thread. renameAll renames ids that match
 * exactly and ids that NameUtils.hasPrefix accepts, while renameByPrefix uses a start test that
 * can ignore case. snapshotNames records the current ids of the same nodes, so they can be kept
 * before applying.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Applies rename operations to all nodes in a {@link NodeTree}.
 * All renames are accumulated in {@link #pendingNames} and applied later.
 *
 */
public class ComponentRenamer
	implements Renamer
{
	public final NodeTree root;
	public final HashMap<NamedNode,String> pendingNames = new HashMap<>();

	ComponentRenamer( NodeTree root ) {
		this.root = root;
	}

	@Override
	public void renameAll( String from, String to ) {
		forEachNode( node -> {
			String oldName = node.getId();

			// exact match
			if( from.equals( oldName ) ) {
				recordName( node, to );
				return;
			}

			// prefix
			if( NameUtils.hasPrefix( oldName, from ) ) {
				// The part after from.length() is kept, e.g. from "btn", to "button" and id
				// "btnOk" give "buttonOk" when hasPrefix accepts that id.
				String newName = to.concat( oldName.substring( from.length() ) );
				recordName( node, newName );
				return;
			}
		} );
	}

	@Override
	public void renameByPrefix( String from, String to, boolean caseSensitive ) {
		forEachNode( node -> {
			String oldName = node.getId();

			// prefix
			if( NameUtils.startsWith( oldName, from, caseSensitive ) ) {
				// With case-insensitive matching, the id's own text after the prefix is kept, e.g.
				// from "LBL", to "label" and id "lblName" give "labelName".
				String newName = to.concat( oldName.substring( from.length() ) );
				recordName( node, newName );
				return;
			}
		} );
	}

	private void recordName( NamedNode component, String newName ) {
		// The map is keyed by node, so a later rename of the same node replaces the pending name
		// recorded for it earlier.
		pendingNames.put( component, newName );
	}

	@Override
	public boolean hasChanges() {
		return !pendingNames.isEmpty();
	}

	private void forEachNode( Consumer<NamedNode> callback ) {
		for( NodeGroup parent : root.getGroups() )
			for( NamedNode node : parent.getNodes() )
				callback.accept( node );
	}

	/**
	 * Returns true at the first node whose id passes the test, and false when the tree has no
	 * groups or no nodes.
	 */
	static boolean anyNodeMatches( NodeTree root, Predicate<String> test ) {
		for( NodeGroup parent : root.getGroups() )
			for( NamedNode node : parent.getNodes() )
				if( test.test( node.getId() ) )
					return true;
		return false;
	}

	public static void applyNames( HashMap<NamedNode,String> pendingNames ) {
		assert EventQueue.isDispatchThread();

		for( Map.Entry<NamedNode,String> e : pendingNames.entrySet() ) {
			NamedNode component = e.getKey();
			String newName = e.getValue();

			// update name if it is still derived from the old id
			if( StringUtils.safeEquals( component.getName(), ArrayFinder.idToName( component.getId() ) ) )
				component.setName( ArrayFinder.idToName( newName ) );

			component.setId( newName );
		}
	}

	public static HashMap<NamedNode,String> snapshotNames( HashMap<NamedNode,String> pendingNames ) {
		HashMap<NamedNode,String> newNames = new HashMap<>();
		// Reads each node's id as it is now, so this must be called before applyNames to capture
		// the old ids.
		for( NamedNode component : pendingNames.keySet() )
			newNames.put( component, component.getId() );
		return newNames;
	}
}
