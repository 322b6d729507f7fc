/*
 * Restructures a layout tree so that a chosen set of components line up on one axis. resolveGroup
 * drives the work in a fixed order. markEdges first flags, with 64 and 128, the elements on the
 * leading or trailing edge around each component. collapseGroup then splits parallel groups
 * flagged on both edges into leading, both and trailing parallel groups, and buildSequence turns
 * each component's row into a new sequence with copied or new gaps. Finally adjustPadding re-pads
 * the elements set aside, and alignComponents puts the first or last component under each parent
 * into one aligned parallel group. Most tree edits go through the shared GroupTable, and the
 * LayoutEngine is told of moved components and of the changed group at the end.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Aligns a set of components by restructuring the group hierarchy
 * around them.
 */
class LayoutResolver
    implements LayoutStrategy
{
    /**
     * Engine told when a component moves and when the final group changes; it also inserts the
     * extra elements that alignComponents collects around an aligned group.
     */
    private LayoutEngine placer;
    /**
     * Table through which flags, sizes, alignments and parent/child links are changed; most edits
     * in this class go through it rather than through the elements themselves.
     */
    private GroupTable constraints;
    /**
     * Callback that decides how a component inside a sequence is aligned, makes elements resizable
     * and adds elements to the aligned group.
     */
    private LayoutListener listener;

    /**
     * Stores the three collaborators as given; none is checked for null, so a missing one only
     * fails when a method first calls it.
     */
    LayoutResolver( LayoutEngine placer, GroupTable constraints,
                    LayoutListener listener )
    {
        this.placer = placer;
        this.constraints = constraints;
        this.listener = listener;
    }

    /**
     * Aligns components along axis in fixed phases: edge marking, collapsing, rebuilding
     * sequences, padding, then (unless align is 2) edge alignment, then a change notice.
     * components must be non-empty, because buildSequence reads components[0], and must share a
     * common ancestor. The flags written by markEdges are read by collapseGroup, so the two may
     * not be reordered.
     */
    void resolveGroup( LayoutElement[] components, boolean leading,
                       int axis, int align )
    {
        // A sequential common ancestor is replaced by its parent, so the work starts from the
        // group that encloses the sequence.
        LayoutElement group = LayoutElement.commonAncestor( components );
        if ( group.isSequential() )
        {
            group = group.getParent();
        }

        // Mark the edges down the hierarchy
        markEdges( group, components );

        // Receives the children that collapseGroup finds on neither edge; they are detached there
        // and re-added with padding by adjustPadding.
        List pending = new LinkedList();
        // collapseGroup may replace group by the new group holding the children anchored at both
        // edges, so its result becomes the group that later steps work on.
        group = collapseGroup( group, pending, align, leading, axis, false );
        // One new sequence is built per component inside group; the returned list holds gaps that
        // are made resizable once alignment is done.
        List handles
            = buildSequence( components, group, align, leading );

        // Adjust the padding of the elements that were set aside
        LayoutElement parenting = LayoutElement.findAncestor( group, 103 );
        adjustPadding( parenting == null ? group : parenting, pending, axis );

        // With align 2 the rows were already built around a group alignment of 2, so no per-edge
        // alignment and no handle step happen.
        if ( align != 2 )
        {
            // Find the first and last aligned component below each parent
            Map componentStarts = new HashMap();
            Map componentEnds = new HashMap();
            LayoutElement cur, last;
            for ( int i = 0; i < components.length; i++ )
            {
                cur = components[i];
                last = cur.getParent();
                // A component directly in group becomes its own key, so each such component gets
                // its own start and end entry.
                if ( last == group ) {
                    last = cur;
                }

                LayoutElement curStart
                    = (LayoutElement) componentStarts.get( last );
                LayoutElement curEnd
                    = (LayoutElement) componentEnds.get( last );
                // A component replaces the stored start only if it comes earlier in the key's
                // child order, and the stored end only if it comes later; equal positions keep the
                // first one seen.
                if ( ( curStart == null )
                     || ( last.indexOf( curStart )
                          > last.indexOf( cur ) ) )
                {
                    componentStarts.put( last, cur );
                }
                if ( ( curEnd == null )
                     || ( last.indexOf( curEnd ) < last.indexOf( cur ) ) )
                {
                    componentEnds.put( last, cur );
                }
            }

            // The values are copied into arrays for alignComponents; both maps hold the same keys,
            // one entry per distinct key.
            LayoutElement[] starts = new LayoutElement[componentStarts.size()];
            LayoutElement[] ends = new LayoutElement[componentEnds.size()];
            int index = 0;
            for ( Iterator i = componentStarts.values().iterator();
                  i.hasNext(); )
            {
                starts[index++] = (LayoutElement) i.next();
            }
            index = 0;
            for ( Iterator i = componentEnds.values().iterator();
                  i.hasNext(); )
            {
                ends[index++] = (LayoutElement) i.next();
            }
            // With leading set, starts and their matching ends are aligned two-sided; otherwise
            // only the starts (align 0) or the ends (align 1) are aligned, with no opposites.
            if ( leading )
            {
                alignComponents( starts, ends, true, axis, align );
            }
            else
            {
                alignComponents( ( align == 0 ) ? starts : ends,
                                 null, false, axis, align );
            }

            // Every handle gap collected by buildSequence is made resizable after alignment.
            for ( Iterator i = handles.iterator(); i.hasNext(); )
            {
                cur = (LayoutElement) i.next();
                listener.setResizable( cur, true );
            }
        }

        // The placer is told about the final group; the second argument is passed as null.
        placer.groupChanged( group, null );
    }

    /**
     * Sets 64 and 128 on group and on every element on the path from each component up to it. In a
     * sequence on that path, the subtrees of earlier siblings get only 64 and those of later
     * siblings only 128. Example: sequence [A, C, B] with component C gives A's subtree 64, B's
     * subtree 128 and C both. Flags are only set, never cleared, so marks from several components
     * add up, and an element can end with both flags from different components.
     */
    private void markEdges( LayoutElement group, LayoutElement[] components )
    {
        // 64 marks the leading edge, 128 the trailing edge
        constraints.setFlag( group, 64, true );
        constraints.setFlag( group, 128, true );

        for ( int i = 0; i < components.length; i++ )
        {
            LayoutElement element = components[i];

            // The walk stops at group, whose flags were set above; every component must lie below
            // group for the walk to end there.
            while ( element != group )
            {
                LayoutElement newNode = element.getParent();

                constraints.setFlag( element, 64, true );
                constraints.setFlag( element, 128, true );

                if ( newNode.isSequential() )
                {
                    // Siblings before the element face the leading edge,
                    //  siblings after it the trailing edge
                    int nodePos = newNode.indexOf( element );
                    for ( int j = 0; j < newNode.getChildCount(); j++ )
                    {
                        if ( j < nodePos )
                        {
                            markSubtree( newNode.getChild( j ), 64 );
                        }
                        else if ( j > nodePos )
                        {
                            markSubtree( newNode.getChild( j ), 128 );
                        }
                    }
                }

                element = newNode;
            }
        }
    }

    /**
     * Sets one edge flag on node and, for a group, on every descendant through recursion; the
     * other flag is left as it was.
     */
    private void markSubtree( LayoutElement node, int edge )
    {
        constraints.setFlag( node, edge, true );
        if ( node.isGroup() )
        {
            for ( Iterator i = node.childIterator(); i.hasNext(); )
            {
                markSubtree( (LayoutElement) i.next(), edge );
            }
        }
    }

    /**
     * Works bottom-up: every child is collapsed first, then a parallel group carrying both flags
     * is split. Its children are spread over three new parallel groups for leading-only, both and
     * trailing-only anchoring; sequential children are first cut into three sub-sequences, and
     * children with no flag go to pending. The three groups take the original's slot in its
     * parent. Returns the reattached both-group after a split, otherwise group unchanged; nested
     * is passed on as the contract switch for the both-group. Results of the recursive calls are
     * not used.
     */
    private LayoutElement collapseGroup( LayoutElement group,
                                         List<LayoutElement> pending,
                                         int align,
                                         boolean leading,
                                         int axis,
                                         boolean nested )
    {
        if ( group.isGroup() )
        {
            // Group sub-groups first
            for ( int i = group.getChildCount() - 1; i >= 0; i-- )
            {
                collapseGroup( group.getChild( i ), pending, align, leading,
                               axis, true );
            }

            // Only a parallel group on a component path for both edges is split; groups with one
            // or no flag stay as they are.
            if ( group.isParallel() && group.hasFlag( 64 )
                 && group.hasFlag( 128 ) )
            {
                // Parallel groups for children anchored at the leading edge,
                //  at both edges and at the trailing edge
                LayoutElement leadingGroup = new LayoutElement( 103 );
                constraints.setFlag( leadingGroup, 64, true );
                LayoutElement bothGroup = new LayoutElement( 103 );
                constraints.setFlag( bothGroup, 64, true );
                constraints.setFlag( bothGroup, 128, true );
                LayoutElement trailingGroup = new LayoutElement( 103 );
                constraints.setFlag( trailingGroup, 128, true );

                // Find what the anchor offsets are
                int contentStart = Short.MAX_VALUE;
                int contentEnd = Short.MIN_VALUE;
                int leadingEnd = Short.MIN_VALUE;
                int trailingStart = Short.MAX_VALUE;
                int contentSpan = 0;
                for ( Iterator it = group.childIterator(); it.hasNext(); )
                {
                    LayoutElement val = (LayoutElement) it.next();
                    boolean leadingAnchored = val.hasFlag( 64 );
                    boolean trailingAnchored = val.hasFlag( 128 );

                    LayoutElement leadingOnly = null;
                    LayoutElement firstBoth = null;
                    LayoutElement lastBoth = null;
                    LayoutElement trailingOnly = null;

                    // Inside a sequence on a component path, firstBoth and lastBoth become the
                    // first and last children with both flags. leadingOnly becomes the last
                    // leading-only child and trailingOnly the first trailing-only child, leaving
                    // out gaps whose preferred size is not -1.
                    if ( val.isSequential() && leadingAnchored && trailingAnchored )
                    {
                        for ( Iterator it2 = val.childIterator(); it2.hasNext(); )
                        {
                            LayoutElement nextNode = (LayoutElement) it2.next();
                            boolean nextLeadingAnchored = nextNode.hasFlag( 64 );
                            boolean nextTrailingAnchored = nextNode.hasFlag( 128 );

                            if ( nextLeadingAnchored )
                            {
                                if ( nextTrailingAnchored )
                                {
                                    if ( firstBoth == null )
                                    {
                                        firstBoth = nextNode;
                                    }
                                    lastBoth = nextNode;
                                    continue;
                                }
                                // A leading-only gap with a set preferred size is left out, so
                                // only real content or a gap with preferred size -1 counts toward
                                // leadingEnd.
                                if ( nextNode.isGap()
                                     && ( nextNode.getPrefSize() != -1 ) )
                                {
                                    continue;
                                }
                                leadingOnly = nextNode;
                                continue;
                            }
                            if ( ( nextTrailingAnchored )
                                 && ( trailingOnly == null )
                                 && ( ( !nextNode.isGap() )
                                      || ( nextNode.getPrefSize() == -1 ) ) )
                            {
                                trailingOnly = nextNode;
                            }
                        }
                    }
                    else if ( leadingAnchored )
                    {
                        if ( trailingAnchored )
                        {
                            firstBoth = val;
                            lastBoth = val;
                        }
                        else
                        {
                            leadingOnly = val;
                        }
                    }
                    else if ( trailingAnchored )
                    {
                        trailingOnly = val;
                    }

                    if ( leadingOnly != null )
                    {
                        leadingEnd = Math.max( leadingEnd,
                                               getBound( leadingOnly, axis, 1 ) );
                    }
                    // Example: a leading-only child ending at 40 and a both child spanning 30..90
                    // give leadingEnd 40, contentStart 30, contentEnd 90 and contentSpan 60.
                    if ( firstBoth != null )
                    {
                        int contentStartI = getBound( firstBoth, axis, 0 );
                        int contentEndI = getBound( lastBoth, axis, 1 );
                        int contentSpanI = contentEndI - contentStartI;

                        contentStart = Math.min( contentStart, contentStartI );
                        contentEnd = Math.max( contentEnd, contentEndI );
                        contentSpan = Math.max( contentSpan, contentSpanI );
                    }
                    if ( trailingOnly != null )
                    {
                        trailingStart = Math.min( trailingStart,
                                                  getBound( trailingOnly, axis, 0 ) );
                    }
                }

                // Distribute the children among the new groups
                for ( int ci = group.getChildCount() - 1; ci >= 0; ci-- )
                {
                    LayoutElement cur = group.getChild( ci );
                    // Each child leaves group here and ends either in pending or in one of the
                    // three new groups.
                    constraints.remove( cur );

                    if ( cur.isSequential() )
                    {
                        // A sequence with neither flag lies off every component path, so it is set
                        // aside whole.
                        if ( ( !cur.hasFlag( 64 ) )
                             && ( !cur.hasFlag( 128 ) ) )
                        {
                            pending.add( cur );
                        }
                        else
                        {
                            // Three new sequences receive this sequence's children by anchoring;
                            // each starts with the flags matching its role.
                            LayoutElement leadingSeq = new LayoutElement( 102 );
                            constraints.setFlag( leadingSeq, 64, true );
                            LayoutElement bothSeq = new LayoutElement( 102 );
                            constraints.setFlag( bothSeq, 64, true );
                            constraints.setFlag( bothSeq, 128, true );
                            LayoutElement trailingSeq = new LayoutElement( 102 );
                            constraints.setFlag( trailingSeq, 128, true );

                            // The bounds of every child along axis are recorded before any gap
                            // changes; the shifts below adjust these copies, which are then handed
                            // to setBounds for the sequence each child goes into.
                            int[] subNodeStarts = new int[cur.getChildCount()];
                            int[] subNodeEnds = new int[subNodeStarts.length];
                            for ( int j = 0; j < cur.getChildCount(); j++ )
                            {
                                LayoutElement outerCur = cur.getChild( j );
                                subNodeStarts[j] = getBound( outerCur, axis, 0 );
                                subNodeEnds[j] = getBound( outerCur, axis, 1 );
                            }

                            // After this loop leadingNoGap is the last leading-only child,
                            // trailingNoGap the first trailing-only child, and firstBothChild and
                            // lastBothChild bound the run of both-flagged children.
                            LayoutElement leadingNoGap = null;
                            LayoutElement trailingNoGap = null;
                            LayoutElement firstBothChild = null;
                            LayoutElement lastBothChild = null;
                            for ( int j = 0; j < cur.getChildCount(); j++ )
                            {
                                LayoutElement val = cur.getChild( j );
                                boolean leadingAnchored = val.hasFlag( 64 );
                                boolean trailingAnchored = val.hasFlag( 128 );

                                if ( leadingAnchored && ( !trailingAnchored ) )
                                {
                                    leadingNoGap = val;
                                }
                                if ( trailingAnchored
                                     && ( !leadingAnchored )
                                     && ( trailingNoGap == null ) )
                                {
                                    trailingNoGap = val;
                                }
                                if ( leadingAnchored && trailingAnchored )
                                {
                                    if ( firstBothChild == null )
                                    {
                                        firstBothChild = val;
                                    }
                                    lastBothChild = val;
                                }
                            }

                            // The advisors keep the children found for copying alignment, while
                            // the NoGap variables are cleared unless they hold a gap, so only gaps
                            // are resized below.
                            LayoutElement trailingAdvisor = trailingNoGap;
                            LayoutElement leadingAdvisor = leadingNoGap;
                            if ( trailingNoGap != null && !trailingNoGap.isGap() )
                            {
                                trailingNoGap = null;
                            }
                            if ( leadingNoGap != null && !leadingNoGap.isGap() )
                            {
                                leadingNoGap = null;
                            }

                            // Shrink the outer gaps so the content lines up
                            if ( align == 0 )
                            {
                                int excess = Math.max( 0, leadingEnd - contentStart );
                                int leadingShift
                                    = LayoutElement.resolveAlignment( firstBothChild ) == 0 ? excess : 0;
                                if ( leadingNoGap != null )
                                {
                                    int shift = applyGapShift( leadingNoGap,
                                                               getBound( firstBothChild, axis, 0 )
                                                               - contentStart - leadingShift );
                                    subNodeEnds[cur.indexOf( leadingNoGap )] -= shift;
                                }
                                int trailingShift
                                    = LayoutElement.resolveAlignment( lastBothChild ) == 0 ? excess : 0;
                                if ( trailingNoGap != null )
                                {
                                    int shift = applyGapShift( trailingNoGap,
                                                               contentSpan
                                                               - ( getBound( lastBothChild, axis, 1 ) - contentStart )
                                                               + trailingShift );
                                    subNodeStarts[cur.indexOf( trailingNoGap )] += shift;
                                }
                            }
                            // With align 1 the trailing gap shrinks so this sequence's
                            // both-content ends at contentEnd, and the leading gap so the content
                            // fills contentSpan; excess is how far both-content reaches past
                            // trailingStart.
                            if ( align == 1 )
                            {
                                int excess = Math.max( 0, contentEnd - trailingStart );
                                int trailingShift
                                    = LayoutElement.resolveAlignment( lastBothChild ) == 1 ? excess : 0;
                                if ( trailingNoGap != null )
                                {
                                    int shift = applyGapShift( trailingNoGap,
                                                               contentEnd
                                                               - getBound( lastBothChild, axis, 1 )
                                                               - trailingShift );
                                    subNodeStarts[cur.indexOf( trailingNoGap )] += shift;
                                }
                                int leadingShift
                                    = LayoutElement.resolveAlignment( firstBothChild ) == 1 ? excess : 0;
                                if ( leadingNoGap != null )
                                {
                                    int shift = applyGapShift( leadingNoGap,
                                                               contentSpan
                                                               - ( contentEnd - getBound( firstBothChild, axis, 0 ) )
                                                               + leadingShift );
                                    subNodeEnds[cur.indexOf( leadingNoGap )] -= shift;
                                }
                            }

                            // Each new sequence copies a 0 or 1 alignment from its representative
                            // child, if that child exists.
                            setAlignment( leadingSeq, leadingAdvisor );
                            setAlignment( bothSeq, firstBothChild );
                            setAlignment( trailingSeq, trailingAdvisor );

                            // Children are moved from the end, so the indexes still used into
                            // subNodeStarts and subNodeEnds keep matching the children left in
                            // cur.
                            for ( int j = cur.getChildCount() - 1; j >= 0; j-- )
                            {
                                LayoutElement val = cur.getChild( j );
                                boolean leadingAnchored = val.hasFlag( 64 );
                                boolean trailingAnchored = val.hasFlag( 128 );
                                // Every child carries a flag here: cur is either on a path, so
                                // markEdges marked all its children, or was marked whole by
                                // markSubtree.
                                assert leadingAnchored || trailingAnchored;

                                LayoutElement overwrite_node;
                                // A leading-only child goes to the leading sequence only when
                                // align is 0 or leading is set, and a trailing-only child to the
                                // trailing sequence only when align is 1 or leading; every other
                                // child joins the both sequence. Example: with align 1 and leading
                                // false, a leading-only child joins the both sequence.
                                if ( leadingAnchored && ( !trailingAnchored )
                                     && ( ( align == 0 ) || ( leading ) ) )
                                {
                                    overwrite_node = leadingSeq;
                                }
                                else if ( trailingAnchored && ( !leadingAnchored )
                                          && ( ( align == 1 ) || ( leading ) ) )
                                {
                                    overwrite_node = trailingSeq;
                                }
                                else
                                {
                                    overwrite_node = bothSeq;
                                }

                                setBounds( overwrite_node, axis,
                                           subNodeStarts[j], subNodeEnds[j] );
                                constraints.remove( val );
                                // Inserting at index 0 while walking backwards keeps the original
                                // child order in each new sequence.
                                constraints.add( val, overwrite_node, 0 );
                            }

                            // attachTo contracts, so an empty sequence is not attached at all and
                            // a one-child sequence is replaced by its child.
                            attachTo( leadingSeq, leadingGroup, 0 );
                            attachTo( bothSeq, bothGroup, 0 );
                            attachTo( trailingSeq, trailingGroup, 0 );
                        }
                    }
                    else
                    {
                        // A non-sequential child is routed by the same rules as sequence children,
                        // and the receiving group's bounds grow to cover it.
                        boolean leadingAnchored = cur.hasFlag( 64 );
                        boolean trailingAnchored = cur.hasFlag( 128 );

                        if ( ( !leadingAnchored )
                             && ( !trailingAnchored ) )
                        {
                            pending.add( cur );
                        }
                        else if ( leadingAnchored && ( !trailingAnchored )
                                  && ( ( align == 0 ) || leading ) )
                        {
                            constraints.add( cur, leadingGroup, 0 );
                            leadingGroup.getBounds().union( cur.getBounds() );
                        }
                        else if ( trailingAnchored
                                  && ( !leadingAnchored )
                                  && ( ( align == 1 ) || leading ) )
                        {
                            constraints.add( cur, trailingGroup, 0 );
                            trailingGroup.getBounds().union( cur.getBounds() );
                        }
                        else
                        {
                            constraints.add( cur, bothGroup, 0 );
                            bothGroup.getBounds().union( cur.getBounds() );
                        }
                    }
                }

                // The three groups take group's place, at the slot returned by removing group from
                // its parent; a group without a parent keeps its place and receives them at slot
                // 0.
                LayoutElement parent = group.getParent();
                int firstslot;
                if ( parent != null )
                {
                    firstslot = constraints.remove( group );
                }
                else
                {
                    parent = group;
                    firstslot = 0;
                }

                // The three groups follow one another along the axis, so a non-sequential parent
                // first gets a new sequence, flagged at both edges, at that slot.
                if ( !parent.isSequential() )
                {
                    // Insert a sequence to hold the new groups
                    LayoutElement wrapper = new LayoutElement( 102 );
                    constraints.setFlag( wrapper, 64, true );
                    constraints.setFlag( wrapper, 128, true );
                    constraints.add( wrapper, parent, firstslot );
                    firstslot = 0;
                    parent = wrapper;
                }

                // All three go in at the same slot with trailing first, so the final order is
                // leading, both, trailing. Only the both-group uses nested as its contract switch,
                // so at the top level it is attached without flattening and returned as the new
                // group.
                attachTo( trailingGroup, parent, firstslot );
                group = reattachNode( bothGroup, parent, firstslot, nested );
                attachTo( leadingGroup, parent, firstslot );
            }
        }

        return group;
    }

    /**
     * Attaches with contraction always on.
     */
    private LayoutElement attachTo( LayoutElement val, LayoutElement node,
                                    int pos )
    {
        return reattachNode( val, node, pos, true );
    }

    /**
     * Puts val into node at pos. Gap children of a parallel val are removed first. With contract,
     * single-child wrappers are peeled off, each child taking its wrapper's alignment, and a
     * sequence entering a sequence hands its children straight to node and yields null. An element
     * with no children is not attached, and node's bounds grow by val's original bounds. Example:
     * children [a, b, c] moved to pos 2 are each inserted at 2 from last to first, so they keep
     * the order a, b, c.
     */
    private LayoutElement reattachNode( LayoutElement val, LayoutElement node,
                                        int pos, boolean contract )
    {
        if ( val.isParallel() )
        {
            // Remove the gaps, keeping one if nothing else remains
            LayoutElement noGap = null;
            for ( int i = val.getChildCount() - 1; i >= 0; i-- )
            {
                LayoutElement subNode = val.getChild( i );
                if ( subNode.isGap() )
                {
                    noGap = subNode;
                    constraints.remove( subNode );
                }
            }

            // If only gaps were present, the last one removed, which is the lowest-index gap
            // because the loop runs backwards, is put back so the group is not left empty.
            if ( ( val.getChildCount() == 0 ) && ( noGap != null ) )
            {
                constraints.add( noGap, val, 0 );
            }
        }

        if ( val.getChildCount() > 0 )
        {
            // Bounds are read before flattening, so the union below uses the outer wrapper's
            // bounds even after val moves to a child.
            LayoutBounds bounds = val.getBounds();

            // Flatten single-child wrappers
            if ( contract )
            {
                // Repeats while exactly one child is left, so nested single-child wrappers
                // collapse to the first element with zero or several children.
                while ( val.getChildCount() == 1 )
                {
                    LayoutElement child = val.getChild( 0 );
                    constraints.remove( child );
                    constraints.setAlignment( child, val.getAlignment() );
                    val = child;
                }
            }

            // Move the children of a sequence directly into a sequential parent
            if ( ( contract )
                 && val.isSequential() && node.isSequential() )
            {
                for ( int i = val.getChildCount() - 1; i >= 0; i-- )
                {
                    LayoutElement subNode = val.getChild( i );
                    constraints.remove( subNode );
                    constraints.add( subNode, node, pos );
                }
                val = null;
            }
            else
            {
                constraints.add( val, node, pos );
            }

            // Expand the bounds of the new parent
            node.getBounds().union( bounds );
        }

        return val;
    }

    /**
     * Builds a fresh LayoutBounds holding start and end on axis and hands it, with that axis, to
     * set on node's bounds.
     */
    private void setBounds( LayoutElement node, int axis, int start, int end )
    {
        LayoutBounds noGapBounds = new LayoutBounds();
        noGapBounds.edges[axis][0] = start;
        noGapBounds.edges[axis][1] = end;
        node.getBounds().set( noGapBounds, axis );
    }

    /**
     * Returns edge boundIndex of node along axis, using 0 for the start and 1 for the end as the
     * callers do. For a gap, the start is the previous sibling's end, or the sequence's own start
     * when the gap comes first, and the end is the next sibling's start, or the sequence's end
     * when it comes last. Example: [A at 0..10, gap, B at 25..40] gives the gap 10..25. The gap
     * must sit in a sequence.
     */
    private int getBound( LayoutElement node, int axis, int boundIndex )
    {
        if ( node.isGap() )
        {
            // A gap is bounded by its neighbours in the sequence
            LayoutElement above = node.getParent();
            assert ( above.isSequential() )
                && ( ( boundIndex == 0 )
                     || ( boundIndex == 1 ) );
            int myIndex = above.indexOf( node );
            if ( boundIndex == 0 )
            {
                return ( myIndex > 0 )
                    ? above.getChild( myIndex - 1 ).getBounds().edges[axis][1]
                    : above.getBounds().edges[axis][0];
            }
            return ( myIndex + 1 < above.getChildCount() )
                ? above.getChild( myIndex + 1 ).getBounds().edges[axis][0]
                : above.getBounds().edges[axis][1];
        }

        return node.getBounds().edges[axis][boundIndex];
    }

    /**
     * Builds one chain per component: the elements of its row from findCandidates, with copied or
     * new gaps between them. Unless align is 2, the gap next to the outermost given component in
     * each chain is then shrunk toward the common anchor. Each chain finally becomes a new
     * sequence in group, or its only element directly. Returns the handle gaps of chains that have
     * no resizable part on the aligned side; components must be non-empty.
     */
    private List buildSequence( LayoutElement[] components, LayoutElement group,
                                int align, boolean leading )
    {
        // axisIndex is 0 when components[0] is element 0 of its GroupDef and 1 otherwise, and it
        // picks which edges of the bounds are read in this method.
        int axisIndex = components[0].getGroupDef().getElement( 0 ) == components[0] ? 0 : 1;

        // anchorStart and anchorEnd span all given components; anchorEnd starts at 0.
        // anchorDirection takes the first resolved alignment of 0 or 1 and is replaced later only
        // by one equal to align. Example: alignments 1 then 0 with align 0 give 1, then 0.
        int anchorStart = Short.MAX_VALUE;
        int anchorEnd = 0;
        int anchorDirection = -1;
        for ( int i = 0; i < components.length; i++ )
        {
            LayoutElement component = components[i];
            assert component.isComponent();
            LayoutBounds bounds = component.getBounds();
            int componentStart = bounds.edges[axisIndex][0];
            int componentEnd = bounds.edges[axisIndex][1];
            anchorStart = Math.min( componentStart, anchorStart );
            anchorEnd = Math.max( componentEnd, anchorEnd );
            int anchorD = LayoutElement.resolveAlignment( component );
            if ( ( ( anchorD == 0 ) || ( anchorD == 1 ) )
                 && ( ( anchorDirection == -1 )
                      || ( anchorD == align ) ) )
            {
                anchorDirection = anchorD;
            }
        }

        // leadingUsed turns false when align is 1 and a chain's opening gap is zero, and
        // trailingUsed when align is 0 and a closing gap is zero; both start true.
        boolean anyResizable = false;
        boolean leadingUsed = true;
        boolean trailingUsed = true;

        // leftSide[i] and rightSide[i] will hold the first and last given component in chain i,
        // and handles collects gaps that should become resizable.
        List handles = new LinkedList();
        LayoutElement[] leftSide = new LayoutElement[components.length];
        LayoutElement[] rightSide = new LayoutElement[components.length];
        List components_list = Arrays.asList( components );

        List chains = new LinkedList();
        // Maps each copied gap to the distance it measured, so the shrink step can correct for a
        // gap whose preferred size differs from the space it spans.
        Map gapMap = new HashMap();
        for ( int i = 0; i < components.length; i++ )
        {
            LayoutElement cur = components[i];

            // The row always contains the component itself, so it is never empty and it.next()
            // below has an element.
            List groupComponents = findCandidates( components, i, group );

            // Find the first and last of the given components in the row
            LayoutElement curLeft = null;
            LayoutElement curRight = null;
            // Scanning backwards leaves curRight at the last given component and curLeft at the
            // first; with align 2 every other component is dropped from the row.
            for ( int k = groupComponents.size() - 1; k >= 0; k-- )
            {
                LayoutElement value = (LayoutElement) groupComponents.get( k );
                if ( components_list.contains( value ) )
                {
                    curLeft = value;
                    if ( curRight == null )
                    {
                        curRight = value;
                    }
                }
                else if ( align == 2 )
                {
                    groupComponents.remove( value );
                }
            }

            leftSide[i] = curLeft;
            rightSide[i] = curRight;

            List seq = new LinkedList();
            chains.add( seq );
            boolean dynamicSeq = false;
            List hlist = new LinkedList();
            Iterator it = groupComponents.iterator();
            LayoutBounds seqBounds = group.getBounds();
            LayoutElement prev = (LayoutElement) it.next();
            LayoutBounds lastBounds = prev.getBounds();

            // With align 1 and leading false, the chain opens with the space from group's start to
            // the first element: an existing gap in group of exactly that size is copied,
            // otherwise a fixed gap is made. Example: group starting at 0 and first element at 12
            // give an opening gap of 12, while a size of 0 or below adds nothing.
            if ( align == 1 && ( !leading ) )
            {
                int initialGap = lastBounds.edges[axisIndex][0]
                    - seqBounds.edges[axisIndex][0];
                LayoutElement space = LayoutElement.findNeighbor( prev, 0,
                                                                  false, true, false );
                leadingUsed = leadingUsed && ( initialGap != 0 );
                if ( ( space != null ) && space.isGap()
                     && group.contains( space )
                     && ( LayoutElement.getGapSize( space, axisIndex ) == initialGap ) )
                {
                    LayoutElement copy = copyNode( space );
                    seq.add( copy );
                    gapMap.put( copy, new Integer( initialGap ) );
                    if ( align == 1 )
                    {
                        dynamicSeq = dynamicSeq || LayoutElement.isResizable( copy );
                    }
                }
                else
                {
                    addGap( seq, initialGap, true );
                    // A new nonzero opening gap before curLeft whose element resolves to 1 gets
                    // sizes -2, initialGap, -2 and becomes a handle candidate.
                    if ( ( initialGap != 0 )
                         && ( align == 1 )
                         && ( prev == curLeft ) )
                    {
                        LayoutElement gap = (LayoutElement) seq.get( seq.size() - 1 );
                        if ( LayoutElement.resolveAlignment( prev ) == 1 )
                        {
                            constraints.setSizes( gap, -2, initialGap, -2 );
                            hlist.add( gap );
                        }
                    }
                }
            }

            // componentPassed turns true once the loop moves past cur, splitting the chain into
            // the part before cur and the part from cur on.
            boolean componentPassed = false;
            seq.add( prev );

            // Add the following elements, with gaps between them
            while ( it.hasNext() )
            {
                if ( prev == cur )
                {
                    componentPassed = true;
                }

                LayoutElement nextElement = (LayoutElement) it.next();

                // dynamicSeq records a resizable element on the aligned side: with align 1, the
                // elements up to and including cur; with align 0, cur and the elements after it.
                if ( ( align == 1 && ( !componentPassed || prev == cur ) )
                     || ( align == 0 && componentPassed ) )
                {
                    dynamicSeq = dynamicSeq || LayoutElement.isResizable( prev );
                }

                LayoutBounds curBounds = nextElement.getBounds();
                LayoutElement space = LayoutElement.findNeighbor( prev, 1, false,
                                                                  true, false );
                // The space between the previous element's end and the next one's start; a zero or
                // negative value adds no gap.
                int gapSize = curBounds.edges[axisIndex][0]
                    - lastBounds.edges[axisIndex][1];
                boolean gapInserted = false;
                // An existing gap is copied only if it is exactly the element between prev and
                // nextElement.
                if ( space.isGap()
                     && ( LayoutElement.findNeighbor( space, 1, false, true, false )
                          == nextElement ) )
                {
                    // Keep a copy of the existing gap
                    gapInserted = true;
                    LayoutElement copy = copyNode( space );
                    seq.add( copy );
                    gapMap.put( copy, new Integer( gapSize ) );
                    if ( ( align == 1 && !componentPassed )
                         || ( align == 0 && componentPassed ) )
                    {
                        dynamicSeq = dynamicSeq || LayoutElement.isResizable( copy );
                    }
                }

                // With align 2 a new gap is fixed at the measured size; otherwise addGap leaves
                // its sizes unset.
                if ( !gapInserted )
                {
                    addGap( seq, gapSize, align == 2 );
                }

                // The chain's last entry, which is the gap just added when there was one, becomes
                // a handle candidate in two cases. The first is prev being curRight with align 0
                // and the next element resolving to 1. The second is nextElement being curLeft
                // with align 1 and prev resolving to 0. An entry that is already resizable is
                // skipped.
                if ( ( ( prev == curRight )
                       && ( align == 0 )
                       && ( LayoutElement.resolveAlignment( nextElement ) == 1 ) )
                     || ( ( nextElement == curLeft )
                          && ( align == 1 )
                          && ( LayoutElement.resolveAlignment( prev ) == 0 ) ) )
                {
                    LayoutElement gap = (LayoutElement) seq.get( seq.size() - 1 );
                    if ( !LayoutElement.isResizable( gap ) )
                    {
                        hlist.add( gap );
                    }
                }
                seq.add( nextElement );
                prev = nextElement;
                lastBounds = curBounds;
            }

            // The last element of the row is checked for resizability with align 0, or with align
            // 1 when it is curRight.
            if ( ( align == 0 )
                 || ( ( align == 1 ) && ( prev == curRight ) ) )
            {
                dynamicSeq = dynamicSeq || LayoutElement.isResizable( prev );
            }

            // With align 0 and leading false, the chain closes with the space from the last
            // element to group's end, copied or made fixed the same way as the opening gap.
            if ( ( align == 0 ) && ( !leading ) )
            {
                int finalGap = seqBounds.edges[axisIndex][1]
                    - lastBounds.edges[axisIndex][1];
                trailingUsed = trailingUsed && ( finalGap != 0 );

                LayoutElement space = LayoutElement.findNeighbor( prev, 1, false,
                                                                  true, false );
                if ( ( space != null ) && space.isGap()
                     && group.contains( space )
                     && ( LayoutElement.getGapSize( space, axisIndex ) == finalGap ) )
                {
                    LayoutElement copy = copyNode( space );
                    seq.add( copy );
                    gapMap.put( copy, new Integer( finalGap ) );
                    if ( align == 0 )
                    {
                        dynamicSeq = dynamicSeq || LayoutElement.isResizable( copy );
                    }
                }
                else
                {
                    addGap( seq, finalGap, true );
                }
            }

            // Handle candidates of a chain are kept only when the chain has nothing resizable on
            // the aligned side.
            anyResizable = anyResizable || dynamicSeq;
            if ( !dynamicSeq )
            {
                handles.addAll( hlist );
            }
        }

        // Shrink the gap next to the outermost aligned component
        if ( align != 2 )
        {
            Iterator chainIt = chains.iterator();
            for ( int i = 0; i < components.length; i++ )
            {
                List seq = (List) chainIt.next();
                Iterator seqit = seq.iterator();
                LayoutElement left = null;
                while ( seqit.hasNext() )
                {
                    LayoutElement cur = (LayoutElement) seqit.next();
                    if ( ( ( cur != leftSide[i] ) || ( align != 0 ) )
                         && ( ( cur != rightSide[i] ) || ( align != 1 ) ) )
                    {
                        left = cur;
                        continue;
                    }

                    LayoutBounds bridge = cur.getBounds();
                    int gapShift;
                    if ( align == 1 )
                    {
                        // With align 1 the entry after rightSide is the one shrunk; if rightSide
                        // ends the chain, nothing changes.
                        if ( !seqit.hasNext() )
                        {
                            break;
                        }
                        left = (LayoutElement) seqit.next();
                        gapShift = anchorEnd - bridge.edges[axisIndex][1];
                    }
                    else
                    {
                        gapShift = bridge.edges[axisIndex][0] - anchorStart;
                    }

                    if ( ( left != null ) && left.isGap() )
                    {
                        // An opening gap with align 0 while leadingUsed is false, or a closing gap
                        // with align 1 while trailingUsed is false, is removed instead of shrunk.
                        if ( ( ( !leadingUsed ) && ( align == 0 )
                               && ( seq.indexOf( left ) == 0 ) )
                             || ( ( !trailingUsed ) && ( align == 1 )
                                  && ( !seqit.hasNext() ) ) )
                        {
                            seq.remove( left );
                        }
                        else
                        {
                            Integer origin = (Integer) gapMap.get( left );

                            int leftMin = left.getMinSize();
                            int leftPreferred = left.getPrefSize();
                            int leftLimit = left.getMaxSize();

                            if ( gapShift > 0 )
                            {
                                // For a copied gap the shift also takes in the difference between
                                // its preferred size and the space it measured. Example: preferred
                                // 25, measured 22 and shift 20 give 23, leaving preferred 2.
                                if ( origin != null )
                                {
                                    gapShift += leftPreferred - origin.intValue();
                                }

                                // A size that would reach zero or below becomes -1 for min and
                                // preferred and -2 for max; a negative size, or a max of
                                // Short.MAX_VALUE, is left as it is.
                                if ( leftMin >= 0 )
                                {
                                    leftMin = ( ( leftMin - gapShift ) > 0 )
                                        ? leftMin - gapShift
                                        : -1;
                                }
                                if ( leftPreferred >= 0 )
                                {
                                    leftPreferred = ( ( leftPreferred - gapShift ) > 0 )
                                        ? leftPreferred - gapShift
                                        : -1;
                                }
                                if ( ( leftLimit >= 0 )
                                     && ( leftLimit != Short.MAX_VALUE ) )
                                {
                                    leftLimit = ( ( leftLimit - gapShift ) > 0 )
                                        ? leftLimit - gapShift
                                        : -2;
                                }
                            }
                            // When the anchor direction matches align, a max of Short.MAX_VALUE
                            // becomes -2 even if no shift happened.
                            if ( ( anchorDirection == align )
                                 && ( leftLimit == Short.MAX_VALUE ) )
                            {
                                leftLimit = -2;
                            }

                            constraints.setSizes( left, leftMin, leftPreferred,
                                                  leftLimit );
                        }
                    }
                    // Only the first matching component in a chain is handled.
                    break;
                }
            }
        }

        // Build a sequential group from each chain
        for ( Iterator chainIt = chains.iterator(); chainIt.hasNext(); )
        {
            List seq = (List) chainIt.next();
            LayoutElement cur = new LayoutElement( 102 );
            if ( align == 2 )
            {
                cur.setAlignment( 2 );
            }
            int direction = -1;
            for ( Iterator ptr = seq.iterator(); ptr.hasNext(); )
            {
                LayoutElement curElement = (LayoutElement) ptr.next();
                if ( curElement.isComponent() )
                {
                    if ( direction == -1 )
                    {
                        direction = LayoutElement.resolveAlignment( curElement );
                    }
                    placer.componentMoved( curElement, group );
                    constraints.setAlignment( curElement, -1 );
                }
                constraints.add( curElement, cur, -1 );
            }

            // Unless align is 2 or the new sequence is stretched, the sequence takes the first
            // component's alignment.
            if ( ( align != 2 )
                 && ( !LayoutElement.isStretched( cur ) ) )
            {
                cur.setAlignment( direction );
            }

            // The element is moved out of the one-element sequence, takes its alignment unless
            // that is -1, and is added to group in its place; the emptied sequence is dropped.
            if ( seq.size() == 1 )
            {
                // A single element needs no wrapping sequence
                LayoutElement curElement = (LayoutElement) seq.get( 0 );
                constraints.remove( curElement );
                if ( cur.getAlignment() != -1 )
                {
                    constraints.setAlignment( curElement, cur.getAlignment() );
                }
                cur = curElement;
            }
            constraints.add( cur, group, -1 );
        }

        // With align 2 the group itself carries the alignment.
        if ( align == 2 )
        {
            constraints.setGroupAlignment( group, align );
        }

        // When handles were found but no chain has anything resizable, the listener is asked to
        // make group resizable.
        if ( ( handles.size() > 0 ) && ( !anyResizable )
             && ( align != 2 ) )
        {
            listener.ensureResizable( group );
        }

        return handles;
    }

    /**
     * The row for components[startPos] holds every component leaf under group whose partner
     * element passes isAlignable with this component's partner for alignment 3, 0, 1 or 2. The
     * component itself is added if missing, and the row is sorted with a ChainComparator given
     * this resolver.
     */
    private List<LayoutElement> findCandidates( LayoutElement[] components, int startPos,
                                                LayoutElement group )
    {
        LayoutElement component = components[startPos];
        LayoutElement compEdge = getPartner( component );
        List subgroup = new LinkedList();

        List theRow = new LinkedList();

        collectLeaves( group, theRow );

        // Keep the components that are aligned with this one in the other axis
        for ( Iterator it = theRow.iterator(); it.hasNext(); )
        {
            LayoutElement subNode = (LayoutElement) it.next();
            LayoutElement subNodeEdge = getPartner( subNode );

            if ( ( ( isAlignable( compEdge, subNodeEdge, 3 ) )
                   || ( isAlignable( compEdge, subNodeEdge, 0 ) )
                   || ( isAlignable( compEdge, subNodeEdge, 1 ) )
                   || ( isAlignable( compEdge, subNodeEdge, 2 ) ) )
                 && ( group.contains( subNode ) ) )
            {
                subgroup.add( subNode );
            }
        }

        if ( !subgroup.contains( component ) )
        {
            subgroup.add( component );
        }

        Collections.sort( subgroup, new ChainComparator( this ) );
        return subgroup;
    }

    /**
     * Collects component leaves depth-first, recursing into groups and ignoring every other
     * element; a component already in the collection is not added again.
     */
    private void collectLeaves( LayoutElement parent,
                                Collection<LayoutElement> theRow )
    {
        for ( Iterator it = parent.childIterator(); it.hasNext(); )
        {
            LayoutElement subNode = (LayoutElement) it.next();

            if ( subNode.isGroup() )
            {
                collectLeaves( subNode, theRow );
            }
            else if ( subNode.isComponent() )
            {
                if ( !theRow.contains( subNode ) )
                {
                    theRow.add( subNode );
                }
            }
        }
    }

    /**
     * Finds the outermost parallel parent of the components, lifts each component to it with
     * advanceUntil, and gathers the results into one parallel group with alignment align, either
     * the reused parent or a new group. A component inside a sequence is arranged alone when the
     * listener's prepareAlignment returns 1, otherwise its whole sequence is arranged. Extra
     * elements the listener collects go before and after the group in a sequence. Returns false as
     * soon as a component cannot be lifted.
     */
    private boolean alignComponents( LayoutElement[] components,
                                     LayoutElement[] opposites, boolean twoSided,
                                     int axis, int align )
    {
        LayoutElement parent = null;
        LayoutElement val;
        LayoutElement[] scans = components;
        for ( int i = 0; i < scans.length; i++ )
        {
            // Find the outermost parallel parent
            LayoutElement candidate = scans[i].getParent();
            // A sequential parent is expected to sit directly in a parallel group, so the
            // grandparent is taken.
            if ( !candidate.isParallel() )
            {
                candidate = candidate.getParent();
                assert ( candidate.isParallel() );
            }

            // parent moves outward whenever a candidate contains it, so it ends as the outermost,
            // and every candidate must lie within it.
            if ( ( parent == null )
                 || ( ( candidate != parent )
                      && candidate.contains( parent ) ) )
            {
                parent = candidate;
            }
            assert ( candidate == parent || parent.contains( candidate ) );
        }

        List elementsToArrange = new LinkedList();
        List leadingExtras = new LinkedList();
        List trailingExtras = new LinkedList();
        int associative = -1;

        // The number of components in the parent
        int nChildren = parent.getChildCount();

        for ( int i = 0; i < scans.length; i++ )
        {
            val = scans[i];
            LayoutElement valParent = val.getParent();
            // A component whose parallel parent is not the shared one is lifted; advanceUntil
            // returns null when a step is not at edge align.
            if ( ( valParent.isParallel() ? valParent : valParent.getParent() ) != parent )
            {
                val = advanceUntil( val, parent, align );
                if ( val == null )
                {
                    return false;
                }
                valParent = val.getParent();
            }

            // associative keeps the resolved alignment of the last component met inside a
            // sequence.
            if ( valParent.isSequential() )
            {
                associative = LayoutElement.resolveAlignment( val );
                if ( listener.prepareAlignment( val, twoSided ? opposites[i] : val,
                                                align, twoSided,
                                                leadingExtras, trailingExtras ) == 1 )
                {
                    // The whole sequence is detached from the tree and only val is arranged.
                    constraints.remove( valParent );
                    elementsToArrange.add( val );
                }
                else
                {
                    elementsToArrange.add( valParent );
                }
            }
            else
            {
                elementsToArrange.add( val );
            }
        }

        boolean hasExtras = !( leadingExtras.isEmpty() && trailingExtras.isEmpty() );

        LayoutElement vertGroup;
        LayoutElement horizGroup;
        // The parent is reused when there are no extras and the last associative value equals
        // align, or when every child of a non-root parent is being arranged.
        if ( ( !hasExtras && ( associative == align ) )
             || ( ( elementsToArrange.size() == nChildren )
                  && ( parent.getParent() != null ) ) )
        {
            // Reuse the parent group
            vertGroup = parent;
            // Extras need a sequence around the group: the existing sequential parent, or a new
            // one.
            if ( hasExtras )
            {
                LayoutElement visor = vertGroup.getParent();
                if ( visor.isSequential() )
                {
                    horizGroup = visor;
                }
                else
                {
                    // Wrap the group in a sequence
                    int off = constraints.remove( vertGroup );
                    horizGroup = new LayoutElement( 102 );
                    horizGroup.setAlignment( vertGroup.getAlignment() );
                    constraints.add( horizGroup, visor, off );
                    constraints.setAlignment( vertGroup, -1 );
                    constraints.add( vertGroup, horizGroup, -1 );
                }
            }
            else
            {
                horizGroup = null;
            }
        }
        else
        {
            // Create a new group
            vertGroup = new LayoutElement( 103 );
            if ( hasExtras )
            {
                horizGroup = new LayoutElement( 102 );
                horizGroup.add( vertGroup, -1 );
                constraints.add( horizGroup, parent, -1 );
            }
            else
            {
                horizGroup = null;
                constraints.add( vertGroup, parent, -1 );
            }

            constraints.setGroupAlignment( vertGroup, align );
        }

        for ( Iterator it = elementsToArrange.iterator(); it.hasNext(); )
        {
            val = (LayoutElement) it.next();

            // Elements already in vertGroup stay where they are, but every arranged element gets
            // alignment align.
            if ( val.getParent() != vertGroup )
            {
                constraints.remove( val );
                listener.add( val, vertGroup, -1 );
            }
            constraints.setAlignment( val, align );
        }

        // Insert the extra elements before and after the group
        if ( !leadingExtras.isEmpty() )
        {
            // Leading extras are inserted on side 0 and trailing extras on side 1, relative to
            // vertGroup's index in the sequence, with associative passed along.
            placer.insertElements( leadingExtras, horizGroup,
                                   horizGroup.indexOf( vertGroup ),
                                   0, associative, axis );
        }
        if ( !trailingExtras.isEmpty() )
        {
            placer.insertElements( trailingExtras, horizGroup,
                                   horizGroup.indexOf( vertGroup ),
                                   1, associative, axis );
        }

        return true;
    }

    /**
     * The copy gets the gap's min, preferred and max sizes and nothing else: no parent, flags or
     * bounds.
     */
    private LayoutElement copyNode( LayoutElement original )
    {
        assert original.isGap();
        LayoutElement copy = new LayoutElement( 101 );
        copy.setMinSize( original.getMinSize() );
        copy.setPrefSize( original.getPrefSize() );
        copy.setMaxSize( original.getMaxSize() );
        return copy;
    }

    /**
     * Nothing is added for a size of 0 or below; a fixed gap gets min, preferred and max equal to
     * size, while an unfixed one keeps the new element's own sizes.
     */
    private void addGap( List<LayoutElement> seq, int size, boolean fixed )
    {
        if ( size > 0 )
        {
            LayoutElement gap = new LayoutElement( 101 );
            if ( fixed )
            {
                constraints.setSizes( gap, size, size, size );
            }
            seq.add( gap );
        }
    }

    /**
     * True when the values are equal, or when g1Edge is 0 or 1 and g2Edge is 0, 1 or -1. It is not
     * symmetric: (0, -1) is true but (-1, 0) is false.
     */
    private static boolean isCompatible( int g1Edge, int g2Edge )
    {
        return ( g1Edge == g2Edge )
            || ( ( ( g1Edge == 0 ) || ( g1Edge == 1 ) )
                 && ( ( g2Edge == 0 ) || ( g2Edge == 1 ) || ( g2Edge == -1 ) ) );
    }

    /**
     * a and b line up at compAlignment when every step from each up to their lowest common
     * ancestor passes isEdgeAt. If one contains the other, only the inner element's path is
     * checked. Otherwise a climbs until its parent contains b, and a passes through the root only
     * to fail.
     */
    private static boolean isAlignable( LayoutElement a, LayoutElement b,
                                        int compAlignment )
    {
        LayoutElement parent;
        LayoutElement annul;
        if ( a.contains( b ) )
        {
            parent = a;
            annul = b;
        }
        else if ( !b.contains( a ) )
        {
            // Walk up from a until reaching a parent that contains b
            for ( parent = a.getParent(); parent != null; parent = a.getParent() )
            {
                if ( !isEdgeAt( a, compAlignment ) )
                {
                    return false;
                }
                if ( parent.contains( b ) )
                {
                    break;
                }
                a = parent;
            }

            if ( parent == null )
            {
                return false;
            }

            annul = b;
        }
        else
        {
            parent = b;
            annul = a;
        }

        // The path from annul up to parent is checked, parent itself excluded.
        do
        {
            if ( !isEdgeAt( annul, compAlignment ) )
            {
                return false;
            }
            annul = annul.getParent();
        }
        while ( annul != parent );

        return true;
    }

    /**
     * In a sequence, only the first child is at edge 0 and only the last at edge 1, and any other
     * compAlignment fails. In a parallel parent the element counts when its alignment equals
     * compAlignment or it is stretched.
     */
    private static boolean isEdgeAt( LayoutElement element,
                                     int compAlignment )
    {
        LayoutElement nd = element.getParent();
        if ( nd.isSequential() )
        {
            if ( compAlignment == 0 )
            {
                return nd.getChild( 0 ) == element;
            }
            if ( compAlignment == 1 )
            {
                return nd.getChild( nd.getChildCount() - 1 ) == element;
            }
            return false;
        }
        assert ( element.getAlignment() != compAlignment )
            || isCompatible( nd.getGroupAlignment(), compAlignment );
        return ( element.getAlignment() == compAlignment )
            || LayoutElement.isStretched( element );
    }

    /**
     * Climbs from cur while the ancestor findAncestor gives for kind 103 is not target, requiring
     * cur to be at edge dir before each step. Returns the first element for which that ancestor is
     * target, or null when a step is not at the edge or the top is passed.
     */
    private static LayoutElement advanceUntil( LayoutElement cur,
                                               LayoutElement target,
                                               int dir )
    {
        assert ( ( dir == 0 ) || ( dir == 1 ) );

        // Walk up until the nearest parallel ancestor is the target
        while ( ( cur != null )
                && ( LayoutElement.findAncestor( cur, 103 ) != target ) )
        {
            if ( !LayoutElement.isAtEdge( cur, dir ) )
            {
                return null;
            }
            cur = cur.getParent();
        }
        return cur;
    }

    /**
     * Returns element 1 of the component's GroupDef when the component is element 0, and element 0
     * otherwise.
     */
    private LayoutElement getPartner( LayoutElement component )
    {
        // Return the element of the same component in the other axis
        assert component.isComponent();
        GroupDef setting = component.getGroupDef();
        return setting.getElement( ( setting.getElement( 0 ) == component ) ? 1 : 0 );
    }

    /**
     * Lowers the gap's preferred size by oldGapShift, storing -1 if that reaches zero or below. A
     * resizable gap gets min -1 and max Short.MAX_VALUE, any other gap -2 for both. Returns what
     * was actually removed, oldGapShift or the whole old preferred size when that is not larger.
     * Example: preferred 8 and shift 12 give preferred -1 and a return of 8. A gap with preferred
     * -1 is left alone and returns 0.
     */
    private int applyGapShift( LayoutElement gap,
                               int oldGapShift )
    {
        assert gap.isGap();
        int lastPreferred = gap.getPrefSize();
        if ( lastPreferred == -1 )
        {
            return 0;
        }

        // Reduce this gap
        int gapShift = lastPreferred - oldGapShift;
        gapShift = ( ( gapShift > 0 ) ? gapShift : -1 );

        if ( LayoutElement.isResizable( gap ) )
        {
            constraints.setSizes( gap, -1, gapShift, Short.MAX_VALUE );
        }
        else
        {
            constraints.setSizes( gap, -2, gapShift, -2 );
        }

        return ( lastPreferred > oldGapShift ) ? oldGapShift
            : lastPreferred;
    }

    /**
     * Re-adds each element set aside by collapseGroup to the end of groupElement, padded so it
     * keeps its position. A non-sequence with an offset is wrapped in a new sequence that takes
     * its alignment unless that is 3. Gaps at the sequence's ends are replaced by fixed gaps of
     * the measured offsets. Example: group 0..100 and element 20..70 give offsets 20 and 30.
     */
    private void adjustPadding( LayoutElement groupElement,
                                List singlePlacements,
                                int axis )
    {
        LayoutBounds formBounds = groupElement.getBounds();
        for ( Iterator it = singlePlacements.iterator(); it.hasNext(); )
        {
            LayoutElement makeSpring = (LayoutElement) it.next();
            LayoutBounds bounds = makeSpring.getBounds();
            int leadingOffset
                = Math.max( 0, bounds.edges[axis][0]
                            - formBounds.edges[axis][0] );
            int trailingOffset
                = Math.max( 0, formBounds.edges[axis][1]
                            - bounds.edges[axis][1] );
            if ( ( ( leadingOffset != 0 ) || ( trailingOffset != 0 ) )
                 && !makeSpring.isSequential() )
            {
                // Wrap the element in a sequence that can hold the gaps
                LayoutElement nd = new LayoutElement( 102 );
                if ( makeSpring.getAlignment() != 3 )
                {
                    constraints.setAlignment( nd, makeSpring.getAlignment() );
                }
                constraints.setAlignment( makeSpring, -1 );
                constraints.add( makeSpring, nd, -1 );
                makeSpring = nd;
            }

            if ( leadingOffset != 0 )
            {
                LayoutElement noGap = makeSpring.getChild( 0 );
                if ( noGap.isGap() )
                {
                    constraints.remove( noGap );
                    // After the old leading gap is removed, the offset is measured again from the
                    // new first child.
                    leadingOffset
                        = Math.max(
                            0, makeSpring.getChild( 0 ).getBounds().edges[axis][0]
                            - formBounds.edges[axis][0] );
                }
            }
            if ( trailingOffset != 0 )
            {
                LayoutElement sideways
                    = makeSpring.getChild( makeSpring.getChildCount() - 1 );
                if ( sideways.isGap() )
                {
                    constraints.remove( sideways );
                    bounds
                        = makeSpring.getChild( makeSpring.getChildCount() - 1 ).getBounds();
                    // Likewise the trailing offset is measured again from the new last child.
                    trailingOffset = Math.max( 0, formBounds.edges[axis][1]
                                               - bounds.edges[axis][1] );
                }
            }

            if ( leadingOffset != 0 )
            {
                LayoutElement gap = new LayoutElement( 101 );
                gap.setFixedSize( leadingOffset );
                // The leading gap becomes resizable when the sequence's alignment is 1, and the
                // trailing gap when it is 0.
                if ( makeSpring.getAlignment() == 1 )
                {
                    listener.setResizable( gap, true );
                }
                constraints.add( gap, makeSpring, 0 );
            }
            if ( trailingOffset != 0 )
            {
                LayoutElement gap = new LayoutElement( 101 );
                gap.setFixedSize( trailingOffset );
                if ( makeSpring.getAlignment() == 0 )
                {
                    listener.setResizable( gap, true );
                }
                constraints.add( gap, makeSpring, -1 );
            }

            // The element, or its new sequence, goes at the end of groupElement whether or not it
            // was padded.
            constraints.add( makeSpring, groupElement, -1 );
        }
    }

    /**
     * Copies a leading or trailing alignment of the advisor onto the element.
     */
    private void setAlignment( LayoutElement el, LayoutElement advisor )
    {
        // A null advisor, or one that resolves to anything other than 0 or 1, leaves el unchanged.
        if ( advisor == null )
        {
            return;
        }

        int def = LayoutElement.resolveAlignment( advisor );
        if ( ( def == 0 ) || ( def == 1 ) )
        {
            constraints.setAlignment( el, def );
        }
    }
}
