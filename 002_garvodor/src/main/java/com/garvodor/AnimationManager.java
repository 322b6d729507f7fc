/*
 * Keeps one process-wide table of running progress animations, keyed by component plus an optional
 * unique key and then by AnimationType, and advances them all from a single AnimationTimer.
 * fadeIn, fadeOut and startCycle create or redirect an entry and start the timer if needed. Each
 * tick moves every entry's progress within 0..MAX_PROGRESS, then notifies its listener or repaints
 * its component or parent. Entries that finish are dropped, and the timer is stopped once nothing
 * is left. animationsById lets remove and complete find an entry from the id that the start
 * methods return.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Global manager for running animations; all animations share one timer.
 */
public class AnimationManager
{
	/**
	 * Created lazily by getInstance under the class lock, so every caller shares the same maps and
	 * timer.
	 */
	private static AnimationManager instance;

	/**
	 * Upper end of the progress range; fade-ins climb from 0 to this value and fade-outs fall from
	 * it to 0.
	 */
	public final static int MAX_PROGRESS = 10;
	
	/**
	 * Outer key is the component plus unique key; inner map allows one animation per AnimationType
	 * on that key. Inner maps that become empty are removed by tick and remove.
	 */
	private Map<ComponentKey, Map<AnimationType, Animation>> animationsByTarget =
			new HashMap<ComponentKey, Map<AnimationType, Animation>>();
	/**
	 * Reverse index from animation id to its outer key; putAnimation and every removal path keep
	 * it in step with animationsByTarget.
	 */
	private Map<Long, ComponentKey> animationsById = new HashMap<Long, ComponentKey>();
	/**
	 * Non-null only while animations may be running: ensureTimer creates it and tick stops and
	 * clears it when the table is empty.
	 */
	AnimationTimer timer;
	
	private AnimationManager() {
	}
	
	public static synchronized AnimationManager getInstance() {
		if (instance == null)
			instance = new AnimationManager();
		return instance;
	}

	@SuppressWarnings("unchecked")
	synchronized void tick() {
		Set<Component> parentsToRepaint = null;
		
		// Works on array snapshots of both maps, so entries can be removed from the live maps
		// inside the loops without breaking iteration.
		Map.Entry<ComponentKey, Map<AnimationType, Animation>>[] entries =
				animationsByTarget.entrySet().toArray(new Map.Entry[] {});

		for (int i = 0; i < entries.length; i++) {
			Map.Entry<ComponentKey, Map<AnimationType, Animation>> entry = entries[i];
			ComponentKey key = entry.getKey();
			Map<AnimationType, Animation> animations = entry.getValue();

			Map.Entry<AnimationType, Animation>[] entries2 =
					animations.entrySet().toArray(new Map.Entry[] {});

			for (int j = 0; j < entries2.length; j++) {
				Map.Entry<AnimationType, Animation> entry2 = entries2[j];
				Animation anim = entry2.getValue();
				boolean removed = false;

				if (anim.forward) {
					// The step comes from the easing, given the type, current progress, direction
					// and cycle flag. Example: progress 9 plus a step of 1.5 gives 10.5, which is
					// above MAX_PROGRESS, so the value is clamped to 10.
					anim.progress += anim.easing.step(anim.target, anim.progress, anim.forward, anim.cycle);

					// Progress exactly equal to MAX_PROGRESS does not end the animation; only
					// overshooting it does.
					if (anim.progress > MAX_PROGRESS) {
						anim.progress = MAX_PROGRESS;

						// A cycle with reverse turns around and heads back to 0. Without reverse
						// it wraps to 0 and keeps going forward, unless removeOnFinish ends it
						// here.
						if (anim.cycle ) {
							if (anim.reverse)
								anim.forward = false;
							else {
								anim.progress = 0;
								if (anim.removeOnFinish) {
									removed = true;
									animationsById.remove(anim.id);
									animations.remove(entry2.getKey());
								}
							}
						} else {
							// A plain fade-in ends once it passes the top, and its listener is
							// reset below.
							removed = true;
							animationsById.remove(anim.id);
							animations.remove(entry2.getKey());
						}
					}
				} else {
					anim.progress -= anim.easing.step(anim.target, anim.progress, anim.forward, anim.cycle);
					if (anim.progress < 0) {
						// Going under 0 ends a fade-out, and also a cycle marked removeOnFinish;
						// any other cycle restarts forward from 0.
						if (!anim.cycle || anim.removeOnFinish) {
							removed = true;
							animationsById.remove(anim.id);
							animations.remove(entry2.getKey());
						} else {
							anim.progress = 0;
							anim.forward = true;
						}
					}
				}

				// Listeners get reset on removal and the new progress otherwise. Without a
				// listener, parents are gathered in a set so that each is repainted only once
				// after the loop.
				if (key.component.isDisplayable()) {
					if (anim.listener != null) {
						if (removed)
							anim.listener.onZoomReset(anim.target);
						else
							anim.listener.onZoomChanged(anim.target, anim.progress);
					} else {
						if (anim.repaintParent) {
							if (parentsToRepaint == null)
								parentsToRepaint = new HashSet<Component>();
							parentsToRepaint.add(key.component.getParent());
						} else {
							key.component.repaint();
						}
					}
				} else if (anim.listener != null && removed) {
					anim.listener.onZoomReset(anim.target);
				}
			}

			if (animations.size() == 0)
				animationsByTarget.remove(key);
		}
		
		if (parentsToRepaint != null) {
			for (Component parent : parentsToRepaint)
				parent.repaint();
		}

		// Stops the shared timer once no animation is left. The next start call creates a fresh
		// timer through ensureTimer.
		if (animationsByTarget.isEmpty()) {
			synchronized (this) {
				if (timer != null) {
					timer.stop();
					timer = null;
				}
			}
		}
    }

