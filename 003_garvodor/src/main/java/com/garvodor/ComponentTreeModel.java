/*
 * Mirrors a form's component hierarchy as a Swing tree and keeps it in step through calls for
 * moves, removals, menu-bar changes and binding-group changes. Each container node orders its
 * children as an optional menu bar at index 0, then components, then a root's binding groups at
 * the end, with hasMenuBar and bindingCount describing those two edges. A map from each component
 * or group to its node must match the tree, so every node that is created is registered and every
 * node that is removed is forgotten. Edits typed into the tree go through the designer's name
 * validator before a component is renamed.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The model for the component tree.
 */
@SuppressWarnings( "serial" )
class ComponentTreeModel
	extends DefaultTreeModel
{
	/** designer context owning this tree */
	private DesignContext designer;
	/**
	 * Holds both ComponentNode2 and BindingGroupNode2 values, keyed by FormComponent or
	 * FormBindingGroup.
	 */
	private final HashMap<FormSelectable, TreeNode> nodesByComponent = new HashMap<FormSelectable, TreeNode>();

	ComponentTreeModel( DesignContext designer, FormContainer contentContainer ) {
		super( null );
		this.designer = designer;

		// With a null container the model has no root, and every later lookup simply finds no
		// node.
		if( contentContainer != null )
			setRoot( createNode( contentContainer ) );
	}

	/**
	 * Detach the model from designer context.
	 */
	void detach() {
		designer = null;
	}

	/**
	 * Create node and sub nodes for component.
	 */
	private ComponentNode2 createNode( FormComponent component ) {
		ComponentNode2 node = new ComponentNode2( component );
		// Registering each node lets the child check below skip components that already have a
		// node elsewhere.
		nodesByComponent.put( component, node );
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;

			// add menu-bar node
			if( container.getMenuBar() != null ) {
				node.add( createNode( container.getMenuBar() ) );
				// Set together with inserting at index 0, so that component positions can later be
				// shifted by one.
				node.hasMenuBar = true;
			}

			// add child nodes; a child whose node is still elsewhere in the tree is moved here by
			// the later events of the same batch (e.g. components nested in a new container)
			for( int i = 0, count = container.getComponentCount(); i < count; i++ ) {
				if( getNode( container.getComponent( i ) ) == null )
					node.add( createNode( container.getComponent( i ) ) );
			}
		}
		if( component instanceof FormRoot ) {
			FormBindingGroup[] groups = ((FormRoot) component).getBindingGroups();
			for( FormBindingGroup group : groups )
				node.add( createGroupNode( group ) );
			// The groups were appended last, so bindingCount marks how many trailing children are
			// groups.
			node.bindingCount = groups.length;
		}
		return node;
	}

	private BindingGroupNode2 createGroupNode( FormBindingGroup group ) {
		BindingGroupNode2 node = new BindingGroupNode2( group );
		nodesByComponent.put( group, node );
		return node;
	}

	ComponentNode2 getNode( FormComponent component ) {
		return (ComponentNode2) nodesByComponent.get( component );
	}

	BindingGroupNode2 getGroupNode( FormBindingGroup group ) {
		return (BindingGroupNode2) nodesByComponent.get( group );
	}

	TreeNode getNodeFor( FormSelectable s ) {
		return nodesByComponent.get( s );
	}

	javax.swing.tree.TreePath getPath( FormSelectable s ) {
		// getPathToRoot gives null for a selectable without a node, so the result is null as well.
		TreeNode[] nodes = getPathToRoot( getNodeFor( s ) );
		return (nodes != null)
			? new javax.swing.tree.TreePath( nodes )
			: null;
	}

	/**
	 * Selectables without a node are skipped, so the returned array may be shorter than the input.
	 */
	javax.swing.tree.TreePath[] getPaths( FormSelectable[] ss ) {
		ArrayList<javax.swing.tree.TreePath> paths = new ArrayList<>( ss.length );
		for( FormSelectable s : ss ) {
			TreeNode[] nodes = getPathToRoot( getNodeFor( s ) );
			if( nodes != null )
				paths.add( new javax.swing.tree.TreePath( nodes ) );
		}
		return paths.toArray( new javax.swing.tree.TreePath[paths.size()] );
	}

	/**
	 * Move the specified component to the specified parent, at the specified
	 * location.
	 */
	void moveComponent( FormComponent component, FormContainer parent, int pos ) {
		// ignore detached components
		if( component.getModel() == null )
			return;

		ComponentNode2 node = getNode( component );
		ComponentNode2 parentNode = getNode( parent );
		if( parentNode != null ) {
			// Positions given by callers count components only; skipping the menu bar at index 0
			// turns pos 0 into child 1.
			if( parentNode.hasMenuBar )
				pos++;

			// A node already under parentNode is left where it is; only a missing node or one
			// under another parent is inserted at pos.
			if( node == null )
				insertNodeInto( createNode( component ), parentNode, pos );
			else if( node.getParent() != parentNode ) {
				removeNodeFromParent( node );
				insertNodeInto( node, parentNode, pos );
			}
		}
	}

	void removeComponent( FormComponent component ) {
		ComponentNode2 node = getNode( component );
		if( node != null ) {
			removeNodeFromParent( node );
			// Runs after detaching, and walks the removed subtree's children to drop their map
			// entries too.
			forgetNodes( node );
		}
	}

	/**
	 * Forget all components and binding groups managed by the specified node.
	 */
	private void forgetNodes( ComponentNode2 node ) {
		nodesByComponent.remove( node.getComponent() );

		int count = node.getChildCount();
		for( int i = 0; i < count; i++ ) {
			// Binding-group nodes have no children, so only their own entry is removed.
			TreeNode child = node.getChildAt( i );

			if( child instanceof ComponentNode2 )
				forgetNodes( (ComponentNode2) child );
			else if( child instanceof BindingGroupNode2 )
				nodesByComponent.remove( ((BindingGroupNode2)child).getGroup() );
		}
	}

	void updateMenuBar( FormComponent component ) {
		ComponentNode2 parentNode = getNode( component );
		if( parentNode != null) {
			// remove and forget (old) menu-bar node
			if( parentNode.hasMenuBar ) {
				parentNode.hasMenuBar = false;
				// The cast relies on the menu-bar node always sitting at child index 0 when
				// hasMenuBar is set.
				ComponentNode2 oldMenuBarNode = (ComponentNode2) parentNode.getChildAt( 0 );
				removeNodeFromParent( oldMenuBarNode );
				forgetNodes( oldMenuBarNode );
			}

			// add node for new menu-bar
			FormContainer menuBar = ((FormContainer) component).getMenuBar();
			// Assumes component is a FormContainer; a null menu bar just leaves the node without
			// one.
			if( menuBar != null ) {
				parentNode.hasMenuBar = true;
				insertNodeInto( createNode( menuBar ), parentNode, 0 );
			}
		}
	}

	void componentChanged( FormComponent component ) {
		ComponentNode2 node = getNode( component );
		if( node != null )
			nodeChanged( node );
	}

	void insertBindingGroup( FormBindingGroup group, int index ) {
		ComponentNode2 rootNode = getNode( group.getRoot() );
		BindingGroupNode2 groupNode = getGroupNode( group );
		if( rootNode != null ) {
			// Shifts the group index past all non-group children: with a menu bar, three
			// components and two groups (6 children), index 0 becomes 4.
			index += rootNode.getChildCount() - rootNode.bindingCount;

			if( groupNode == null ) {
				insertNodeInto( createGroupNode( group ), rootNode, index );
				rootNode.bindingCount++;
			} else if( groupNode.getParent() != rootNode ) {
				((ComponentNode2)groupNode.getParent()).bindingCount--;
				// Moving a group between roots decrements the old root's count and increments the
				// new one's, keeping each bindingCount equal to its trailing groups.
				removeNodeFromParent( groupNode );
				insertNodeInto( groupNode, rootNode, index );
				rootNode.bindingCount++;
			}
		}
	}

	void removeBindingGroup( FormBindingGroup group ) {
		BindingGroupNode2 groupNode = getGroupNode( group );
		if( groupNode != null ) {
			((ComponentNode2)groupNode.getParent()).bindingCount--;
			removeNodeFromParent( groupNode );
			// Only the group's entry is dropped, since group nodes have no children to forget.
			nodesByComponent.remove( group );
		}
	}

	void bindingGroupChanged( FormBindingGroup group ) {
		BindingGroupNode2 node = getGroupNode( group );
		if( node != null )
			nodeChanged( node );
	}

	/**
	 * The root component's node cannot be renamed; group nodes always can, and any other node
	 * cannot.
	 */
	boolean isEditable( javax.swing.tree.TreePath treePath ) {
		Object node = treePath.getLastPathComponent();
		if( node instanceof ComponentNode2 )
			return !(((ComponentNode2)node).getComponent() instanceof FormRoot);
		else if( node instanceof BindingGroupNode2 )
			return true;
		else
			return false;
	}

	Object getNodeName( TreeNode node ) {
		if( node instanceof ComponentNode2 )
			return ((ComponentNode2)node).getComponent().getName();
		else if( node instanceof BindingGroupNode2 )
			return ((BindingGroupNode2)node).getGroup().getName();
		else
			return node;
	}

	/**
	 * Only validates the name against the designer's validator and lets its exception propagate;
	 * an unchanged name is not checked, and nothing is renamed here.
	 */
	void setNodeName( TreeNode node, String name ) {
		if( node instanceof ComponentNode2 ) {
			FormComponent comp = ((ComponentNode2)node).getComponent();
			if( !name.equals( comp.getName() ) ) {
				DesignContext d = designer;
				d.getNameValidator().checkName(
					name,
					comp.getParent() instanceof FormRoot );
			}
		} else if( node instanceof BindingGroupNode2 &&
				   !name.equals( ((BindingGroupNode2)node).getGroup().getName() ) )
		{
			DesignContext d = designer;
			d.getNameValidator().checkName(
				name,
				false );
		}
	}

	@Override
	public void valueForPathChanged( javax.swing.tree.TreePath treePath, Object newValue ) {
		// Ignores non-text edits and any edit while the designer is not editable.
		if( !(newValue instanceof String) || !designer.isEditable() )
			return;

		TreeNode node = (TreeNode) treePath.getLastPathComponent();
		if( node instanceof ComponentNode2 ) {
			FormComponent comp = ((ComponentNode2)node).getComponent();
			String oldName = comp.getName();
			String newName = (String) newValue;
			if( newName.equals( oldName ) )
				return;

			// check name
			try {
				DesignContext d = designer;
				d.getNameValidator().checkName(
					newName,
					comp.getParent() instanceof FormRoot );
			} catch( IllegalArgumentException ex ) {
				// The validator's message is shown to the user and the component keeps its old
				// name.
				Dialogs.showError( designer, Messages4.getString( 9222 ), ex.getMessage() );
				return;
			}

			// set new name
			comp.setName( newName );
		} else if( node instanceof BindingGroupNode2 ) {
			// For binding groups the new name goes straight to the "name" property, without the
			// validator check used for components.
			FormBindingGroup group = ((BindingGroupNode2)node).getGroup();
			String oldName = group.getName();
			String newName = (String) newValue;
			if( newName.equals( oldName ) )
				return;

			// set new name
			group.setProperty( "name", newName );
		}
	}

	/** Returns the component of the given component node, otherwise <code>null</code>. */
	static FormComponent componentOf( Object path ) {
		return (path instanceof ComponentNode2)
			? ((ComponentNode2)path).getComponent()
			: null;
	}
}
