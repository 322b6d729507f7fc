/*
 * Function that takes four int arguments and returns a result of type R.
 */
package com.garvodor;

public interface IntQuadFunction<R> {
  R apply(int index, int id, int depth, int state);
}
