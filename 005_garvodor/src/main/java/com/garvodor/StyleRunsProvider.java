package com.garvodor;

/**
 * Returns an array of {@link StyleRun}s.
 * <p>
 * The runs may be unsorted and may overlap.
 * See {@link RichTextRenderer#mergeRuns(StyleRun[])}.
 */
public interface StyleRunsProvider {
    /**
     * Returns a list of {@link StyleRun}s, or null, if the entire text should be
     * rendered in the default style.
     */
    StyleRun[] getRuns();
}
