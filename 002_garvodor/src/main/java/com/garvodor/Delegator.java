/*
 * Emits the given method call instruction unchanged on the visitor and always returns 0.
 */
package com.garvodor;

import org.objectweb.asm.MethodVisitor;

public class Delegator {
    int addRecord(MethodVisitor mv, String origin, int opcode, String owner, String name, String descriptor, boolean isInterface) {
        mv.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        return 0;
    }
}
