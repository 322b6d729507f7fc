package com.garvodor;

/**
 * {@code Filter} that accept only files with given extensions.
 *
 */
public class ExtensionFilter implements FormFilter {
    /**
     * Matching is case-sensitive, so "IMAGE.PNG" is not accepted.
     */
    public static final ExtensionFilter IMAGE_FILTER = new ExtensionFilter(".gif", ".jpeg", ".jpg", ".png", ".svg");
    public static final ExtensionFilter PROPERTIES_FILTER = new ExtensionFilter(".properties");

    private final String[] extensions;

    /**
     * The array is stored as passed. With no extensions, nothing is accepted.
     */
    public ExtensionFilter(String... extensions) {
        this.extensions = extensions;
    }

    /**
     * Check if a file (name) is accepted by the filter.
     * Accepts all files with one of the given extensions.
     *
     * @param classIndexCache the class index cache
     * @param f               the file
     * @return {@code true} if the resource with the given name is accepted by this filter;
     * {@code false} otherwise
     */
    @Override
    public boolean accept(ClassIndexCache classIndexCache, FormItem f) {
        // get file name
        String name = ((ResourceEntryImpl) f).name;
        // Each extension includes its dot, so ".png" does not match a name like "xpng".
        for (String extension : extensions) {
            if (name.endsWith(extension))
                return true;
        }
        return false;
    }
}
