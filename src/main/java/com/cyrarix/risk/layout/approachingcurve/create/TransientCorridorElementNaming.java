/*
 * Builds the recorded name of an element from its start, end, bounds formatted with the shared
 * double format, and inclusiveness flags, and matches recorded names by the default comparison.
 */
package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.layout.scripting.recorder.ref.ValueNamingScheme;
import com.cyrarix.mig.html.HTMLFormatter;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Naming scheme for {@link TransientCorridorElement}.
 * 
 */
public class TransientCorridorElementNaming extends ValueNamingScheme<TransientCorridorElement> {

	public Class<TransientCorridorElement> getModelClass() {
		return TransientCorridorElement.class;
	}

	@Override
	public Map<String, Object> getName(TransientCorridorElement tce) {
		HashMap<String, Object> result = new HashMap<>();
		result.put("start", tce.getStart());
		result.put("end", tce.getEnd());

		NumberFormat doubleFormat = HTMLFormatter.getInstance().getDoubleFormat();
		result.put("yellowMin", doubleFormat.format(tce.getLowerBoundYellow()));
		// Stores the boolean flag, not the sign string that the element's own map holds under the
		// same key.
		result.put("yellowMinSign", tce.getLowerBoundYellowIncl());
		result.put("yellowMax", doubleFormat.format(tce.getUpperBoundYellow()));
		result.put("yellowMaxSign", tce.getUpperBoundYellowIncl());
		return result;
	}

	@Override
	public boolean matches(Map<String, Object> name, TransientCorridorElement model) {
		return matchesDefault(name, model);
	}

}
