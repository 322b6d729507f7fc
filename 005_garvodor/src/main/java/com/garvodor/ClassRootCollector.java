/*
 * Collects a module's class roots as presentable paths into the caller's list.
 * ModuleProjectInfo.getClassPath runs it inside a read action, and addPresentableUrl drops null
 * roots and repeats.
 */
package com.garvodor;

import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;

class ClassRootCollector
	implements Runnable
{
	private final ModuleProjectInfo owner;
	private final boolean runtimeClassPath;
	private final ArrayList result;

	ClassRootCollector( ModuleProjectInfo owner, boolean runtimeClassPath, ArrayList result ) {
		this.owner = owner;
		this.runtimeClassPath = runtimeClassPath;
		this.result = result;
	}

	@Override
	public void run() {
		OrderEnumerator orderEnumerator = OrderEnumerator.orderEntries( owner.getModule() );
		orderEnumerator.withoutSdk();
		orderEnumerator.recursively();
		// The SDK is always left out and dependencies are walked recursively; without the runtime
		// flag only exported entries are followed.
		if( !runtimeClassPath )
			orderEnumerator.exportedOnly();

		VirtualFile[] cpArray = orderEnumerator.getClassesRoots();
		for( int i = 0; i < cpArray.length; i++ )
			owner.addPresentableUrl( result, cpArray[i] );
	}
}
