/*
 * Subclasses WebHelpProviderBase without adding members; all behavior is inherited.
 */
package com.garvodor.idea;

import com.garvodor.WebHelpProviderBase;

public class JFormDesignerWebHelpProvider extends WebHelpProviderBase
{
}
