/*
 * Stand-in for the absent host framework: a workflow process: its instance, its steps, state (0 running,
 * 1 stopped, -1 not started), its agenda of tasks and the actor mappings of its tasks.
 */
package com.cyrarix.extensions.ewe.model;

import com.cyrarix.extensions.ewe.actorMapping.FrameBasedMappingProvider;
import com.cyrarix.extensions.ewe.jworkflow.interfaces.assignment.WorklistEntry;
import com.cyrarix.extensions.ewe.performer.AbstractPerformer;
import com.cyrarix.extensions.ewe.performer.PerformerContext;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkflowProcess {

	private final WorkflowInstance _instance;

	private final List<String[]> _steps;

	private final List<WorkflowProcessActivity> _agenda = new ArrayList<>();

	private final Map<String, FrameBasedMappingProvider> _actors = new HashMap<>();

	private int _state = -1;

	public WorkflowProcess(WorkflowInstance instance, List<String[]> steps) {
		_instance = instance;
		_steps = steps;
		for (String[] step : steps) {
			if ("task".equals(step[0]) && step.length > 2) {
				_actors.put(step[2], new FrameBasedMappingProvider());
			}
		}
	}

	public WorkflowInstance getWorkflowInstance() {
		return _instance;
	}

	public int getState() {
		return _state;
	}

	public void stop() {
		_state = 1;
	}

	public List<WorkflowProcessActivity> getAgenda() {
		return _agenda;
	}

	public FrameBasedMappingProvider getMappingProvider(String actor) {
		return _actors.get(actor);
	}

	/** Runs the performers from the given step on, up to the next task, which goes on the agenda. */
	public void proceed(int step) {
		if (_state == -1) {
			_state = 0;
		}
		for (int n = step % _steps.size(); _state == 0; n = (n + 1) % _steps.size()) {
			String[] theStep = _steps.get(n);
			if ("task".equals(theStep[0])) {
				_agenda.add(new WorkflowProcessActivity(this, n));
				return;
			}
			if (perform(theStep[2]) == 0) {
				stop();
			}
		}
	}

	private int perform(String performerClass) {
		try {
			AbstractPerformer performer = (AbstractPerformer) Class.forName(performerClass).getConstructor().newInstance();
			return performer.perform(new WorklistEntry(this), new ActivityPerformer(), new PerformerContext());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("No performer " + performerClass, ex);
		}
	}
}
