/*
 * Presents a three-level structure as a Swing tree model. A ComputedValue root holds ComponentNode
 * objects, and those hold FormComponentNode leaves. Child counts, lookups and names are answered
 * by checking the node's type, and any other node has no children and no name. The constructor
 * registers the model with the root, and every change event from the root sets modified and is
 * turned into the matching tree event. Names edited in the tree are written back through setName.
 */
package com.garvodor;

import javax.swing.tree.TreePath;

/**
 * Tree model with a {@link ComputedValue} root, {@link ComponentNode} children
 * and {@link FormComponentNode} grandchildren.
 */
class ComponentTreeModel
        extends AbstractTreeModel
        implements ChangeListener2
{
    final ComputedValue root;
    /**
     * Set by every change event and never cleared in this class.
     */
    boolean modified;

    ComponentTreeModel(ComputedValue root) {
        this.root = root;
        root.addChangeListener( this );
    }

    //---- AbstractTreeModel ---------------------------------------------

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node is a leaf exactly when it reports no children, so an empty ComponentNode also
        // shows as a leaf.
        return getChildCount( node ) == 0;
    }

    @Override
    public int getChildCount(Object parent) {
        if (parent instanceof ComputedValue )
            return ((ComputedValue) parent).getNodeCount();
        else if (parent instanceof ComponentNode)
            return ((ComponentNode) parent).getChildCount();
        return 0;
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (parent instanceof ComputedValue )
            return ((ComputedValue) parent).getNode( index );

        if (parent instanceof ComponentNode)
            return ((ComponentNode) parent).getChild( index );

        return null;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // child is cast to ComponentNode or FormComponentNode according to the parent's type, so
        // it must be of that type.
        if (parent == null || child == null)
            return -1;

        if (parent instanceof ComputedValue ) {
            return ((ComputedValue) parent).indexOfNode( (ComponentNode) child );
        } else if (parent instanceof ComponentNode) {
            return ((ComponentNode)parent).indexOfChild( (FormComponentNode) child );
        }

        return -1;
    }

    Object getNodeName( Object node ) {
        if (node instanceof ComputedValue )
            return ((ComputedValue)node).getName();

        if (node instanceof ComponentNode)
            return ((ComponentNode) node).getName();

        if (node instanceof FormComponentNode)
            return ((FormComponentNode) node).getName();

        return null;
    }

    @Override
    public void valueForPathChanged(TreePath treePath, Object another) {
        // An empty name is ignored; the value is cast to String, so the editor must supply text.
        if (((String) another).length() == 0)
            return;

        Object leaf = treePath.getLastPathComponent();

        // Only leaves of the three known types are renamed; any other leaf is left unchanged.
        if (leaf instanceof ComputedValue)
            ((ComputedValue)leaf).setName( (String) another );

        if (leaf instanceof ComponentNode)
            ((ComponentNode)leaf).setName( (String) another );

        if (leaf instanceof FormComponentNode)
            ((FormComponentNode)leaf).setName( (String) another );
    }

    //---- interface ChangeListener2 -----------------------------------

    @Override
    public void onChanged( ChangeEvent2 e2 ) {
        modified = true;

        // Types 0 to 3 report changes among the root's direct children at e2.getIndex(), and type
        // 0 reports the whole structure without indices. Types 4 to 6 report changes among the
        // children of e2.getElement(). Any other type only sets modified.
        switch (e2.getType()) {
            case 0:
                fireTreeStructureChanged( new Object[] {root}, null );
                break;

            case 1:
                fireTreeNodesInserted( new Object[] {root}, new int[] {e2.getIndex()} );
                break;

            case 2:
                fireTreeNodesChanged( new Object[] {root}, new int[] {e2.getIndex()}, new Object[] {e2.getElement()} );
                break;

            case 3:
                fireTreeStructureChanged( new Object[] {root}, new int[] {e2.getIndex()} );
                break;

            case 4:
                fireTreeNodesInserted( new Object[] {root, e2.getElement()}, new int[] {e2.getIndex()} );
                break;

            case 5:
                fireTreeNodesChanged( new Object[] {root, e2.getElement()}, new int[] {e2.getIndex()}, new Object[] {e2.getChild()} );
                break;

            case 6:
                fireTreeStructureChanged( new Object[] {root, e2.getElement()}, new int[] {e2.getIndex()} );
                break;
        }
    }
}
