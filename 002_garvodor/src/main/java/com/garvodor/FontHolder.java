package com.garvodor;

import java.awt.Font;

/**
 * Implemented by objects whose font can be read and replaced.
 */
interface FontHolder
{
   /**
    * Returns the font.
    */
   public Font getFont();

   /**
    * Sets the font.
    */
   public void setFont( Font font );
}
