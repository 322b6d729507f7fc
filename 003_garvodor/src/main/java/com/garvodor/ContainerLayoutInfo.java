package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Objects;

/**
 * A GroupLayout container of the form with its $horizontalGroup and $verticalGroup strings, as
 * collected by GroupLayoutTracker; equal when all three are.
 */
class ContainerLayoutInfo
{
	final FormContainer container;
	final String horizontalGroup;
	final String verticalGroup;

	ContainerLayoutInfo( FormContainer container, String horizontalGroup, String verticalGroup ) {
		this.container = container;
		this.horizontalGroup = horizontalGroup;
		this.verticalGroup = verticalGroup;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof ContainerLayoutInfo) )
			return false;
		ContainerLayoutInfo info = (ContainerLayoutInfo) obj;
		return container == info.container &&
			Objects.equals( horizontalGroup, info.horizontalGroup ) &&
			Objects.equals( verticalGroup, info.verticalGroup );
	}

	@Override
	public int hashCode() {
		return Objects.hash( container, horizontalGroup, verticalGroup );
	}
}
