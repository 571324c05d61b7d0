/*
 * Stand-in for the absent host framework: a headless table. Its rows come from the model
 * builder, its cells from the column accessors and renderers; a column's filter provider
 * gives filters a user picks with "set filter.COLUMN LABEL"; its selection is a row. The model
 * builder builds the rows from the model, or from another screen's selection where the layout
 * names one as the rows. A created object joins the rows where a list model builder supports it
 * for the table's model, a deleted one leaves them (and the selection); a changed row is drawn
 * anew at each show. Rows of a plain model builder are built anew after each created or deleted
 * object.
 */
package com.cyrarix.layout.table.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.layout.table.model.TableConfigurationProvider;
import com.cyrarix.mig.html.ListModelBuilder;
import com.cyrarix.mig.html.ModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLObject;

public class TableComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		@Name("modelBuilder")
		@Mandatory
		ModelBuilder getModelBuilder();

		@Name("componentTableConfigProvider")
		ComponentTableConfigProvider getComponentTableConfigProvider();

		@Name("columns")
		List<ColumnConfiguration.Config> getColumns();
	}

	private List<Object> _rows;

	private boolean _rowsGiven;

	private Object _rowsSource;

	private TableConfiguration _table;

	private final Map<ColumnConfiguration, TableFilter> _filters = new LinkedHashMap<>();

	public TableComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	public Config getConfig() {
		return (Config) super.getConfig();
	}

	public TableConfiguration getTableConfiguration() {
		if (_table == null) {
			TableConfiguration table = new TableConfiguration();
			for (ColumnConfiguration.Config column : getConfig().getColumns()) {
				table.getColumns().add(new ColumnConfiguration(column));
			}
			ComponentTableConfigProvider provider = getConfig().getComponentTableConfigProvider();
			TableConfigurationProvider adaption = provider == null ? null : provider.getTableConfigProvider(this, getName());
			if (adaption != null) {
				adaption.adaptConfigurationTo(table);
			}
			_table = table;
		}
		return _table;
	}

	public List<Object> getRows() {
		if (_rows == null) {
			List<Object> rows = new ArrayList<>();
			ModelBuilder builder = getConfig().getModelBuilder();
			Object source = _rowsGiven ? _rowsSource : getModel();
			if (builder.supportsModel(source, this)) {
				Object list = builder.getModel(source, this);
				if (list instanceof Collection) {
					rows.addAll((Collection<?>) list);
				}
			}
			_rows = rows;
		}
		return _rows;
	}

	private Map<ColumnConfiguration, TableFilter> getFilters() {
		if (_filters.isEmpty()) {
			for (ColumnConfiguration column : getTableConfiguration().getColumns()) {
				if (column.getFilterProvider() != null) {
					_filters.put(column, column.getFilterProvider().createTableFilter(new TableViewModel(getRows()), column.getName()));
				}
			}
		}
		return _filters;
	}

	/** The rows every picked column filter accepts. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Object> getDisplayedRows() {
		List<Object> rows = new ArrayList<>();
		for (Object row : getRows()) {
			boolean accepted = true;
			for (Map.Entry<ColumnConfiguration, TableFilter> filter : getFilters().entrySet()) {
				Accessor accessor = filter.getKey().getAccessor();
				accepted &= filter.getValue().accept(accessor == null ? row : accessor.getValue(row, filter.getKey().getName()));
			}
			if (accepted) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Override
	public void setFieldValue(String field, String value) {
		TableFilter filter = getFilters().entrySet().stream().filter(e -> field.equals("filter." + e.getKey().getName()))
			.map(Map.Entry::getValue).findFirst().orElseThrow(() -> new IllegalArgumentException(getName() + " has no field " + field));
		filter.toggle(filter.getFilters().stream().filter(f -> value.equals(f.getLabel(new DisplayContext()))).findFirst()
			.orElseThrow(() -> new IllegalArgumentException("No filter " + value + " in " + field)));
	}

	@Override
	protected void clearViewModel() {
		_rows = null;
	}

	@Override
	protected boolean receiveModelCreatedEvent(Object model, Object changedBy) {
		ModelBuilder builder = getConfig().getModelBuilder();
		if (!(builder instanceof ListModelBuilder)) {
			_rows = null;
		} else if (_rows != null && !_rows.contains(model) && ((ListModelBuilder) builder).supportsListElement(this, model)
			&& Objects.equals(((ListModelBuilder) builder).retrieveModelFromListElement(this, model), getModel())) {
			_rows.add(model);
			return true;
		}
		return super.receiveModelCreatedEvent(model, changedBy);
	}

	@Override
	protected boolean receiveModelChangedEvent(Object model, Object changedBy) {
		return false;
	}

	@Override
	protected boolean receiveModelDeletedEvent(Set<TLObject> models, Object changedBy) {
		if (_rows != null && !(getConfig().getModelBuilder() instanceof ListModelBuilder)) {
			_rows = null;
		} else if (_rows != null) {
			_rows.removeAll(models);
		}
		if (getSelected() != null && models.contains(getSelected())) {
			setSelected(null);
		}
		return super.receiveModelDeletedEvent(models, changedBy);
	}

	protected void setRows(Object rows) {
		_rowsGiven = true;
		_rowsSource = rows;
		clearViewModel();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getCellText(Object row, ColumnConfiguration column) throws Exception {
		Accessor accessor = column.getAccessor();
		Object value = accessor == null ? row : accessor.getValue(row, column.getName());
		if (column.getMapping() != null) {
			value = column.getMapping().map(value);
		}
		Renderer renderer = column.getRenderer();
		if (renderer == null) {
			return MetaResourceProvider.INSTANCE.getLabel(value);
		}
		TagWriter out = new TagWriter();
		renderer.write(new DisplayContext(), out, value);
		return out.getText();
	}

	@Override
	public void select(List<String> labels) {
		List<Object> selected = new ArrayList<>();
		for (String label : labels) {
			Object row = getDisplayedRows().stream().filter(r -> label.equals(MetaResourceProvider.INSTANCE.getLabel(r)))
				.findFirst().orElseThrow(() -> new IllegalArgumentException("No row " + label + " in " + getName()));
			selected.add(row);
		}
		setSelected(selected.size() == 1 ? selected.get(0) : selected);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		List<String> header = new ArrayList<>();
		getTableConfiguration().getColumns().forEach(c -> header.add(c.getName()));
		lines.add(String.join(" | ", header));
		for (Map.Entry<ColumnConfiguration, TableFilter> filter : getFilters().entrySet()) {
			List<String> labels = new ArrayList<>();
			for (ConfiguredFilter option : filter.getValue().getFilters()) {
				labels.add((filter.getValue().isPicked(option) ? "[x] " : "[ ] ") + option.getLabel(new DisplayContext()));
			}
			lines.add("filter." + filter.getKey().getName() + ": " + String.join(", ", labels));
		}
		for (Object row : getDisplayedRows()) {
			List<String> cells = new ArrayList<>();
			for (ColumnConfiguration column : getTableConfiguration().getColumns()) {
				try {
					cells.add(getCellText(row, column));
				} catch (Exception ex) {
					cells.add("!" + ex);
				}
			}
			lines.add((row == getSelected() ? "* " : "") + String.join(" | ", cells));
		}
		return lines;
	}
}
