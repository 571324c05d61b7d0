/*
 * Stand-in for the absent host framework: creates workflow instances of the workflows declared in the
 * module's workflow file and starts their processes.
 *
 * Workflow file, one entry a line ('#' starts a comment):
 *   workflow ID INSTANCETYPE         a workflow and the model type of its instance
 *   <tab>perform NAME CLASS          a step that runs the performer class; outcome 0 stops the process
 *   <tab>task NAME [ACTOR]           a step that stays on the agenda, running until it is committed
 * After the last step the process goes on with the first.
 */
package com.cyrarix.extensions.ewe;

import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.WrapperFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkflowServices {

	public static final String WORKFLOW_FILE = "/com/cyrarix/risk/workflows.txt";

	private static Map<String, String> _instanceTypes;

	private static Map<String, List<String[]>> _steps;

	public static WorkflowInstance createWorkflowInstance(String workflow, String name, Object creator, Map<String, Object> values,
			boolean start) {
		read();
		String type = _instanceTypes.get(workflow);
		if (type == null) {
			throw new IllegalArgumentException("No workflow " + workflow);
		}
		WorkflowInstance result = (WorkflowInstance) WrapperFactory
			.getWrapper(KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().createKnowledgeObject(type));
		result.setValue("name", name);
		values.forEach(result::setValue);
		EWEDriver.getInstance().startProcess(result, _steps.get(workflow), start);
		return result;
	}

	private static synchronized void read() {
		if (_steps != null) {
			return;
		}
		Map<String, String> types = new HashMap<>();
		Map<String, List<String[]>> steps = new HashMap<>();
		try (InputStream in = WorkflowServices.class.getResourceAsStream(WORKFLOW_FILE)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<String[]> current = null;
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (line.isBlank() || words[0].startsWith("#")) {
					continue;
				}
				if (Character.isWhitespace(line.charAt(0)) && ("perform".equals(words[0]) || "task".equals(words[0]))) {
					current.add(words);
				} else if ("workflow".equals(words[0]) && words.length == 3) {
					types.put(words[1], words[2]);
					current = new ArrayList<>();
					steps.put(words[1], current);
				} else {
					throw new IllegalArgumentException("Workflow file: " + line);
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		_instanceTypes = types;
		_steps = steps;
	}
}
