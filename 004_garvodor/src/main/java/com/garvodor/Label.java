package com.garvodor;

/**
 * The array fields store their element count in slot 0. The object is also a node of intrusive
 * block lists: a non-null nextListElement means "already in a list".
 */
public class Label {

	static final int FLAG_BIT_1 = 1;
	static final int FLAG_BIT_2 = 2;
	static final int FLAG_BIT_4 = 4;
	static final int FLAG_BIT_8 = 8;
	static final int FLAG_BIT_16 = 16;
	static final int FLAG_BIT_32 = 32;
	static final int FLAG_BIT_64 = 64;

	static final int FLAG_MASK_RESOLVED = FLAG_BIT_4;
	static final int FLAG_MASK_RESOLVED_OR_JUMP = FLAG_BIT_4 | FLAG_BIT_2;

	static final int REFERENCE_TYPE_MASK = 0xF0000000;
	static final int REFERENCE_SHORT_TYPE = 0x10000000;
	static final int REFERENCE_WIDE_TYPE = 0x20000000;
	static final int REFERENCE_POSITION_MASK = 0x0FFFFFFF;


	/**
	 * Non-null sentinel that ends every list, so the last element's nextListElement is still
	 * non-null and reads as "in a list".
	 */
	static final Label LIST_END = new Label();


	public Object data;
	int bytecodeOffset;
	short flags;

	private short singleReference;
	private int[] references;
	private int[] forwardReferences;

	short inputStackSize;
	short outputStackMax;

	short lineNumber;

	Frame frame;

	/**
	 * Returns the bytecode offset corresponding to this label. This offset is
	 * computed from the start of the method's bytecode.
	 *
	 * @return the bytecode offset corresponding to this label.
	 * @throws IllegalStateException if this label is not resolved yet.
	 */
	public int getOffset() {
		// bytecodeOffset is meaningful only after resolve() has set the resolved flag.
		if ((flags & FLAG_MASK_RESOLVED) == 0) {
			throw new IllegalStateException(
					"Label offset position has not been resolved yet");
		}
		return bytecodeOffset;
	}

	/**
	 * Returns the owner label of this label's frame, or this label if it has no frame.
	 *
	 * @return the canonical instance corresponding to this label.
	 */
	final Label getCanonicalInstance() {
		// All labels sharing one frame map to that frame's owner.
		return frame == null ? this : frame.owner;
	}

	/**
	 * Adds a reference to this label.
	 *
	 * @param referenceHandle the value to be stored.
	 */
	final void addReference(final int referenceHandle) {
		// A stored handle of zero reads as "no reference", so the next call overwrites it. Only
		// the low 16 bits are kept in singleReference.
		if (singleReference == 0) {
			singleReference = (short) referenceHandle;
		} else {
			if (references == null) {
				// references[0] holds the count. A length-4 array holds the count plus 3 handles;
				// the 4th extra handle grows it to length 8.
				references = new int[4];
			}
			int referencesCount = ++references[0];
			if (referencesCount >= references.length) {
				int[] newReferences = new int[references.length + 4];
				System.arraycopy(references, 0, newReferences, 0, references.length);
				references = newReferences;
			}
			references[referencesCount] = referenceHandle;
		}
	}

	/**
	 * Passes this label and, if requested, its references to the given visitor.
	 *
	 * @param jumpTable the visitor.
	 * @param isWide whether the references must be passed too.
	 */
	final void putReferences(final LabelVisitor jumpTable,
							 final boolean isWide)
	{
		// The label is always visited; its references are visited only when isWide is set and at
		// least one was added.
		jumpTable.visitLabel(Label.this);
		if (isWide && singleReference != 0) {
			// Masked so the short is read back as an unsigned 0..65535 value.
			jumpTable.visitReference(singleReference & 0xffff, Label.this);
			if (references != null) {
				for (int i = 1; i <= references[0]; i++) {
					jumpTable.visitReference(references[i], Label.this);
				}
			}
		}
	}

