package com.cyrarix.risk.export;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.base.office.excel.streaming.ExcelWriter;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.i18n.log.I18NLog;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.export.StreamingExcelExportHandler;
import com.cyrarix.layout.table.model.Column;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.layout.RiskItemGridComponent;

import java.io.IOException;

/**
 * {@link StreamingExcelExportHandler} adding context information on top of the export.
 */
public class ContextStreamingExcelExportHandler extends StreamingExcelExportHandler {

	/**
	 * Creates a {@link ContextStreamingExcelExportHandler}.
	 */
	public ContextStreamingExcelExportHandler(InstantiationContext context, StreamingExcelExportHandler.Config config) {
		super(context, config);
	}

	/**
	 * Exporter writing the context information to the excel file.
	 */
	protected class ContextExporter extends Exporter {

		/**
		 * Creates a {@link ContextExporter}.
		 */
		public ContextExporter(I18NLog log, LayoutComponent component) {
			super(log, component);
		}

		@Override
		protected void exportHeaders(ExcelWriter out) {
			// First export context info
			exportTitle(out);

			// Now export normal headers.
			super.exportHeaders(out);
		}

		/**
		 * Exports the title of the view.
		 */
		protected void exportTitle(ExcelWriter out) {
			try {
				RiskExportSupport.getInstance().exportExcelContextInformation(out,
						getComponent().getModel(),
						getComponent().getResString("exportTitle"));
			} catch (IOException ex) {
				// Failures are only logged, so the export goes on without context information.
				Logger.error("Error exporting context info.", ex, this);
			}
		}

		/**
		 * Additionally formats the header value by {@link RiskExportSupport}.
		 */
		@Override
		protected ExcelValue formatHeaderExcelValueForExport(ExcelValue headerValue, TableViewModel model,
				Column applicationColumn) {
			ExcelValue formattedValue = super.formatHeaderExcelValueForExport(headerValue, model, applicationColumn);
			// The risk-specific formatting is applied on top of the default header formatting.
			RiskExportSupport.getInstance().formatHeaderValueForExport(formattedValue);
			return formattedValue;
		}

		@Override
		protected Object formatValue(Object value, TableViewModel model, int row, Column column) {
			LayoutComponent comp = getComponent();
			if (comp instanceof RiskItemGridComponent) {
				// Grid-specific formatting runs first, and default formatting is then applied to
				// its result.
				value = ((RiskItemGridComponent) comp).formatValue(value, model, row, column);
			}
			return super.formatValue(value, model, row, column);
		}

	}

	/**
	 * Every export of this handler uses ContextExporter, so each file gets the context rows and
	 * the risk-specific header and value formatting.
	 */
	protected Exporter createExporter(I18NLog log, LayoutComponent component) {
		return new ContextExporter(log, component);
	}

}
