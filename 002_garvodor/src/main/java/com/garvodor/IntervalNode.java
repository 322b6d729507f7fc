package com.garvodor;

final class IntervalNode {
	final IntervalKey startKey;
	final IntervalKey endKey;
	final IntervalKey valueKey;
	final int size;
	final String label;
	IntervalNode next;

	IntervalNode( IntervalKey startKey, IntervalKey endKey, IntervalKey valueKey, int size, String label ) {
		this.startKey = startKey;
		this.endKey = endKey;
		this.valueKey = valueKey;
		this.size = size;
		this.label = label;
	}

	IntervalNode( IntervalNode other, IntervalKey startKey, IntervalKey endKey ) {
		this( startKey, endKey, other.valueKey, other.size, other.label );
		this.next = other.next;
	}

	static IntervalNode cut( IntervalNode nodes, IntervalKey startKey, IntervalKey endKey ) {
		if( nodes == null )
			return null;

		// cut the following intervals first
		nodes.next = cut( nodes.next, startKey, endKey );

		// intersect cut interval with node interval;
		// if both intervals overlap:
		//   create new intervals and return first of them
		// return this interval otherwise
		int start1 = nodes.startKey.key;
		int end1 = nodes.endKey.key;
		int start2 = startKey.key;
		int end2 = endKey == null ? Integer.MAX_VALUE : endKey.key;
		if( start2 < end1 && end2 > start1 ) {
			if( start2 <= start1 ) {
				if( end2 >= end1 )
					return nodes.next;

				// cut interval before end of interval
				return new IntervalNode( nodes, endKey, nodes.endKey );
			} else {
				if( end2 >= end1 )
					return new IntervalNode( nodes, nodes.startKey, startKey );

				// cut interval in middle of interval
				nodes.next = new IntervalNode( nodes, endKey, nodes.endKey );
				return new IntervalNode( nodes, nodes.startKey, startKey );
			}
		}
		// cut interval empty or not overlapping interval
		return nodes;
	}

	static int countNodes( IntervalNode nodes ) {
		int count = 0;
		while( nodes != null ) {
			count++;
			nodes = nodes.next;
		}
		return count;
	}

	static int byteSize( IntervalNode nodes ) {
		return 2 + 8 * countNodes( nodes );
	}

	static void writeNodes( IntervalNode nodes, ByteArrayBuilder b ) {
		// write count
		b.writeInt( countNodes( nodes ) );

		// write intervals
		while( nodes != null ) {
			b.writeInt( nodes.startKey.key );
			b.writeInt( nodes.endKey.key );
			b.writeInt( nodes.valueKey.key );
			b.writeInt( nodes.size );

			nodes = nodes.next;
		}
	}
}