	/**
	 * Puts a reference to this label in the bytecode of a method. If the offset of the label is
	 * known, the relative bytecode offset between the label and {@code sourceOffset} is put into
	 * the bytecode, otherwise a placeholder is written and a forward reference is added.
	 *
	 * @param bytecode the bytecode of the method.
	 * @param sourceOffset the bytecode index of the instruction that contains the reference.
	 * @param wideReference whether the reference must be stored in 32 bits instead of 16.
	 */
	final void putReference(
			final ByteWriter bytecode,
			final int sourceOffset,
			final boolean wideReference) {

			// bytecode.length is taken before the placeholder is written, so it is the position
			// the placeholder occupies. resolve() later overwrites it there.
			if ((flags & FLAG_MASK_RESOLVED) == 0) {
				if (wideReference) {
					addForwardReference(sourceOffset, REFERENCE_WIDE_TYPE, bytecode.length);
					bytecode.putInt(-1);
				} else {
					addForwardReference(sourceOffset, REFERENCE_SHORT_TYPE, bytecode.length);
					bytecode.putShort(-1);
				}
			} else {
				if (wideReference) {
					// The offset is relative to the start of the referencing instruction, not to
					// the operand.
					bytecode.putInt(bytecodeOffset - sourceOffset);
				} else {
					bytecode.putShort(bytecodeOffset - sourceOffset);
				}
			}
	}

	/**
	 * Adds a forward reference to this label.
	 *
	 * @param sourceInsnBytecodeOffset the offset of the instruction to be patched.
	 * @param referenceType either {@link #REFERENCE_SHORT_TYPE} or {@link #REFERENCE_WIDE_TYPE}.
	 * @param referenceHandle the offset in the bytecode where the forward reference value must be
	 *     stored.
	 */
	private void addForwardReference( final int sourceInsnBytecodeOffset, final int referenceType, final int referenceHandle) {
		// Holds pairs after slot 0: (instruction offset, type bits | operand position), with slot
		// 0 holding the last used index. With length 6 the third pair grows it to 12.
		if (forwardReferences == null) {
			forwardReferences = new int[6];
		}
		int lastElementIndex = forwardReferences[0];
		if (lastElementIndex + 2 >= forwardReferences.length) {
			int[] newValues = new int[forwardReferences.length + 6];
			System.arraycopy(forwardReferences, 0, newValues, 0, forwardReferences.length);
			forwardReferences = newValues;
		}
		forwardReferences[++lastElementIndex] = sourceInsnBytecodeOffset;
		// The type sits in the top 4 bits, so the operand position must fit in the low 28 bits.
		forwardReferences[++lastElementIndex] = referenceType | referenceHandle;
		forwardReferences[0] = lastElementIndex;
	}

	/**
	 * Sets the position of this label in the bytecode of a method.
	 *
	 * @param bytecode the bytecode of the method.
	 * @param bytecodeOffset the position of the label in the bytecode.
	 * @return {@literal true} if the opcode of an instruction has been changed.
	 */
	final boolean resolve(final byte[] bytecode, final int bytecodeOffset) {
		this.flags |= FLAG_MASK_RESOLVED;
		this.bytecodeOffset = bytecodeOffset;
		if (forwardReferences == null) {
			return false;
		}
		boolean hasAsmInstructions = false;
		// Walks the pairs from last to first; i always points at the second element of a pair.
		for (int i = forwardReferences[0]; i > 0; i -= 2) {
			int sourceInsnBytecodeOffset = forwardReferences[i - 1];
			int referenceHandle = forwardReferences[i];
			int relativeOffset = bytecodeOffset - sourceInsnBytecodeOffset;
			int referencePosition = referenceHandle & REFERENCE_POSITION_MASK;
			if ((referenceHandle & REFERENCE_TYPE_MASK) == REFERENCE_SHORT_TYPE) {
				// Example: a label at 40000 referenced from 100 gives 39900, which exceeds 32767.
				if ((relativeOffset < Short.MIN_VALUE || relativeOffset > Short.MAX_VALUE)) {
					// the offset does not fit into 16 bits: change the opcode of the instruction
					int opcode = bytecode[sourceInsnBytecodeOffset] & 0xFF;
					// The opcode is rewritten in place and true is returned to the caller. The
					// 16-bit operand below still receives only the truncated low bits.
					if (opcode < 198) {
						bytecode[sourceInsnBytecodeOffset] = (byte) (opcode + 49);
					} else {
						bytecode[sourceInsnBytecodeOffset] = (byte) (opcode + 20);
					}
					hasAsmInstructions = true;
				}
				// Big-endian, as the operands were written by putShort and putInt.
				bytecode[referencePosition++] = (byte) (relativeOffset >>> 8);
				bytecode[referencePosition] = (byte) relativeOffset;
			} else {
				bytecode[referencePosition++] = (byte) (relativeOffset >>> 24);
				bytecode[referencePosition++] = (byte) (relativeOffset >>> 16);
				bytecode[referencePosition++] = (byte) (relativeOffset >>> 8);
				bytecode[referencePosition] = (byte) relativeOffset;
			}
		}
		return hasAsmInstructions;
	}

