/*
 * Parent disposable given to registered tool windows; its dispose does nothing.
 */
package com.garvodor;

import com.intellij.openapi.Disposable;

final class NoopDisposable
	implements Disposable
{
	@Override
	public void dispose() {
		// noop
	}
}
