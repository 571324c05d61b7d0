/*
 * Stand-in for the absent host framework: a grid editing several objects at once, a row (a group
 * of fields) per object and a field per configured column attribute the object has. The rows are
 * the objects in the model's attributes named by "rows"; a row's label is its formatted name.
 * The apply handler refuses an empty mandatory field, else stores each row. As a table (for an
 * export) a row's cells are the labels of its column attributes.
 */
package com.cyrarix.element.layout.grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.element.meta.form.AttributeFormContext;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.FormContainer;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.EditComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.model.Column;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.tool.boundsec.HandlerResult;

public class GridComponent extends EditComponent {

	public interface Config extends com.cyrarix.layout.form.component.FormComponent.Config {

		@Name("rows")
		@Mandatory
		List<String> getRows();

		@Name("columns")
		@Mandatory
		List<String> getColumns();

		@Name("applyHandler")
		DefaultGridApplyHandler getApplyHandler();
	}

	private final Map<FormContainer, Object> _rowOfGroup = new LinkedHashMap<>();

	public GridComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	public Object formatValue(Object value, TableViewModel model, int row, Column column) {
		return value;
	}

	public Object getRowObject(TableViewModel model, int row) {
		return model.getDisplayedRows().get(row);
	}

	protected String getExportTitle() {
		return getName();
	}

	public String getResString(String key) {
		return getResPrefix().key(key).getKey();
	}

	private List<Object> getRows() {
		List<Object> rows = new ArrayList<>();
		if (getModel() instanceof Wrapper) {
			for (String attribute : ((Config) getConfig()).getRows()) {
				// An attribute that never held an object has no value.
				Collection<?> objects = (Collection<?>) ((Wrapper) getModel()).getValue(attribute);
				for (Object row : objects == null ? List.of() : objects) {
					rows.add(row instanceof KnowledgeObject ? WrapperFactory.getWrapper((KnowledgeObject) row) : row);
				}
			}
		}
		return rows;
	}

	public TableData getTableData() {
		List<String> columns = ((Config) getConfig()).getColumns();
		List<Object> rows = getRows();
		List<List<Object>> cells = new ArrayList<>();
		for (Object row : rows) {
			List<Object> cellsOfRow = new ArrayList<>();
			for (String column : columns) {
				cellsOfRow.add(MetaResourceProvider.INSTANCE.getLabel(((Wrapper) row).getValue(column)));
			}
			cells.add(cellsOfRow);
		}
		return new TableData(columns, rows, cells);
	}

	@Override
	public FormContext createFormContext() {
		Config config = (Config) getConfig();
		List<Object> rows = getRows();
		TableViewModel view = new TableViewModel(rows);
		AttributeFormContext context = new AttributeFormContext(this);
		_rowOfGroup.clear();
		for (int n = 0; n < rows.size(); n++) {
			Wrapper row = (Wrapper) rows.get(n);
			FormGroup group = new FormGroup(MetaResourceProvider.INSTANCE.getLabel(formatValue(row.getName(), view, n, new Column("name"))), getResPrefix());
			for (String column : config.getColumns()) {
				TLStructuredTypePart part = row.tType().getPart(column);
				if (part != null) {
					context.addAttributeField(group, part, row, row.getValue(column));
				}
			}
			context.addMember(group);
			_rowOfGroup.put(group, row);
		}
		return context;
	}

	/** Stores each row of the grid through the configured apply handler. */
	public static class ApplyGridCommandHandler extends AbstractApplyCommandHandler {

		public ApplyGridCommandHandler(InstantiationContext context, AbstractApplyCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
			ResKey error = ((AttributeFormContext) ((GridComponent) component).getFormContext()).checkMandatory();
			return error != null ? HandlerResult.error(error) : super.handleCommand(context, component, model, arguments);
		}

		@Override
		protected boolean storeChanges(LayoutComponent component, FormContext formContext, Object model) {
			GridComponent grid = (GridComponent) component;
			DefaultGridApplyHandler handler = ((GridComponent.Config) grid.getConfig()).getApplyHandler();
			boolean changed = false;
			for (Map.Entry<FormContainer, Object> row : grid._rowOfGroup.entrySet()) {
				changed |= (handler != null ? handler : new DefaultGridApplyHandler()).storeChanges(grid, row.getValue(), row.getKey());
			}
			return changed;
		}
	}
}