	/** The next basic block in the basic block stack. */
	Label nextListElement;

	/**
	 * Adds edges to the successor of the given caller for the reachable blocks that are flagged
	 * and belong to another subroutine than the caller.
	 *
	 * @param subroutineCaller the calling basic block.
	 */
	final void addSubroutineRetSuccessors(final Label subroutineCaller) {
		// the processed blocks are kept in a second list, so that they are not visited twice
		Label processedBlocks = LIST_END;
		// Expects every nextListElement to be null on entry. Visited blocks stay linked in
		// processedBlocks, so pushSuccessors never pushes them again.
		Label listElement = this;
		listElement.nextListElement = LIST_END;
		while (listElement != LIST_END) {
			Label basicBlock = listElement;
			listElement = basicBlock.nextListElement;
			basicBlock.nextListElement = processedBlocks;
			processedBlocks = basicBlock;

			// The new edge is prepended and targets the successor of the caller's first outgoing
			// edge, so the caller must have at least one edge.
			if ((basicBlock.flags & FLAG_BIT_64) != 0 && basicBlock.subroutineId != subroutineCaller.subroutineId) {
				basicBlock.outgoingEdges = new Edge(basicBlock.outputStackMax,
						subroutineCaller.outgoingEdges.successor, basicBlock.outgoingEdges);
			}
			listElement = basicBlock.pushSuccessors(listElement);
		}

		// clear the list of processed blocks
		while (processedBlocks != LIST_END) {
			// Resets every nextListElement to null, so later traversals start from an unmarked
			// state.
			Label nextElement = processedBlocks.nextListElement;
			processedBlocks.nextListElement = null;
			processedBlocks = nextElement;
		}
	}

	/**
	 * Marks the basic blocks reachable from this block, that are not marked yet,
	 * as belonging to the given subroutine.
	 *
	 * @param subroutineId a unique identifier for the given subroutine.
	 */
	final void markSubroutine(final short subroutineId) {
		// Data flow algorithm: put this block on a stack of blocks to process and
		// repeatedly:
		//   - remove a block from the stack,
		//   - mark this block as belonging to the subroutine,
		//   - push each of its non marked successors on the stack.
		Label stackHead = this;
		// subroutineId must be non-zero, since zero is what marks a block as unassigned.
		stackHead.nextListElement = LIST_END; // Use the linked list as a stack.
		Label listElement = stackHead;
		while (listElement != LIST_END) {
			// Pop a basic block from the list.
			Label basicBlock = listElement;
			listElement = listElement.nextListElement;
			// Cleared on pop. A block already marked is skipped by its subroutineId, so it is not
			// expanded twice.
			basicBlock.nextListElement = null;

			// If this block isn't already marked as belonging to a subroutine, mark it and add its
			// successors to the processing stack.
			if (basicBlock.subroutineId == 0) {
				basicBlock.subroutineId = subroutineId;
				listElement = basicBlock.pushSuccessors(listElement);
			}
		}
	}

	/**
	 * Adds the successors of this basic block that are not yet in a list to the given list's
	 * head. If {@link #FLAG_BIT_16} is set, the second outgoing edge is skipped.
	 *
	 * @param listHead the list's head element.
	 * @return the new list's head element.
	 */
	private Label pushSuccessors(final Label listHead) {
		Label newListHead = listHead;
		for (Edge outgoingEdge = outgoingEdges; outgoingEdge != null; outgoingEdge = outgoingEdge.nextEdge) {
			// With FLAG_BIT_16 set, the second edge of the list is left out of the traversal.
			boolean isRealEdge = (flags & FLAG_BIT_16) == 0 || outgoingEdge != outgoingEdges.nextEdge;
			// A successor already in some list, or the LIST_END sentinel, is not pushed again.
			if (isRealEdge && outgoingEdge.successor.nextListElement == null) {
				outgoingEdge.successor.nextListElement = newListHead;
				newListHead = outgoingEdge.successor;
			}
		}
		return newListHead;
	}

	@Override
	public String toString() {
		return "L" + System.identityHashCode(this);
	}

	short subroutineId;

	Label subroutineSuccessor;

	Edge outgoingEdges;
}
