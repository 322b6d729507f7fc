/*
 * Holds six BigInteger values beside the spanning component and the first value handed to
 * ComponentEditorPair with true. The getters return the stored references, and no method reassigns
 * them.
 */
package com.garvodor;

import java.math.BigInteger;

public class SixSlotGroup
	extends ComponentEditorPair
{
	private BigInteger primary;
	private BigInteger secondary;
	private BigInteger tertiary;
	private BigInteger quaternary;
	private BigInteger quinary;
	private BigInteger senary;

	public SixSlotGroup(BigInteger spanningComponent, BigInteger primary, BigInteger first, BigInteger secondness, BigInteger tertiary, BigInteger quaternary, BigInteger quinary, BigInteger senary)
	{
		super(true, spanningComponent, first);
		this.primary = primary;
		// secondary comes from the parameter named secondness. primary and first are separate
		// arguments, and only first reaches the superclass.
		this.secondary = secondness;
		this.tertiary = tertiary;
		this.quaternary = quaternary;
		this.quinary = quinary;
		this.senary = senary;
	}

	public BigInteger getPrimary() {
		return primary;
	}

	public BigInteger getSecondary() {
		return secondary;
	}

	public BigInteger getTertiary() {
		return tertiary;
	}

	public BigInteger getQuaternary() {
		return quaternary;
	}

	public BigInteger getQuinary() {
		return quinary;
	}

	public BigInteger getSenary() {
		return senary;
	}
}
