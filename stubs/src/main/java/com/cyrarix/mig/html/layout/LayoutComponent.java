/*
 * Stand-in for the absent host framework: a headless screen. It holds its model and selection,
 * passes them on to the screens the layout links to it, dispatches commands by id and shows
 * itself as lines of text; an exportable screen saves its export as .xlsx, a screen with a
 * download of a command saves that. Screens and dialogs have one name space; a dialog opens over
 * the window the user sees and its "close" returns to the screen it was opened from. Created,
 * changed and deleted objects reach every screen as model events: a screen whose model changed is
 * built anew, a screen whose model was deleted loses it.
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
import java.util.Set;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.model.TLObject;
import com.cyrarix.tool.boundsec.ButtonCommand;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.CommandHandlerFactory;
import com.cyrarix.tool.boundsec.HandlerResult;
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

	private final List<LayoutComponent> _rowsTargets = new ArrayList<>();

	private LayoutComponent _master;

	private LayoutComponent _dialogParent;

	private boolean _commandsRegistered;

	private BinaryData _download;

	private static final Map<ComponentName, LayoutComponent> COMPONENTS = new HashMap<>();

	private static LayoutComponent _window;

	private static LayoutComponent _shown;

	private LayoutComponent _enclosing;

	public LayoutComponent(InstantiationContext context, Config config) {
		_config = config;
		if (config != null && config.getName() != null) {
			COMPONENTS.put(ComponentName.newName(config.getName()), this);
		}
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
		if (model != null && !supportsInternalModel(model)) {
			// A refused model leaves the screen without one and empty; no hook of a model change runs.
			_model = null;
			clearViewModel();
		} else {
			beforeModelSet(oldModel, model);
			_model = model;
			clearViewModel();
			afterModelSet(oldModel, _model, null);
			handleNewModel(_model);
		}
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
		for (LayoutComponent target : _rowsTargets) {
			target.setRows(selected);
		}
	}

	/** Makes the given table show this screen's selection as its rows. */
	public void addRowsTarget(LayoutComponent target) {
		_rowsTargets.add(target);
		target.setRows(_selected);
	}

	/** Takes the objects another screen selected as the rows to show; the model stays. */
	protected void setRows(Object rows) {
		throw new IllegalStateException(getName() + " has no rows");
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
		if (!_commands.containsKey(id) && id.equals("close") && getDialogParent() != null) {
			return new ButtonCommand("close", (context, component, model, arguments) -> {
				closeDialog();
				return HandlerResult.DEFAULT_RESULT;
			});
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

	/** The screen of that name (screens and dialogs of the layout have one name space). */
	public LayoutComponent getComponentByName(ComponentName name) {
		return COMPONENTS.get(name);
	}

	/** The window the user sees, as the launcher last showed it. */
	public static void setWindow(LayoutComponent window) {
		_window = window;
	}

	public static LayoutComponent getWindow() {
		return _window;
	}

	/** The screen a command opened or returned to since the last call, null for none. */
	public static LayoutComponent takeShown() {
		LayoutComponent shown = _shown;
		_shown = null;
		return shown;
	}

	/** Shows the given screen to the user. */
	protected static void show(LayoutComponent screen) {
		_shown = screen;
		_window = screen;
	}

	public LayoutComponent getWindowScope() {
		return this;
	}

	/** The dialog (or assistant) this screen is part of, null for a screen of its own. */
	public LayoutComponent getEnclosingDialog() {
		return _enclosing;
	}

	public void setEnclosingDialog(LayoutComponent dialog) {
		_enclosing = dialog;
	}

	/** Opens this screen as a dialog of the given one. */
	public void openDialog(LayoutComponent opener) {
		setDialogParent(opener);
		show(this);
		opener.receiveDialogEvent(this, opener, true);
	}

	/** Closes the dialog this screen is (part of) and returns to the screen it was opened from. */
	public void closeDialog() {
		LayoutComponent dialog = _enclosing != null ? _enclosing : this;
		LayoutComponent owner = dialog.getDialogParent();
		if (owner != null) {
			show(owner);
			owner.receiveDialogEvent(dialog, owner, false);
		}
	}

	public boolean receiveDialogEvent(Object dialog, Object owner, boolean isOpen) {
		return false;
	}

	/** Tells every screen of the objects a commit created, changed and deleted; a screen failing is logged. */
	public static void publishModelEvents(List<?> created, List<?> changed, Set<TLObject> deleted) {
		for (LayoutComponent component : new ArrayList<>(COMPONENTS.values())) {
			try {
				for (Object model : created) {
					component.receiveModelCreatedEvent(model, null);
				}
				for (Object model : changed) {
					component.receiveModelChangedEvent(model, null);
				}
				if (!deleted.isEmpty()) {
					component.receiveModelDeletedEvent(deleted, null);
				}
			} catch (RuntimeException ex) {
				Logger.warn("Model event failed on " + component.getName() + ": " + ex, component);
			}
		}
	}

	protected boolean receiveModelCreatedEvent(Object model, Object changedBy) {
		return false;
	}

	protected boolean receiveModelChangedEvent(Object model, Object changedBy) {
		if (model == _model) {
			invalidate();
			return true;
		}
		return false;
	}

	protected boolean receiveModelDeletedEvent(Set<TLObject> models, Object changedBy) {
		boolean result = false;
		for (TLObject model : models) {
			result |= receiveModelDeletedEvent((Object) model, changedBy);
		}
		return result;
	}

	protected boolean receiveModelDeletedEvent(Object model, Object changedBy) {
		if (model == _model) {
			setModel(null);
			return true;
		}
		return false;
	}

	/** Called with each new model. */
	protected void handleNewModel(Object newModel) {
		// Nothing to adapt here.
	}

	protected void becomingInvisible() {
		// Nothing to drop here.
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
