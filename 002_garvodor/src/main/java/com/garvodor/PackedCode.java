/*
 * Wraps one int whose top 8 bits hold a type and whose lower 24 bits hold operand fields. Factory
 * methods shift the type into bits 24-31 and operands to bit 16, bit 8 or bit 0, and the getters
 * mask and shift the same positions back out. writeOperand works on a raw int and chooses what to
 * emit from its type.
 */
package com.garvodor;

/**
 * Packed int code with the type in the highest byte and operand bits below it.
 */
public class PackedCode
{
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_18 = 18;
	public static final int TYPE_19 = 19;
	public static final int TYPE_20 = 20;
	public static final int TYPE_21 = 21;
	public static final int TYPE_22 = 22;
	public static final int TYPE_23 = 23;
	public static final int TYPE_64 = 64;
	public static final int TYPE_65 = 65;
	public static final int TYPE_66 = 66;
	public static final int TYPE_67 = 67;
	public static final int TYPE_68 = 68;
	public static final int TYPE_69 = 69;
	public static final int TYPE_70 = 70;
	public static final int TYPE_71 = 71;
	public static final int TYPE_72 = 72;
	public static final int TYPE_73 = 73;
	public static final int TYPE_74 = 74;
	public static final int TYPE_75 = 75;

	private final int value;

	public PackedCode(int value) {
		this.value = value;
	}

	public static PackedCode ofType(int type) {
		return new PackedCode(type << 24);
	}

	public static PackedCode ofTypeAndByte(int type, int byte16) {
		return new PackedCode((type << 24) | (byte16 << 16));
	}

	public static PackedCode ofTypeAndTwoBytes(int type, int byte16, int byte8) {
		// Example: ofTypeAndTwoBytes(17, 0x12, 0x34) gives 0x11123400, which getByte16 reads back
		// as 0x12 and getByte8 as 0x34.
		return new PackedCode((type << 24) | (byte16 << 16) | (byte8 << 8));
	}

	public static PackedCode ofTypeAndShort(int signedShort8) {
		// The short is masked to 16 bits so a negative value stays out of the type byte. For
		// example, -2 becomes 0x10fffe00, which has type 16.
		return new PackedCode(0x10000000 | ((signedShort8 & 0xffff) << 8));
	}

	public static PackedCode ofType22(int word8) {
		return new PackedCode(0x16000000 | (word8 << 16));
	}

	public static PackedCode ofType23(int byte8) {
		return new PackedCode(0x17000000 | (byte8 << 8));
	}

	public static PackedCode ofType66(int signedShort8) {
		return new PackedCode(0x42000000 | (signedShort8 << 8));
	}

	public static PackedCode ofTypeAndLowByte(int type, int lowByte) {
		return new PackedCode((type << 24) | lowByte);
	}

	public int getType() {
		// The unsigned shift keeps the type in 0..255 even when bit 31 is set.
		return value >>> 24;
	}

	public int getByte16() {
		return (value & 0xff0000) >> 16;
	}

	public int getByte8() {
		return (value & 0xff00) >> 8;
	}

	public int getSignedShort8() {
		// Casting to short restores the sign: from 0x10fffe00 the field is 0xfffe, which is
		// returned as -2.
		return (short) ((value & 0xffff00) >> 8);
	}

	public int getByte16Alt() {
		return (value & 0xff0000) >> 16;
	}

	public int getWord8() {
		return (value & 0xffff00) >> 8;
	}

	public int getWord8Alt() {
		return (value & 0xffff00) >> 8;
	}

	public int getLowByte() {
		return value & 0xff;
	}

	public int getValue() {
		return value;
	}

	static void writeOperand(int value, ByteArrayBuilder bab) {
		// Types 0, 1 and 22 pass the top 16 bits. The short-operand types pass the type plus the
		// 16-bit field at bit 8. Types 19 to 21 pass only the type, and 71 to 75 pass the whole
		// int. Any other type, including 64 and 65, throws IllegalArgumentException.
		switch (value >>> 24) {
			case 0: case 1: case 22:
				bab.writeShort(value >>> 16);
				break;

			case 16: case 17: case 18: case 23: case 66: case 67: case 68: case 69: case 70:
				bab.writeTypedShort(value >>> 24, (value & 0xffff00) >> 8);
				break;

			case 19: case 20: case 21:
				bab.writeByte(value >>> 24);
				break;

			case 71: case 72: case 73: case 74: case 75:
				bab.writeInt(value);
				break;

			default:
				throw new IllegalArgumentException();
		}
	}
}
