/*
 * Subclasses IdeaPluginBase without adding members; all behavior is inherited.
 */
package com.garvodor.idea;

import com.garvodor.IdeaPluginBase;

public class JFormDesignerPlugin extends IdeaPluginBase
{
}
