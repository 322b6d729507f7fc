package com.garvodor.application;

import com.garvodor.Launcher;

/**
 * Main class of the standalone designer.
 */
public class DesignerMain
{
	public static void main( String[] args ) {
		Launcher.launch( args );
	}
}
