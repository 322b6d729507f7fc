/*
 * Adds an overlay icon to the labels of Java files that have a companion file from
 * SafeRunner2.getJfdFile. decorate first maps a compilation unit to its resource, so Java model
 * elements and plain workspace files go through the same check. The listener and dispose methods
 * are empty, so the decorator keeps no state besides the shared icon.
 */
package com.garvodor.eclipse;

import com.garvodor.SafeRunner2;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

//---- class FormLabelDecorator -------------------------------------------

public class FormLabelDecorator
	implements ILightweightLabelDecorator
{
	/**
	 * Loaded once for the class from its classpath and reused for every decorated element.
	 */
	private static final ImageDescriptor formOverlayIcon = ImageDescriptor.createFromURL( FormLabelDecorator.class.getResource( "/icons/form_ovr.png" ) );

	public void decorate( Object element, IDecoration decoration ) {
		// Unwrapping lets the IFile checks below apply to compilation units too; a resource that
		// is not an IFile, or none at all, fails the instanceof test and gets no overlay.
		if( element instanceof ICompilationUnit )
			element = ((ICompilationUnit)element).getResource();

		// Only a .java file whose file from SafeRunner2.getJfdFile exists gets the overlay; all
		// other elements stay undecorated.
		if( element instanceof IFile &&
			"java".equals( ((IFile)element).getFileExtension() ) &&
			SafeRunner2.getJfdFile( (IFile)element).exists() )
		{
			decoration.addOverlay( formOverlayIcon );
		}
	}

	/**
	 * Returning false means no property change alters the decoration, so viewers need not refresh
	 * labels for property updates.
	 */
	public boolean isLabelProperty( Object element, String property ) {
		return false;
	}

	public void dispose() {
	}

	public void addListener( ILabelProviderListener listener ) {
	}

	public void removeListener( ILabelProviderListener listener ) {
	}
}
