package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: walks the class roots of a module.
 */
public class OrderEnumerator
{
	private final Module module;

	private OrderEnumerator( Module module ) {
		this.module = module;
	}

	public static OrderEnumerator orderEntries( Module module ) {
		return new OrderEnumerator( module );
	}

	/** the stand-in keeps no JDK entry, so there is nothing to leave out */
	public OrderEnumerator withoutSdk() {
		return this;
	}

	/** the stand-in's modules have no module dependencies */
	public OrderEnumerator recursively() {
		return this;
	}

	/** all library entries of the stand-in are exported */
	public OrderEnumerator exportedOnly() {
		return this;
	}

	public VirtualFile[] getClassesRoots() {
		return ModuleRootManager.getInstance( module ).getClassesRoots();
	}
}
