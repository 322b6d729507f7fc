/*
 * Object factory hooks for the designer. Requests for abstract JComponent and AbstractAction
 * return placeholder instances. createOnFailure builds window classes through a Frame-owner or
 * Dialog-owner constructor, passing a shared owner. Classes under java. and javax. skip create
 * methods. The shared owners are held through weak references and rebuilt once collected.
 */
package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class DesignerObjectFactory extends ObjectFactory {
	private static WeakReference<Frame> cachedFrame;
	private static WeakReference<Dialog> cachedDialog;

	public DesignerObjectFactory( ClassLoader classLoader ){
		super( classLoader );
	}

	@Override
	protected Object createAbstract( Class<?> cls ) {
		if( cls == JComponent.class )
			return new FactoryComponent( this );
		if( cls == AbstractAction.class )
			return new NoOpAction( this );

		return null;
	}

	/**
	 * Creates windows using a shared frame or dialog as owner.
	 */
	@Override
	protected Object createOnFailure( Class<?> cls )
		throws IllegalAccessException, InstantiationException, InvocationTargetException
	{
		// Tries a Frame constructor first, then a Dialog one. Null comes back if neither exists or
		// cls is not a Window, while exceptions from newInstance propagate.
		if( Window.class.isAssignableFrom( cls ) ) {
			try {
				Constructor<?> ctor = cls.getConstructor( Frame.class );
				return ctor.newInstance( getSharedFrame() );
			} catch( NoSuchMethodException ex ) {
				try {
					Constructor<?> ctor = cls.getConstructor( Dialog.class );
					return ctor.newInstance( getSharedDialog() );
				} catch( NoSuchMethodException __ ) {
					// ignore
				}
			}
		}
		return null;
	}

	@Override
	protected boolean skipCreateMethod( Class<?> objectClass ) {
		String className = objectClass.getName();
		return className.startsWith( "java." ) || className.startsWith( "javax." );
	}


	protected Frame getSharedFrame() {
		Frame frame = null;
		if( cachedFrame == null || (frame = cachedFrame.get()) == null ) {
			frame = new Frame();
			cachedFrame = new WeakReference<Frame>( frame );
		}
		return frame;
	}

	protected Dialog getSharedDialog() {
		Dialog dialog = null;
		if( cachedDialog == null || (dialog = cachedDialog.get()) == null ) {
			// The dialog is owned by the shared frame, which is recreated first if it has been
			// collected.
			dialog = new Dialog( getSharedFrame() );
			cachedDialog = new WeakReference<Dialog>( dialog );
		}
		return dialog;
	}
}
