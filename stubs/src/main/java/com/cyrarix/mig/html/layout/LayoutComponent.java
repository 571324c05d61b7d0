/*
 * Stand-in for the absent host framework: a headless screen. It holds its model and selection,
 * passes them on to the screens the layout links to it, dispatches commands by id and shows
 * itself as lines of text; an exportable screen saves its export as .xlsx, a screen with a
 * download of a command saves that.
 */
package com.cyrarix.mig.html.layout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.CommandHandlerFactory;
import com.cyrarix.tool.export.ExportAware;
import com.cyrarix.util.Resources;

public abstract class LayoutComponent {

	private final Map<String, com.cyrarix.layout.Control> _controls = new HashMap<>();

	public interface Config extends ConfigurationItem {

		@Name("name")
		String getName();
	}

	private final Config _config;

	private Object _model;

	private Object _selected;

	private final Map<String, CommandHandler> _commands = new LinkedHashMap<>();

	private final List<LayoutComponent> _modelTargets = new ArrayList<>();

	private final List<LayoutComponent> _selectionTargets = new ArrayList<>();

	private final List<LayoutComponent> _eventTargets = new ArrayList<>();

	private LayoutComponent _master;

	private LayoutComponent _dialogParent;

	private boolean _commandsRegistered;

	private BinaryData _download;

	public LayoutComponent(InstantiationContext context, Config config) throws ConfigurationException {
		_config = config;
	}

	public Config getConfig() {
		return _config;
	}

	public String getName() {
		return _config.getName();
	}

	public Object getModel() {
		return _model;
	}

	public void setModel(Object model) {
		Object oldModel = _model;
		Object newModel = model != null && !supportsInternalModel(model) ? null : model;
		beforeModelSet(oldModel, newModel);
		_model = newModel;
		clearViewModel();
		afterModelSet(oldModel, _model, null);
		for (LayoutComponent target : _modelTargets) {
			target.setModel(model);
		}
	}

	public Object getSelected() {
		return _selected;
	}

	public void setSelected(Object selected) {
		_selected = selected;
		for (LayoutComponent target : _selectionTargets) {
			target.setModel(selected);
		}
	}

	protected boolean supportsInternalModel(Object model) {
		return true;
	}

	/** Publishes the given selection to the screens following this one's selection. */
	public void fireSelection(Object selection) {
		setSelected(selection);
	}

	/** Tells the screens listening to this one's model events: each takes the event's object as its model. */
	public void fireModelEvent(Object model, int type) {
		for (LayoutComponent target : _eventTargets) {
			target.setModel(model);
		}
	}

	/** Makes the given component take the objects of this one's model events as its model. */
	public void addModelEventTarget(LayoutComponent target) {
		target._master = this;
		_eventTargets.add(target);
	}

	/** The view part of the given name, as added; a headless screen has no others. */
	public com.cyrarix.layout.Control getControl(String name) {
		return _controls.get(name);
	}

	public void addControl(String name, com.cyrarix.layout.Control control) {
		_controls.put(name, control);
	}

	protected void resetControls() {
		_controls.clear();
	}

	/** A headless screen counts as shown. */
	public boolean isVisible() {
		return true;
	}

	protected void becomingVisible() {
		// Nothing to prepare here.
	}

	protected Object beforeModelSet(Object oldModel, Object newModel) {
		return null;
	}

	protected void afterModelSet(Object oldModel, Object newModel, Object stateChain) {
		afterModelSet(oldModel, newModel);
	}

	protected void afterModelSet(Object oldModel, Object newModel) {
		// Nothing to adapt here.
	}

	protected boolean isChangeHandlingDefault() {
		return true;
	}

	public String getResString(String key) {
		return Resources.getInstance().getString(getResPrefix().key(key));
	}

	/** Keeps the download a command made; "save FILE" writes it. */
	public void setDownload(BinaryData download) {
		_download = download;
	}

	public ResPrefix getResPrefix() {
		return ResPrefix.legacyString(getName());
	}

	/** The component this one takes its model from. */
	public LayoutComponent getMaster() {
		return _master;
	}

	/** The component this dialog was opened from, null for a screen. */
	public LayoutComponent getDialogParent() {
		return _dialogParent;
	}

	public void setDialogParent(LayoutComponent parent) {
		_dialogParent = parent;
	}

	/** Makes the given component follow this one's selection (or else its model). */
	public void addModelTarget(LayoutComponent target, boolean fromSelection) {
		target._master = this;
		(fromSelection ? _selectionTargets : _modelTargets).add(target);
		target.setModel(fromSelection ? _selected : _model);
	}

	protected void clearViewModel() {
		// Nothing cached here.
	}

	public void invalidate() {
		clearViewModel();
	}

	public void registerCommand(CommandHandler handler) {
		_commands.put(handler.getID(), handler);
	}

	public CommandHandler getCommandById(String id) {
		if (!_commandsRegistered) {
			_commandsRegistered = true;
			registerCommands();
		}
		return _commands.get(id);
	}

	/** Registers the application's commands this screen offers; runs once, after construction. */
	protected void registerCommands() {
		// No commands of the application here.
	}

	protected void registerCommandHandler(String id) {
		CommandHandler handler = CommandHandlerFactory.getInstance().getHandler(id);
		if (handler == null) {
			Logger.warn("No command handler " + id, this);
		} else {
			registerCommand(handler);
		}
	}

	protected void registerCommandHandler(String id, boolean withButton) {
		registerCommandHandler(id);
	}

	/** The buttons of the screen's window. */
	protected List getCommandModels() {
		return new ArrayList<>();
	}

	/** Selects the rows or nodes with the given labels. */
	public void select(List<String> labels) {
		throw new IllegalStateException(getName() + " has nothing to select");
	}

	/** Types or picks a value of a field. */
	public void setFieldValue(String field, String value) {
		throw new IllegalStateException(getName() + " has no field " + field);
	}

	/** Writes the chart or export of this screen. */
	public void save(File file) throws Exception {
		if (_download != null) {
			Files.copy(_download.getFile().toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			_download = null;
			return;
		}
		if (this instanceof ExportAware) {
			((ExportAware) this).getExportValues(new DefaultProgressInfo(), new HashMap<>()).write(file);
			return;
		}
		throw new IllegalStateException(getName() + " has nothing to save");
	}

	/** What the screen shows, one line each. */
	public List<String> show() {
		List<String> lines = new ArrayList<>();
		lines.add("screen " + getName() + ", model: " + MetaResourceProvider.INSTANCE.getLabel(_model));
		List<?> buttons = getCommandModels();
		if (!buttons.isEmpty()) {
			lines.add("buttons: " + MetaResourceProvider.INSTANCE.getLabel(buttons));
		}
		return lines;
	}
}
