/*
 * Stand-in for the absent host framework: a headless table. Its rows come from the model
 * builder, its cells from the column accessors and renderers; its selection is a row.
 */
package com.cyrarix.layout.table.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.layout.table.model.TableConfigurationProvider;
import com.cyrarix.mig.html.ListModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class TableComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		@Name("modelBuilder")
		@Mandatory
		ListModelBuilder getModelBuilder();

		@Name("componentTableConfigProvider")
		ComponentTableConfigProvider getComponentTableConfigProvider();

		@Name("columns")
		List<ColumnConfiguration.Config> getColumns();
	}

	private List<Object> _rows;

	private TableConfiguration _table;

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
			ListModelBuilder builder = getConfig().getModelBuilder();
			if (builder.supportsModel(getModel(), this)) {
				Object list = builder.getModel(getModel(), this);
				if (list instanceof Collection) {
					rows.addAll((Collection<?>) list);
				}
			}
			_rows = rows;
		}
		return _rows;
	}

	@Override
	protected void clearViewModel() {
		_rows = null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getCellText(Object row, ColumnConfiguration column) throws Exception {
		Accessor accessor = column.getAccessor();
		Object value = accessor == null ? row : accessor.getValue(row, column.getName());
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
			Object row = getRows().stream().filter(r -> label.equals(MetaResourceProvider.INSTANCE.getLabel(r)))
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
		for (Object row : getRows()) {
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
