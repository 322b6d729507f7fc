/*
 * Rewrites method calls in one method's bytecode while it streams through the delegate visitor.
 * For each call, the injector chains are asked in order, and the first one that returns an
 * injection decides. That injection either emits its own replacement code or redirects the call to
 * its owner and name. The extra stack space that replacements report is added up in localsOffset
 * and added to the max stack in visitMaxs. Each redirection is logged with the calling method's
 * name and descriptor.
 */
package com.garvodor;

import org.objectweb.asm.MethodVisitor;

/**
 * A method visitor that redirects calls to methods for which an injector
 * provides a replacement.
 */
class InjectingMethodVisitor
	extends MethodVisitor
{
	private final String ownerClass;
	private final ProviderChain[] injectors;
	private final String callerName;
	private final String callerDescriptor;
	private int localsOffset;

	InjectingMethodVisitor(MethodVisitor delegate, String ownerClass, ProviderChain[] injectors, String callerName, String callerDescriptor) {
		super(589824, delegate);
		this.ownerClass = ownerClass;
		this.injectors = injectors;
		this.callerName = callerName;
		this.callerDescriptor = callerDescriptor;
	}

	@Override
	public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
		// Chains look up static and instance calls separately, so the flag is passed on.
		boolean isStatic = opcode == 184;
		ProviderChain[] chains = this.injectors;
		int count = chains.length;

		for (int i = 0; i < count; ++i) {
			ProviderChain chain = chains[i];
			NameKey injection;
			if ((injection = chain.findItem(isStatic, owner, name, descriptor)) != null) {
				String newOwner = owner;
				String newName = name;
				this.logInjection(owner, name, descriptor);
				if (injection.type != null) {
					// The injection's type emits the replacement itself, and the count it returns
					// grows the max stack reported later.
					this.localsOffset += injection.type.addRecord(this.mv, this.ownerClass, opcode, owner, name, descriptor, isInterface);
				} else {
					int newOpcode = opcode;
					// A static call keeps its descriptor and only changes owner and name. A call
					// with opcode 182 becomes a static call and also takes the injection's
					// descriptor. Any other opcode passes through with its owner and name
					// unchanged.
					if (opcode == 184) {
						newOwner = injection.owner.sourceName;
						newName = injection.displayName;
					} else if (opcode == 182) {
						newOpcode = 184;
						newOwner = injection.owner.sourceName;
						newName = injection.displayName;
						descriptor = injection.description;
					}

					super.visitMethodInsn(newOpcode, newOwner, newName, descriptor, isInterface);
				}

				return;
			}
		}

		// Calls that no chain claims pass through unchanged.
		super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
	}

	@Override
	public void visitMaxs(int maxStack, int maxLocals) {
		// Adds the total extra stack that all replacements needed to the computed maximum.
		super.visitMaxs(maxStack + this.localsOffset, maxLocals);
	}

	private void logInjection(String owner, String name, String descriptor) {
		ClassInjector.log.debug("    method '", owner, ".", name, descriptor, "' injected (caller '", this.callerName, this.callerDescriptor, "')");
	}
}
