/*
 * Looks up strings by integer code. The code's high bits pick one of the group tables and its low
 * byte picks the entry; getString then reverses a per-character XOR chain on the stored text
 * before returning it.
 */
package com.garvodor;

public class ProductStrings {
    /**
     * Group bases are the group number times 256, matching the key >> 8 shift in getString.
     */
    private static final int GROUP_0_BASE = 0;
    private static final int GROUP_1_BASE = 256;
    private static final int GROUP_5_BASE = 1280;
    private static final int GROUP_6_BASE = 1536;
    private static final int GROUP_7_BASE = 1792;

    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;

    private static final String[] TABLE_0 = {
            "",
            "",
            "",
    };

    /**
     * Each code is its group base plus the entry index: 261 maps to TABLE_1 index 5.
     */
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;

    /**
     * Entries 4 and 9 are null, matching codes 260 and 265, which have no constant.
     */
    private static final String[] TABLE_1 = {
            "",
            "",
            "",
            "",
            null,
            "",
            "",
            "",
            "",
            null,
            "",
            "",
            "",
            "",
            "",
    };

    public static final int CODE_1280 = 1280;
    public static final int CODE_1281 = 1281;
    public static final int CODE_1282 = 1282;
    public static final int CODE_1283 = 1283;
    public static final int CODE_1284 = 1284;
    public static final int CODE_1285 = 1285;
    public static final int CODE_1286 = 1286;

    private static final String[] TABLE_5 = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };

    public static final int CODE_1536 = 1536;
    public static final int CODE_1537 = 1537;
    public static final int CODE_1538 = 1538;
    public static final int CODE_1539 = 1539;
    public static final int CODE_1540 = 1540;
    public static final int CODE_1541 = 1541;

    private static final String[] TABLE_6 = {
            "",
            "",
            "",
            "",
            "",
            "",
    };

    public static final int CODE_1792 = 1792;
    public static final int CODE_1793 = 1793;
    public static final int CODE_1794 = 1794;

    private static final String[] TABLE_7 = {
            "",
            "",
            "",
    };

    /**
     * Indexed by group number; groups 2 to 4 have no table.
     */
    private static final String[][] TABLES = {
            TABLE_0,
            TABLE_1,
            null,
            null,
            null,
            TABLE_5,
            TABLE_6,
            TABLE_7,
    };

    public static String getString(int key) {
        // key >> 8 selects the table and key & 0xff the entry: CODE_1537 gives group 6, index 1.
        String w = TABLES[key >> 8][key & 0xff];
        // A null entry is returned unchanged.
        if (w == null) {
            return w;
        }

        // Walking from the end, each char is XORed with its still-encoded predecessor, so stored
        // chars a, b, c become a ^ 29, b ^ a, c ^ b; a forward walk would use already restored
        // values.
        char[] c = w.toCharArray();
        for (int i = c.length - 1; i > 0; i--) {
            c[i] ^= c[i - 1];
        }
        c[0] ^= 29;
        return new String(c);
    }
}
