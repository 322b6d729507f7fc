/*
 * A RoundedLineBorder fixed to black, with no other setup.
 */
package com.garvodor;

import java.awt.Color;

public class BlackColorMarker extends RoundedLineBorder {
   public BlackColorMarker() {
      super(Color.black);
   }
}
