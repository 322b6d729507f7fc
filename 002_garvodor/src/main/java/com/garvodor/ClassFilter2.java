/*
 * Filters class-index entries by flag bits, a name pattern, a type resolver, a member name and an
 * attribute value, where each null criterion is skipped. The checks run from cheapest to
 * costliest, and the first failure returns false. Subclasses can hook in through prepare, which
 * receives the matcher first, and accept, which then judges the entry.
 */
package com.garvodor;

class ClassFilter2 implements Filter2 {
   private final int requiredFlags;
   private final int excludedFlags;
   private final String nameFilter;
   private final Resolver typeFilter;
   private final String memberFilter;
   private final String attributeFilter;

   ClassFilter2(int flags, int mask, String name, Resolver typeResolver, String memberName, String attrValue) {
      this.requiredFlags = flags;
      this.excludedFlags = mask;
      this.nameFilter = name;
      this.typeFilter = typeResolver;
      this.memberFilter = memberName;
      this.attributeFilter = attrValue;
   }

   @Override
   public boolean matches(ClassIndexCache index, FormFile target) {
      TargetInfo info = (TargetInfo)target;
      Matcher2 matcher = (Matcher2)index;
      // Every required bit must be set and no excluded bit may be set. For example, required 0b101
      // passes flags 0b111, but an excluded mask of 0b010 would reject it.
      if ((info.flags & this.requiredFlags) != this.requiredFlags || (info.flags & this.excludedFlags) != 0) return false;
      // An entry with flag 524288 set, or whose class name ends in BeanInfo, never matches,
      // whatever the other criteria.
      if ((info.flags & 524288) == 0 && !info.className.endsWith("BeanInfo")) {
         if (this.nameFilter != null && !StringUtils2.matchesPattern(this.nameFilter, info.className)) {
            return false;
         } else if (this.typeFilter != null && !this.typeFilter.accepts(info.typeName)) {
            return false;
         } else {
            // prepare always runs right before accept, so a subclass can load what accept needs
            // from the matcher. Member and attribute lookups come after that.
            this.prepare(matcher, info);
            if (!this.accept(info)) {
               return false;
            } else if (this.memberFilter != null && !matcher.hasMember(info, this.memberFilter)) {
               return false;
            } else if (this.attributeFilter != null && !matcher.hasAttribute(info, this.attributeFilter)) {
               return false;
            } else {
               return true;
            }
         }
      } else {
         return false;
      }
   }

   protected void prepare(Matcher2 matcher, TargetInfo info) {
   }

   protected boolean accept(TargetInfo info) {
      return true;
   }
}
