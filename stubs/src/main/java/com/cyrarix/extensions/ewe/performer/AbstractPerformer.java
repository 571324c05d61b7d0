/*
 * Stand-in for the absent host framework: the base of workflow performers; perform returns the outcome.
 */
package com.cyrarix.extensions.ewe.performer;

import com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment.WorklistEntry;
import com.cyrarix.extensions.ewe.model.ActivityPerformer;

public abstract class AbstractPerformer {

	public abstract int perform(WorklistEntry entry, ActivityPerformer performer, PerformerContext context);
}
