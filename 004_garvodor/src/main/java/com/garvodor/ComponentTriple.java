/*
 * Holds three model nodes plus optional extra node data, and compares instances by the three nodes
 * alone.
 */
package com.garvodor;

public class ComponentTriple
	implements FormNode2
{
	private ModelNode third;
	private ModelNode second;
	private ModelNode first;
	/**
	 * Set only by the four-argument constructor; otherwise it stays null.
	 */
	private NodeData fourth;

	public ComponentTriple(ModelNode first, ModelNode second, ModelNode third) {
		this.third = third;
		this.first = first;
		this.second = second;
	}

	public ComponentTriple(ModelNode first, ModelNode second, ModelNode third, NodeData fourth) {
		this.third = third;
		this.first = first;
		this.second = second;
		this.fourth = fourth;
	}

	public ModelNode getFirst() {
		return first;
	}

	public ModelNode getSecond() {
		return second;
	}

	public ModelNode getThird() {
		return third;
	}

	public NodeData getFourth() {
		return fourth;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument also fails this instanceof test, so equals(null) returns false.
		if (!(obj instanceof ComponentTriple))
			return false;

		ComponentTriple p = (ComponentTriple) obj;
		// The fourth value is ignored, so two triples with equal nodes but different data are
		// equal. If the other triple's first node is null, the call on it throws
		// NullPointerException.
		return p.getFirst().equals(first) && p.getSecond().equals(second) && p.getThird().equals(third);
	}
}
