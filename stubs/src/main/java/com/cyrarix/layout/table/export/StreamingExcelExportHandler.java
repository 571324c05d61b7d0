/*
 * Stand-in for the absent host framework: the command exporting a table screen or a grid to an
 * .xlsx file written row by row: an Exporter writes the header row, then each shown row, each
 * value through its format hooks. The file is the screen's download; "save FILE" on the screen writes it.
 */
package com.cyrarix.layout.table.export;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.base.office.excel.streaming.ExcelWriter;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.i18n.log.I18NLog;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.element.layout.grid.GridComponent;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.table.TableData;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.layout.table.model.Column;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.util.error.TopLogicException;

public class StreamingExcelExportHandler extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {
		// No further properties.
	}

	public StreamingExcelExportHandler(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		try {
			File file = File.createTempFile("export", ".xlsx");
			file.deleteOnExit();
			try (ExcelWriter out = new ExcelWriter(file)) {
				createExporter(new I18NLog(), component).export(out);
			}
			component.setDownload(new BinaryData(file));
			return HandlerResult.DEFAULT_RESULT;
		} catch (IOException | UncheckedIOException ex) {
			throw new TopLogicException(I18NConstants.ERROR_CREATING_EXPORT, ex);
		}
	}

	protected Exporter createExporter(I18NLog log, LayoutComponent component) {
		return new Exporter(log, component);
	}

	public class Exporter {

		private final LayoutComponent _component;

		private final TableData _table;

		public Exporter(I18NLog log, LayoutComponent component) {
			_component = component;
			_table = component instanceof GridComponent ? ((GridComponent) component).getTableData()
				: new TableData((TableComponent) component);
		}

		public LayoutComponent getComponent() {
			return _component;
		}

		void export(ExcelWriter out) throws IOException {
			exportHeaders(out);
			TableViewModel model = _table.getViewModel();
			List<Column> columns = _table.getColumns();
			for (int row = 0; row < model.getDisplayedRows().size(); row++) {
				out.newRow();
				for (int column = 0; column < columns.size(); column++) {
					out.write(formatValue(_table.getValue(row, column), model, row, columns.get(column)));
				}
			}
		}

		protected void exportHeaders(ExcelWriter out) {
			try {
				List<Column> columns = _table.getColumns();
				for (int column = 0; column < columns.size(); column++) {
					ExcelValue header = new ExcelValue(0, column, columns.get(column).getName());
					out.write(formatHeaderExcelValueForExport(header, _table.getViewModel(), columns.get(column)));
				}
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}

		protected ExcelValue formatHeaderExcelValueForExport(ExcelValue headerValue, TableViewModel model, Column column) {
			return headerValue;
		}

		protected Object formatValue(Object value, TableViewModel model, int row, Column column) {
			return value;
		}
	}
}