	/**
	 * Side effect: when the key is unknown it inserts an empty inner map. That map is removed
	 * later by tick if nothing is put into it.
	 */
	private synchronized Animation getAnimation(AnimationType target,
			Component component, Comparable uniqueKey) {
		ComponentKey key = new ComponentKey(component, uniqueKey);
		Map<AnimationType, Animation> map = animationsByTarget.get(key);
		if (map == null) {
			map = new HashMap<AnimationType, Animation>();
			animationsByTarget.put(key, map);
		}
		return map.get(target);
	}

	private synchronized void putAnimation(Component component, Comparable uniqueKey,
			AnimationType target, Animation anim) {
		ComponentKey key = new ComponentKey(component, uniqueKey);
		Map<AnimationType, Animation> map = animationsByTarget.get(key);
		if (map == null) {
			map = new HashMap<AnimationType, Animation>();
			animationsByTarget.put(key, map);
		}
		map.put(target, anim);
		// Records the id so that remove and complete can reach this entry.
		animationsById.put(anim.id, key);
	}

	public synchronized long fadeIn(AnimationType target, Component component,
                                    boolean repaintParent, ZoomListener listener) {
		// Uses a null unique key, so the animation is keyed by the component alone.
		return fadeIn(target, component, null, repaintParent, listener);
	}

	public synchronized long fadeIn(AnimationType target, Component component, int uniqueKey,
                                    boolean repaintParent, ZoomListener listener) {
		return fadeIn(target, component, Integer.valueOf(uniqueKey), repaintParent, listener);
	}

	public synchronized long fadeIn(AnimationType target, Component component, Comparable uniqueKey,
                                    boolean repaintParent, ZoomListener listener) {
		// Takes the animation kind from LafAnimationUtils.findAnimationKind for the component.
		return fadeIn(target, component, uniqueKey, repaintParent, listener,
				LafAnimationUtils.findAnimationKind(component));
	}

