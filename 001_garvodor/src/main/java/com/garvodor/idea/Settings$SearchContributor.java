/*
 * Subclasses SearchContributorBase without adding members; all behavior is inherited.
 */
package com.garvodor.idea;

import com.garvodor.SearchContributorBase;

public class Settings$SearchContributor extends SearchContributorBase
{
}
