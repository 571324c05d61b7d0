/*
 * Stand-in for the absent host framework: a field picking one or several of its options; its
 * value is the list of picked options. A user picks by the options' labels, comma separated.
 */
package com.cyrarix.layout.form.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.provider.MetaResourceProvider;

public class SelectField extends AbstractFormField {

	private List<?> _options;

	private final boolean _multiple;

	private LabelProvider _labels = MetaResourceProvider.INSTANCE::getLabel;

	public SelectField(String name, List<?> options, boolean multiple) {
		super(name);
		_options = options;
		_multiple = multiple;
		initializeField(Collections.emptyList());
	}

	public List<?> getOptions() {
		return _options;
	}

	public void setOptions(List<?> options) {
		_options = options;
	}

	public void setOptionLabelProvider(LabelProvider labels) {
		_labels = labels;
	}

	public List<?> getSelection() {
		return (List<?>) getValue();
	}

	public Object getSingleSelection() {
		List<?> selection = getSelection();
		return selection.isEmpty() ? null : selection.get(0);
	}

	public void setAsSelection(List<?> selection) {
		setValue(new ArrayList<>(selection));
	}

	public void setAsSingleSelection(Object option) {
		setAsSelection(option == null ? Collections.emptyList() : Collections.singletonList(option));
	}

	public void initSingleSelection(Object option) {
		initializeField(option == null ? Collections.emptyList() : Collections.singletonList(option));
	}

	@Override
	public Object parse(String text) {
		List<Object> picked = new ArrayList<>();
		for (String label : text.split("\\s*,\\s*")) {
			if (!label.isEmpty()) {
				picked.add(_options.stream().filter(o -> label.equals(_labels.getLabel(o))).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("No option " + label + " in " + getName())));
			}
		}
		if (!_multiple && picked.size() > 1) {
			throw new IllegalArgumentException(getName() + " takes one option");
		}
		return picked;
	}

	@Override
	public String getText() {
		return ((Collection<?>) getValue()).stream().map(_labels::getLabel).collect(Collectors.joining(", "));
	}
}
