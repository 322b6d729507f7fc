/*
 * Loads stored preferences, shows them as a closable popup over target components, and saves
 * preferences regularly on a shared Swing timer. schedule acts only on its first call, when the
 * timer is still null; later calls do nothing, so only the first handler's timer callback and
 * initial load run. Each load builds a PropertyBag for each target and replaces any popup under
 * getHintKey. Closing a popup suppresses further loads and hides the hints on every target. The
 * no-argument constructor leaves the targets to a getComponents override.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

public class HintPreferenceHandler implements LoadCallback {
   private final JComponent[] components;
   private static final int TIMER_PERIOD_MS = 900000;
   private static final int INITIAL_DELAY_MS = 60000;
   /**
    * Shared by all instances and non-null after the first schedule call, which makes later calls
    * no-ops.
    */
   private static Timer timer;

   public static void schedule(HintPreferenceHandler handler, int delay) {
      if (timer == null) {
         // Fires every 15 minutes (900000 ms), with the first run after one minute (60000 ms).
         timer = new Timer(TIMER_PERIOD_MS, handler::onTimer);
         timer.setInitialDelay(INITIAL_DELAY_MS);
         timer.start();
         // For example, delay 5000 loads once after five seconds on the Swing timer, while a delay
         // of 0 or less loads right away on the calling thread.
         if (delay > 0) {
            Timer delayTimer = new Timer(delay, (event) -> {
               handler.loadPreferences();
            });
            delayTimer.setRepeats(false);
            delayTimer.start();
         } else {
            handler.loadPreferences();
         }

      }
   }

   protected HintPreferenceHandler() {
      // With no targets, applyPreferences and clearHints do nothing unless getComponents is
      // overridden.
      this.components = null;
   }

   public HintPreferenceHandler(JComponent component) {
      this.components = new JComponent[]{component};
   }

   protected JComponent[] getComponents() {
      return this.components;
   }

   protected void loadPreferences() {
      // Skipped while suppressed; a null tree leaves nothing to show.
      if (!PreferencesManager.isSuppressed()) {
         PreferenceTree tree = PreferencesManager.load();
         if (tree != null) {
            this.applyPreferences(tree);
         }
      }
   }

   private void onTimer(ActionEvent event) {
      if (PreferencesManager.isWritable()) {
         // Passes this handler as the LoadCallback; its onLoaded is the only place here that lifts
         // suppression.
         PreferencesManager.save(true, this, (String)null, (Throwable)null);
      }
   }

   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void onComplete() {
   }

   @Override
   public void onLoaded(PreferenceTree tree, boolean success) {
      // Only a successful, non-empty result lifts suppression and shows the hints again.
      if (success && tree != null && !tree.isEmpty()) {
         PreferencesManager.setSuppressed(false);
         this.applyPreferences(tree);
      }
   }

   protected void applyPreferences(PreferenceTree tree) {
      JComponent[] targets = this.getComponents();
      if (targets != null) {
         for (JComponent component : targets) {
            if (component != null) {
               // A new bag is built for each target, so targets never share one.
               PropertyBag bag = this.createPreferenceObject(tree);
               this.applyTo(bag, component, true);
            }
         }
      }

   }

   protected PropertyBag createPreferenceObject(PreferenceTree tree) {
      PropertyBag bag = new PropertyBag();
      PreferencesManager.attach(bag);
      bag.load(tree);
      return bag;
   }

   protected void applyTo(PropertyBag bag, JComponent component, boolean flag) {
      if (component != null) {
         String key = this.getHintKey();
         // Any popup under the same key is hidden first, so a repeated load replaces the popup
         // rather than stacking another.
         FloatingPopupHelper.hidePopupById(key, component);
         CloseableTitledPanel tab = new CloseableTitledPanel(4);
         tab.setDescription(key);
         tab.setContent(bag);
         // Closing the popup on any one target suppresses loading and hides the hints on all
         // targets.
         tab.addCloseListener((event) -> {
            PreferencesManager.setSuppressed(true);
            this.clearHints();
         });
         FloatingPopupHelper.showPopup(tab, component, flag, 0);
      }

   }

   protected void clearHints() {
      JComponent[] targets = this.getComponents();
      if (targets != null) {
         for (JComponent component : targets) {
            if (component != null) {
               FloatingPopupHelper.hidePopupById(this.getHintKey(), component);
            }
         }
      }

   }

   protected String getHintKey() {
      return LocalizedStrings2.getString(1044);
   }
}