	public synchronized long fadeIn(AnimationType target, Component component, Comparable uniqueKey,
			boolean repaintParent, ZoomListener listener, AnimationKind kind) {
		// No animation is possible on a missing or undisplayable component. The listener is reset
		// at once and -1 tells the caller that no id exists.
		if (component == null || !component.isDisplayable()) {
			if (listener != null)
				listener.onZoomReset(target);
			return -1;
		}

		// When this check returns true no animation is started. The end state is shown at once,
		// through a listener reset or a repaint, and -1 is returned.
		if (LafAnimationUtils.isAnimationAllowed(component, target)) {
			if (listener != null)
				listener.onZoomReset(target);
			else if (repaintParent && component.getParent() != null)
				component.getParent().repaint();
			else
				component.repaint();
			return -1;
		}

		// Started before the lookup so the new or redirected entry is advanced on the next tick.
		ensureTimer();

		Animation anim = getAnimation(target, component, uniqueKey);
		if (anim == null) {
			// A new fade-in starts at 0 going forward. An existing entry, even one mid fade-out,
			// only has its direction flipped, so it keeps its progress and id.
			anim = new Animation(target, 0, true, repaintParent);
			anim.easing = kind.createEasing();
			// The SCALED type wraps whatever easing the kind creates in a ScaledEasing with factor
			// 2.
			if (target == AnimationType.SCALED)
				anim.easing = new ScaledEasing(anim.easing, 2f);
			putAnimation(component, uniqueKey, target, anim);
		} else
			anim.forward = true;

		// The listener is replaced on every call, so only the latest caller's listener is
		// notified.
		anim.listener = listener;
		return anim.id;
	}

	public synchronized long fadeOut(AnimationType target, Component component, boolean repaintParent,
                                     ZoomListener listener) {
		return fadeOut(target, component, null, repaintParent, listener);
	}

	public synchronized long fadeOut(AnimationType target, Component component, int uniqueKey,
                                     boolean repaintParent, ZoomListener listener) {
		return fadeOut(target, component, Integer.valueOf(uniqueKey), repaintParent, listener);
	}

	public synchronized long fadeOut(AnimationType target, Component component, Comparable uniqueKey,
			boolean repaintParent, ZoomListener listener) {
		return fadeOut(target, component, uniqueKey, repaintParent, listener, LafAnimationUtils.findAnimationKind(component));
	}

	public synchronized long fadeOut(AnimationType target, Component component, Comparable uniqueKey,
			boolean repaintParent, ZoomListener listener, AnimationKind kind) {
		if (component == null || !component.isDisplayable()) {
			if (listener != null)
				listener.onZoomReset(target);
			return -1;
		}

		if (LafAnimationUtils.isAnimationAllowed(component, target)) {
			if (listener != null)
				listener.onZoomReset(target);
			else if (repaintParent && component.getParent() != null)
				component.getParent().repaint();
			else
				component.repaint();
			return -1;
		}

		ensureTimer();

		Animation anim = getAnimation(target, component, uniqueKey);
		if (anim == null) {
			// Mirror of fadeIn: a new entry starts at MAX_PROGRESS going backward, and an existing
			// one just turns backward.
			anim = new Animation(target, MAX_PROGRESS, false, repaintParent);
			anim.easing = kind.createEasing();
			if (target == AnimationType.SCALED)
				anim.easing = new ScaledEasing(anim.easing, 2f);
			putAnimation(component, uniqueKey, target, anim);
		} else
			anim.forward = false;

		anim.listener = listener;
		return anim.id;
	}

	public synchronized long animate(Component component, AnimationType target,
                                     boolean fadeIn, boolean repaintParent) {
		return animate(component, target, fadeIn, repaintParent, null);
	}

	public synchronized long animate(Component component, AnimationType target,
                                     boolean fadeIn, boolean repaintParent, ZoomListener listener) {
		// Dispatches to fadeIn or fadeOut with no unique key.
		if (fadeIn)
			return fadeIn(target, component, repaintParent, listener);
		else
			return fadeOut(target, component, repaintParent, listener);
    }

	public synchronized long startCycle(AnimationType target, AnimationKind kind,
			Component component, Comparable uniqueKey, boolean repaintParent,
			ZoomListener listener, boolean reverse) {
		// Starts the timer even when the check below returns -1; tick then stops it again if the
		// table stays empty.
		ensureTimer();

		if (LafAnimationUtils.isAnimationAllowed(component, target)) {
			if (listener != null)
				listener.onZoomReset(target);
			else if (repaintParent && component.getParent() != null)
				component.getParent().repaint();
			else
				component.repaint();
			return -1;
		}

		Animation anim = getAnimation(target, component, uniqueKey);
		if (anim == null) {
			// A new cycle starts at 0 going forward, with no ScaledEasing wrapping. An existing
			// entry keeps its progress and direction and just becomes a cycle.
			anim = new Animation(target, 0, true, repaintParent);

			anim.easing = kind.createEasing();
			anim.cycle = true;
			anim.reverse = reverse;

			putAnimation(component, uniqueKey, target, anim);
		} else {
			anim.cycle = true;
			anim.reverse = reverse;
		}

		anim.listener = listener;
		return anim.id;
	}

