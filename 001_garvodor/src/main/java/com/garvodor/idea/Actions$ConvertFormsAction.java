package com.garvodor.idea;

import com.garvodor.PluginHost;

/**
 * Adds no members; all behavior is inherited from PluginHost.
 */
public class Actions$ConvertFormsAction extends PluginHost
{
}
