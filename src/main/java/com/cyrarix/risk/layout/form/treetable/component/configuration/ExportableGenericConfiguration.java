package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.risk.export.Exporter;

/**
 * This interface describes a {@link GenericTreeTableConfiguration} that can be exported.
 * 
 */
public interface ExportableGenericConfiguration extends GenericTreeTableConfiguration {

	/** @return <code>exporter</code>, the {@link Exporter} to export this configuration. */
	Exporter getExporter();

}