	public boolean isAnimating(Component component, AnimationType target) {
		return isAnimating(component, null, target);
	}

	public boolean isAnimating(Component component, int uniqueKey, AnimationType target) {
		return isAnimating(component, Integer.valueOf(uniqueKey), target);
    }

	public boolean isAnimating(Component component, Comparable uniqueKey, AnimationType target) {
		ComponentKey key = new ComponentKey(component, uniqueKey);
		Map<AnimationType, Animation> map = animationsByTarget.get(key);

		if (map == null)
			return false;

		// With a null target any animation on the key counts. An empty inner map left by
		// getAnimation counts as not animating.
		if (target != null)
			return map.containsKey(target);

		return map.size() > 0;
	}
	
	public synchronized float getProgress(Component component, AnimationType target) {
		return getProgress(component, null, target);
	}

	public synchronized float getProgress(Component component, int uniqueKey, AnimationType target) {
		return getProgress(component, Integer.valueOf(uniqueKey), target);
	}

	public synchronized float getProgress(Component component, Comparable uniqueKey, AnimationType target) {
		ComponentKey key = new ComponentKey(component, uniqueKey);
		Map<AnimationType, Animation> map = animationsByTarget.get(key);

		if (map == null || map.size() == 0)
			return 0;

		// With a null target the result is the progress of whichever entry the HashMap yields
		// first.
		if (target == null) {
			for (Animation anim : map.values())
				return anim.progress;
		}

		Animation anim = map.get(target);
		if (anim == null)
			return 0;

		return anim.progress;
	}
	
	/**
	 * Every listener is reset before both maps are cleared. The timer is left running until the
	 * next tick finds the table empty.
	 */
	public synchronized void clearAll() {
		for (Map.Entry<ComponentKey, Map<AnimationType, Animation>> entry : animationsByTarget.entrySet()) {
			Map<AnimationType, Animation> animations = entry.getValue();
			for (Map.Entry<AnimationType, Animation> entry2 : animations.entrySet()) {
				Animation anim = entry2.getValue();
				if (anim.listener != null)
					anim.listener.onZoomReset(anim.target);
			}
		}
		
		animationsByTarget.clear();
		animationsById.clear();
	}
	
	private synchronized AnimationTimer ensureTimer() {
		if (timer == null) {
			// The timer is given this manager.
			timer = new AnimationTimer(this);
			timer.start();
		}
		return timer;
	}

	/**
	 * Unknown or already removed ids are ignored. A match is taken out through the iterator and
	 * its listener reset, then empty inner maps and the id entry are dropped.
	 */
	public synchronized void remove(long id) {
		ComponentKey key = animationsById.get(id);
		if (key != null) {
			Map<AnimationType, Animation> animations = animationsByTarget.get(key);
		
			Iterator<Map.Entry<AnimationType, Animation>> it = animations.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<AnimationType, Animation> entry2 = it.next();
				Animation anim = entry2.getValue();
			
				if (id == anim.id) {
					it.remove();
					if (anim.listener != null)
						anim.listener.onZoomReset(anim.target);
				}
			}

			if (animations.size() == 0)
				animationsByTarget.remove(key);

			animationsById.remove(id);
		}
	}

	/**
	 * Calls finish on the matching animation but leaves it in both maps; unknown ids are ignored.
	 */
	public synchronized void complete(long id) {
		ComponentKey key = animationsById.get(id);
		if (key != null) {
			Map<AnimationType, Animation> animations = animationsByTarget.get(key);

			for (Map.Entry<AnimationType, Animation> entry : animations.entrySet()) {
				Animation anim = entry.getValue();

				if (id == anim.id)
					anim.finish();
			}
		}
	}
}
