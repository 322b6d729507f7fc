/*
 * Collects linked AttributeInfo nodes, keeping only the first node of each name in encounter
 * order, in an array that grows in steps of six.
 */
package com.garvodor;

final class UniqueNodeCollector
{
	private static final int CHUNK_SIZE = 6;

	private int count;
	private AttributeInfo[] nodes = new AttributeInfo[CHUNK_SIZE];

	void collect( AttributeInfo first ) {
		for( AttributeInfo node = first; node != null; node = node.next ) {
			if( !containsEquivalent( node ) )
				append( node );
		}
	}

	AttributeInfo[] toArray() {
		AttributeInfo[] result = new AttributeInfo[count];
		// Only the filled slots are copied; e.g. 7 nodes in a 12-slot array give a 7-element
		// result.
		System.arraycopy( nodes, 0, result, 0, count );
		return result;
	}

	private boolean containsEquivalent( AttributeInfo node ) {
		// Linear search by name, so n nodes cost up to n squared comparisons.
		for( int i = 0; i < count; i++ ) {
			if( nodes[i].name.equals( node.name ) )
				return true;
		}
		return false;
	}

	private void append( AttributeInfo node ) {
		if( count >= nodes.length ) {
			AttributeInfo[] tmp = new AttributeInfo[nodes.length + CHUNK_SIZE];
			System.arraycopy( nodes, 0, tmp, 0, count );
			nodes = tmp;
		}
		nodes[count++] = node;
	}
}
