package com.garvodor;

/**
 * Matches strings against a camel case pattern,
 * e.g. the pattern "EP" matches "EditPlus".
 */
public class CamelCaseMatcher implements RangeMatcher {
private final String matches;
private final int patternLength;

    public CamelCaseMatcher(String matches) {
        super();
        
        this.matches = matches;
        // A null pattern is kept as length 0; matches() then accepts every non-null string.
        this.patternLength = (matches != null) ? matches.length() : 0;
    }

    @Override
    public boolean matches(String s) {
        return matches(s, null);
    }

    /**
     * Matches the given string against the pattern and optionally
     * collects the start and end positions of the matched parts.
     */
    public boolean matches(String s, IntList ranges) {
        // A null string never matches, even when the pattern is null.
        if(s == null)
            return false;
        if(matches == null)
            return true;
            
        if(s.equals(matches))
            return true;
        
        int length = s.length();
        if(length == 0 || patternLength == 0)
            return false;
        
        if(patternLength > length)
            return false;
        
        // The first characters must be equal exactly, with no case folding, so "ep" does not match
        // "EditPlus".
        if(matches.charAt(0) != s.charAt(0))
            return false;
        
        // Ranges are collected as start/end offset pairs. For "EP" against "EditPlus" the list
        // becomes 0, 1, 4, 5: "E" at 0..1 and "P" at 4..5.
        if(ranges != null)
            ranges.add(0);

        int patternPos = 1;
        int itemPos = 1;
        while(patternPos < patternLength) {
            if(itemPos >= length)
                return false;
            
            char ch1 = matches.charAt(patternPos++);
            char ch2 = s.charAt(itemPos++);
            
            // Equal characters extend the current part by one in both strings.
            if(ch1 == ch2)
                continue;
            
            // ch1 must be uppercase
            if(!Character.isUpperCase(ch1))
                return false;
            // ch2 must not be uppercase
            if(Character.isUpperCase(ch2))
                return false;

            // skip in item until the next uppercase char, which must be ch1
            if(ranges != null)
                ranges.add(itemPos - 1);
            
            // Lowercase characters in the string are skipped; the first uppercase one found must
            // be ch1, otherwise the match fails.
            for(;;) {
                if(itemPos >= length)
                    return false;
                
                ch2 = s.charAt(itemPos++);
                if(!Character.isUpperCase(ch2))
                    continue;
                
                // check ch2
                if(ch2 == ch1)
                    break;
                
                return false;
            }
            
            if(ranges != null)
                ranges.add(itemPos - 1);
        }
        // Characters after the last matched pattern character are not checked; the last part ends
        // at itemPos.
        if(ranges != null)
            ranges.add(itemPos);
        
        return true;
    }

    /**
     * Returns pairs of start offset and length of the matched parts,
     * or null if the string does not match.
     */
    @Override
    public int[] getRanges(String s) {
        if(s == null)
            return null;
        
        // A null pattern or an exact match yields one part covering the whole string.
        if(matches == null || s.equals(matches))
            return new int[] { 0, s.length() };
        
        IntList ranges = new IntList();
        if(!matches(s, ranges))
            return null;
        
        int[] range = ranges.toArray();
        // Turns each end offset into a length, e.g. 0, 1, 4, 5 becomes 0, 1, 4, 1.
        for(int i = 0; i < range.length; i += 2)
            range[i+1] -= range[i];

        return range;
    }
}
