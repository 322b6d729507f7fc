package com.garvodor;

import java.util.ArrayList;

/**
 * To report problems that occurred during a form conversion.
 */
public class ProblemReporter {
	/**
	 * Forwards each problem in list order to the design context, together with its cause.
	 */
	static void reportAll(ArrayList<ConversionProblem> problems, DesignContext dc) {
		for (ConversionProblem problem : problems)
			dc.reportError(problem.getComponentName(), problem.getDetail(), problem.cause);
	}
}
