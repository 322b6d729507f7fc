package com.garvodor;

import java.beans.BeanInfo;
import java.beans.Encoder;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@Patchable
public class BeanInfoHelper2 {
   /**
    * Given as the owner class of every replacement listed in BEAN_INFO_PATCHES.
    */
   private static final String OWNER_CLASS_NAME = JavaType.getInternalName(BeanInfoHelper2.class);
   private static final String GET_BEAN_INFO_NAME = "getBeanInfo";
   private static final String GET_BEAN_INFO_DESC = "(Ljava/lang/Class;)Ljava/beans/BeanInfo;";
   private static final String GET_BEAN_INFO_INT_DESC = "(Ljava/lang/Class;I)Ljava/beans/BeanInfo;";
   private static final String GET_BEAN_INFO_CLASS_DESC = "(Ljava/lang/Class;Ljava/lang/Class;)Ljava/beans/BeanInfo;";
   private static final String GET_BEAN_INFO_CLASS_INT_DESC = "(Ljava/lang/Class;Ljava/lang/Class;I)Ljava/beans/BeanInfo;";
   private static final String SET_PERSISTENCE_DELEGATE_NAME = "setPersistenceDelegate";
   private static final String SET_PERSISTENCE_DELEGATE_DESC = "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V";
   /**
    * Same as SET_PERSISTENCE_DELEGATE_DESC but with the Encoder receiver added as a first
    * parameter, which matches the static Encoder_setPersistenceDelegate signature.
    */
   private static final String ENCODER_SET_PERSISTENCE_DELEGATE_DESC = "(Ljava/beans/Encoder;Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V";
   public static final ProviderChain BEAN_INFO_PATCHES;
   /**
    * Keys are weakly held, so a class that is no longer reachable elsewhere can drop out of the
    * map; the map is assigned once, in the static initializer.
    */
   private static Map<Class<?>, BeanInfo> beanInfoCache;

   /**
    * Returns the live synchronized map, not a copy; callers that iterate it must synchronize on
    * it.
    */
   static Map<Class<?>, BeanInfo> getBeanInfoCache() {
      return beanInfoCache;
   }

   static void flushCaches() {
      beanInfoCache.clear();
   }

   static void flushFromCaches(Class<?> beanClass) {
      beanInfoCache.remove(beanClass);
   }

   public static BeanInfo Introspector_getBeanInfo(Class<?> beanClass) throws IntrospectionException {
      // If introspection throws, the exception propagates and nothing is cached.
      BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
      beanInfoCache.put(beanClass, beanInfo);
      return beanInfo;
   }

   public static BeanInfo Introspector_getBeanInfo(Class<?> beanClass, int flags) throws IntrospectionException {
      BeanInfo beanInfo = Introspector.getBeanInfo(beanClass, flags);
      // Only USE_ALL_BEANINFO results are stored; e.g. a result for IGNORE_ALL_BEANINFO (3) is
      // returned but not cached.
      if (flags == 1) {
         beanInfoCache.put(beanClass, beanInfo);
      }

      return beanInfo;
   }

   public static BeanInfo Introspector_getBeanInfo(Class<?> beanClass, Class<?> stopClass) throws IntrospectionException {
      BeanInfo beanInfo = Introspector.getBeanInfo(beanClass, stopClass);
      // A non-null stop class gives a BeanInfo that leaves out the stop class and its ancestors,
      // so it is not cached.
      if (stopClass == null) {
         beanInfoCache.put(beanClass, beanInfo);
      }

      return beanInfo;
   }

   public static BeanInfo Introspector_getBeanInfo(Class<?> beanClass, Class<?> stopClass, int flags) throws IntrospectionException {
      BeanInfo beanInfo = Introspector.getBeanInfo(beanClass, stopClass, flags);
      // Caching needs both conditions; for example, a null stop class with flags 2 is still not
      // stored.
      if (stopClass == null && flags == 1) {
         beanInfoCache.put(beanClass, beanInfo);
      }

      return beanInfo;
   }

   public static void Encoder_setPersistenceDelegate(Encoder encoder, Class<?> type, PersistenceDelegate delegate) {
      // The delegate is always set first. The BeanInfo refresh after it is best effort: an
      // IntrospectionException is swallowed, so it never makes this setter fail.
      encoder.setPersistenceDelegate(type, delegate);

      try {
         BeanInfo beanInfo = Introspector.getBeanInfo(type);
         beanInfoCache.put(type, beanInfo);
      } catch (IntrospectionException e) {
      }

   }

   static {
      // The flag is true for the static getBeanInfo entries and false for the instance method
      // setPersistenceDelegate. The XMLEncoder entry reuses the Encoder replacement.
      BEAN_INFO_PATCHES = new ProviderChain(new SourceBundle[]{new SourceBundle("java/beans/Introspector", OWNER_CLASS_NAME, new NameKey[]{new NameKey(true, "getBeanInfo", "(Ljava/lang/Class;)Ljava/beans/BeanInfo;", "Introspector_getBeanInfo", (String)null, null), new NameKey(true, "getBeanInfo", "(Ljava/lang/Class;I)Ljava/beans/BeanInfo;", "Introspector_getBeanInfo", (String)null, null), new NameKey(true, "getBeanInfo", "(Ljava/lang/Class;Ljava/lang/Class;)Ljava/beans/BeanInfo;", "Introspector_getBeanInfo", (String)null, null), new NameKey(true, "getBeanInfo", "(Ljava/lang/Class;Ljava/lang/Class;I)Ljava/beans/BeanInfo;", "Introspector_getBeanInfo", (String)null, null)}), new SourceBundle("java/beans/Encoder", OWNER_CLASS_NAME, new NameKey[]{new NameKey(false, "setPersistenceDelegate", "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V", "Encoder_setPersistenceDelegate", "(Ljava/beans/Encoder;Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V", null)}), new SourceBundle("java/beans/XMLEncoder", OWNER_CLASS_NAME, new NameKey[]{new NameKey(false, "setPersistenceDelegate", "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V", "Encoder_setPersistenceDelegate", "(Ljava/beans/Encoder;Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V", null)})});
      beanInfoCache = Collections.synchronizedMap(new WeakHashMap<>());
   }
}
