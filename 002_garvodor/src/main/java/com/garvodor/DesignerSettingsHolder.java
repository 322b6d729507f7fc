/*
 * Pairs a LayoutSettings object with a DesignerSettingsBase, whose constructor gets true and the
 * given key.
 */
package com.garvodor;

/**
 * Holds layout settings.
 */
public class DesignerSettingsHolder
      extends DesignerSettingsBase
{
   private LayoutSettings settings;


   public DesignerSettingsHolder( LayoutSettings settings, TripleKey openIO )
   {
      super( true, openIO );

      this.settings = settings;
   }

   public LayoutSettings getSettings()
   {
      return settings;
   }
}
