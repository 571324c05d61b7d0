/*
 * Stand-in for the absent host framework: the application's command handlers, found by id.
 */
package com.cyrarix.tool.boundsec;

import java.util.Map;

import com.cyrarix.tool.export.ExcelExportHandler;
import com.cyrarix.tool.export.WordExportHandler;

public class CommandHandlerFactory {

	private static final CommandHandlerFactory INSTANCE = new CommandHandlerFactory();

	private final Map<String, CommandHandler> _handlers = Map.of(ExcelExportHandler.COMMAND_ID, new ExcelExportHandler(),
		WordExportHandler.COMMAND_ID, new WordExportHandler());

	public static CommandHandlerFactory getInstance() {
		return INSTANCE;
	}

	/** The handler of the given id, null for none. */
	public CommandHandler getHandler(String id) {
		return _handlers.get(id);
	}
}
