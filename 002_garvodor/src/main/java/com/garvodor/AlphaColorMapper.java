/*
 * Maps ARGB colors by their alpha byte: alpha above 64 counts as supported, clampLow always gives
 * 0, and clampHigh lowers alpha to 0x20.
 */
package com.garvodor;

class AlphaColorMapper implements IntPairOperations {
   private static final int ALPHA_LOW = 32;
   private static final int ALPHA_HIGH = 64;

   @Override
   public boolean isSupported(int argb) {
      // The & 255 drops the sign bits from the shift; e.g. 0x80FF0000 has alpha 128, so it is
      // supported.
      return (argb >> 24 & 255) > 64;
   }

   @Override
   public int clampLow(int argb, int other) {
      return 0;
   }

   @Override
   public int clampHigh(int argb, int other) {
      // replace the alpha of sufficiently opaque colors with 0x20
      return (argb >> 24 & 255) > 32 ? argb & 16777215 | 536870912 : argb;
   }
}
