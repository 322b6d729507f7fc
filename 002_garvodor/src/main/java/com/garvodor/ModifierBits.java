/*
 * Extends EditOperation with an int of modifier flags, each tested as a single bit: 0x40, 0x80,
 * 0x100 or 0x200. The combined checks pick the bit by platform, using 0x100 or 0x200 on Mac OS X
 * and 0x80 elsewhere. hasTransientFlag applies the same platform choice to a raw flags value.
 */
package com.garvodor;

public class ModifierBits extends EditOperation {

    private int flags;

    public ModifierBits() {}

    public ModifierBits(Object value) {
        super(value);
    }

    public ModifierBits(ModifierBits other) {
        super(other);
        // The copy constructor carries the flags over, while the no-argument constructor leaves
        // them at zero.
        flags = other.flags;
    }

    public boolean isVolatile() {
        return (flags & 0x40) != 0;
    }

    public boolean isTransient() {
        return (flags & 0x80) != 0;
    }

    public boolean isInterface() {
        return (flags & 0x200) != 0;
    }

    public boolean isNative() {
        return (flags & 0x100) != 0;
    }

    public boolean isNativeOrTransient() {
        return PlatformInfo.IS_MAC_OS_X ? isNative() : isTransient();
    }

    public boolean isInterfaceOrTransient() {
        return PlatformInfo.IS_MAC_OS_X ? isInterface() : isTransient();
    }

    // tests bit 0x200 on Mac, otherwise bit 0x80
    public static boolean hasTransientFlag(int flags) {
        return (flags & (PlatformInfo.IS_MAC_OS_X ? 0x200 : 0x80)) != 0;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
