/*
 * Performs one replaceString on the owner's document; DocumentContent.replaceChars runs it inside
 * a write action when the calling thread lacks write access.
 */
package com.garvodor;

class ReplaceTextTask implements Runnable {
	final int oldOffset;
	final int oldEndOffset;
	final CharSequence text;
	final DocumentContent owner;

	ReplaceTextTask(DocumentContent owner, int oldOffset, int oldEndOffset, CharSequence text) {
		this.owner = owner;
		this.oldOffset = oldOffset;
		this.oldEndOffset = oldEndOffset;
		this.text = text;
	}

	@Override
	public void run() {
		owner.document.replaceString(oldOffset, oldEndOffset, text);
	}
}
