/*
 * Projection annotation that always starts collapsed, because it passes true to its superclass.
 */
package com.garvodor;

import org.eclipse.jface.text.source.projection.ProjectionAnnotation;

class FoldingAnnotation
	extends ProjectionAnnotation
{
	FoldingAnnotation() {
		super( true );
	}
}
