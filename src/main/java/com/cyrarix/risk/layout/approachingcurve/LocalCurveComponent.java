/*
 * Shows the approaching curve of an ApproachingCurveInfoRow model as an editable table, preferring
 * the row's local curve over its general curve. Its nested handlers and rules build on getCurve:
 * the edit switch is shown only when that curve is local, and deletion takes a per-row lock and
 * refuses when a milestone-based curve's corridors overlap for the local curve's context. The
 * message-box variant asks for confirmation and then runs the plain delete singleton. Static
 * helpers walk a structured element tree to find the element to which a given curve provider is
 * assigned.
 */
package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.base.locking.Lock;
import com.cyrarix.base.locking.LockService;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.NullDefault;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.element.core.TLElementVisitor;
import com.cyrarix.element.core.TraversalFactory;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.basic.Command;
import com.cyrarix.layout.basic.CommandHandlerCommand;
import com.cyrarix.layout.basic.CommandModel;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.layout.form.component.SwitchEditCommandHandler;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.messagebox.MessageBox;
import com.cyrarix.layout.table.TableModel;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveImpl;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.tool.boundsec.BoundChecker;
import com.cyrarix.tool.boundsec.BoundCommandGroup;
import com.cyrarix.tool.boundsec.BoundObject;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.SecurityObjectProvider;
import com.cyrarix.tool.execution.AlwaysExecutable;
import com.cyrarix.tool.execution.CombinedExecutabilityRule;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutableState;
import com.cyrarix.tool.execution.HistoricDataDisableHistoricRule;
import com.cyrarix.tool.execution.InViewModeExecutable;
import com.cyrarix.util.error.TopLogicException;

import java.util.List;
import java.util.Map;

/**
 * A {@link LayoutComponent} displaying an ApproachingCurveComponent for an {@link ApproachingCurveContext}.
 */
public class LocalCurveComponent extends AbstractCurveComponent {

	/**
	 * Typed configuration interface definition for this component.
	 */
	public interface Config extends AbstractCurveComponent.Config {

		/**
		 * {@link HandlerFactory} for concrete edit {@link CommandHandler}.
		 */
		@Override
		@StringDefault(OnlyWithLocalCurveSwitchEdit.COMMAND_ID)
		public String getEditCommand();

		/**
		 * {@link HandlerFactory} for concrete delete {@link CommandHandler}.
		 */
		@Override
		@NullDefault
		public String getDeleteCommand();

		/**
		 * Class for {@link SecurityObjectProvider} declaring which {@link BasicBoundObject} is secured by this component.
		 */
		@Override
		@StringDefault(BaseElementSecurityObjectProvider.CLASS_NAME)
		public String getSecurityProviderClass();

	}

	/**
	 * CommandHandler if command received directly.
	 */
	public static class DeleteLocalCurve extends AbstractCurveComponent.DeleteCurve {
		/**
		 * Resource key for the error raised when the delete hits an IllegalStateException, read
		 * here as the curve being gone already.
		 */
		public static final String LOCAL_DELETE_DOES_NOT_EXIST_ANYMORE = "localDelete.doesNotExistAnymore";

		/**
		 * Resource key for the error raised when the corridor check in checkInvalidatesGlobalCurve
		 * finds overlaps.
		 */
		public static final String DELETING_LOCAL_HAS_INVALID_GLOBAL = "localDelete.deletingLocalHasInvalidGlobal";

		/**
		 * Property name for model
		 */
		public static final String MODEL = "model";

		/**
		 * ID for command
		 */
		public static final String COMMAND_ID = "deleteLocalCurve";

		/**
		 * Singleton for this handler
		 */
		public static DeleteLocalCurve INSTANCE = (DeleteLocalCurve) newInstance(DeleteLocalCurve.class,
				COMMAND_ID);

		/**
		 * Create an {@link AbstractDeleteCommandHandler} from configuration.
		 */
		public DeleteLocalCurve(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		protected void deleteObject(LayoutComponent aComponent, Object aModel, Map arguments) {
			// The arguments map must hold the info row under the key MODEL; that row, not aModel,
			// is what gets locked, checked and passed to the superclass delete.
			ApproachingCurveInfoRow theInfo = (ApproachingCurveInfoRow) arguments.get(MODEL);
			// The lock is made per info row under the name "editValues". It is kept in a local
			// variable so the finally block releases this call's lock, whoever else deletes.
			Lock lock = createLock(theInfo);
			try {
				lock.lock();

				// The row's general curve is checked against the base context of its local curve,
				// so getLocalCurve must not be null at this point.
				if (checkInvalidatesGlobalCurve(theInfo.getCurve(), theInfo.getLocalCurve().getCurveBaseContext())) {
					throw new TopLogicException(DeleteLocalCurve.class, DELETING_LOCAL_HAS_INVALID_GLOBAL);

				}
				// The superclass delete runs only while the lock is held and after the corridor
				// check has passed.
				super.deleteObject(aComponent, theInfo, arguments);
			} catch (IllegalStateException e) {
				// An IllegalStateException from locking, checking or deleting is turned into a
				// user-facing error with the does-not-exist key.
				throw new TopLogicException(LocalCurveComponent.class, LOCAL_DELETE_DOES_NOT_EXIST_ANYMORE);
			}
			finally {
				lock.unlock();
			}

		}

		@Override
		public ExecutabilityRule createExecutabilityRule() {
			// The delete has no executability conditions of its own; the command is always
			// offered.
			return AlwaysExecutable.INSTANCE;
		}

		private Lock createLock(ApproachingCurveInfoRow anInfo) {
			// The row itself is the lock's only key object, so deletes of the same row share one
			// lock while different rows do not block each other.
			return LockService.getInstance().createLock("editValues",
					new Object[] { anInfo });
		}

		private boolean checkInvalidatesGlobalCurve(ApproachingCurve aCurve, ApproachingCurveContext aContext) {
			// Only milestone-dated curves are checked; a curve of any other date type never blocks
			// the delete.
			if (aCurve.getDateType() == ApproachingCurve.DATE_TYPE.MILESTONES) {
				// Any overlapping corridor makes this true. For example, one overlap in the
				// returned collection blocks the delete, while an empty result lets it go on.
				return !ApproachingCurveImpl.determineOverlappingCorridors(aCurve.getDateType(), aCurve.getCorridors(), aContext).isEmpty();
			}
			return false;
		}

	}

	/**
	 * Replacement for {@link DeleteLocalCurve}.
	 */
	public static class MessageBoxDeleteLocalCurve extends DeleteLocalCurve {

		/** ID of this command. */
		public static final String COMMAND_ID = "MessageBoxDeleteLocalCurve";

		/**
		 * Shared instance built from COMMAND_ID by the inherited factory, just like
		 * DeleteLocalCurve.INSTANCE.
		 */
		public static MessageBoxDeleteLocalCurve INSTANCE = (MessageBoxDeleteLocalCurve) newInstance(
				MessageBoxDeleteLocalCurve.class, COMMAND_ID);

		/**
		 * Creates the {@link MessageBoxDeleteLocalCurve}. This is a replacement for
		 * Message-Box-less {@link DeleteLocalCurve} command.
		 */
		public MessageBoxDeleteLocalCurve(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			// Nothing is deleted here; the user is first shown the translated confirmation text.
			String theMessage = aContext.getResources().getString(I18NConstants.CONFIRM_DELETE_LOCAL);
			// The YES button runs the plain DeleteLocalCurve singleton with the unchanged
			// arguments, so that handler's locking and corridor check still apply after
			// confirmation.
			Command theDeleteCmd = new CommandHandlerCommand(DeleteLocalCurve.INSTANCE, aComponent, someArguments);
			// The NO button carries no command and just closes the dialog.
			return MessageBox.confirm(aComponent.getWindowScope(), MessageBox.MessageType.CONFIRM, theMessage,
					new CommandModel[] { MessageBox.button(MessageBox.ButtonType.YES, theDeleteCmd),
					MessageBox.button(MessageBox.ButtonType.NO) });
		}
	}

	/**
	 * Switch between view/display according to whether a local curve exists
	 */
	public static class LocalCurveEditRule implements ExecutabilityRule {

		/**
		 * The non-inverted rule is the one used in the edit switch's combined rule.
		 */
		public static LocalCurveEditRule INSTANCE = new LocalCurveEditRule(false);

		private final boolean invert;

		public LocalCurveEditRule(boolean isInvert) {
			this.invert = isInvert;
		}

		@Override
		public ExecutableState isExecutable(LayoutComponent aComponent, Object model, Map<String, Object> someValues) {
			// The component must be an AbstractCurveComponent, or this cast fails.
			ApproachingCurve theCurve = ((AbstractCurveComponent) aComponent).getCurve();
			// When inverted, the command is hidden exactly when a local curve is shown; otherwise
			// it is hidden exactly when the shown curve is not local, including when there is no
			// curve.
			if (invert) {
				return theCurve instanceof ApproachingCurveLocal ? ExecutableState.NOT_EXEC_HIDDEN
						: ExecutableState.EXECUTABLE;
			} else {
				return theCurve instanceof ApproachingCurveLocal ? ExecutableState.EXECUTABLE
						: ExecutableState.NOT_EXEC_HIDDEN;
			}
		}

	}

	/**
	 * Command displaying edit dialog
	 */
	public static class OnlyWithLocalCurveSwitchEdit extends SwitchEditCommandHandler {

		/**
		 * Rule to check if edit is possible
		 */
		public static final ExecutabilityRule EXEC_RULE = CombinedExecutabilityRule.combine(
				InViewModeExecutable.INSTANCE,
				LocalCurveEditRule.INSTANCE,
				HistoricDataDisableHistoricRule.INSTANCE);

		/**
		 * ID to identify this command
		 */
		public static final String COMMAND_ID = "onlyWithLocalCurveSwitch";

		/**
		 * Creates a {@link OnlyWithLocalCurveSwitchEdit}
		 * 
		 * @param config
		 *        The component configuration.
		 */
		public OnlyWithLocalCurveSwitchEdit(InstantiationContext context, SwitchEditCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		public ExecutabilityRule createExecutabilityRule() {
			// The shared combined rule replaces whatever rule the base switch-edit handler would
			// build.
			return EXEC_RULE;
		}

	}

	/**
	 * {@link SecurityObjectProvider} which shows the base element of
	 * {@link #getModel()} as this component displays a local curve of this
	 * base element
	 * 
	 */
	public static class BaseElementSecurityObjectProvider implements SecurityObjectProvider {

		/**
		 * {@link SecurityObjectProvider} class this provider.
		 */
		static final String CLASS_NAME =
			"com.cyrarix.risk.layout.approachingcurve.LocalCurveComponent$BaseElementSecurityObjectProvider";

		@Override
		public BoundObject getSecurityObject(BoundChecker aChecker, Object model, BoundCommandGroup aCommandGroup) {
			// The model must be an ApproachingCurveInfoRow whose base element is a BoundObject;
			// access is checked on that element rather than on the curve.
			return (BoundObject) ((ApproachingCurveInfoRow) model).getBaseElement();
		}

	}
	
	/**
	 * Creates a {@link LocalCurveComponent}
	 * 
	 * @param someAttrs
	 *        The component configuration.
	 */
	public LocalCurveComponent(InstantiationContext context, Config someAttrs) throws ConfigurationException {
		super(context, someAttrs);
	}
	
	@Override
	protected boolean supportsInternalModel(Object anObject) {
		// Only info rows are accepted as models, which the casts in getCurve and the security
		// provider depend on.
		return (anObject instanceof ApproachingCurveInfoRow);
	}

	@Override
	public FormContext createFormContext() {
		// With no curve the context is returned empty, so the component shows no table.
		FormContext theContext = new FormContext(this);
		ApproachingCurve theCurve = getCurve();
		if (theCurve != null) {
			List<ApproachingCurve.DATE_TYPE> theTypes = getAllowedDateTypes();
			// The filter removal that follows looks for the table under the same "tableGroup"
			// name, so it has to run after this call.
			addCurveTable("tableGroup", true, theCurve, theTypes, theContext);
			removeFilterProviders(theContext);
			theContext.set(CURVE_NC, theCurve);
			// The hook runs last, so subclasses see the finished table and the stored curve.
			createFormContextHook(theContext);
		}
		return theContext;
	}

	private void removeFilterProviders(FormContext theContext) {
		// If either "tableGroup" or "dataTable" is missing, the method does nothing.
		boolean hasTableGroupMember = theContext.hasMember("tableGroup");
		if (hasTableGroupMember) {
			FormGroup tableGroup = (FormGroup) theContext.getMember("tableGroup");
			boolean hasDataTable = tableGroup.hasMember("dataTable");
			if (hasDataTable) {
				TableField dataTable = (TableField) tableGroup.getMember("dataTable");
				TableModel tableModel = dataTable.getTableModel();
				List<String> columnNames = tableModel.getColumnNames();
				for (String columnName : columnNames) {
					ColumnConfiguration columnDescription = tableModel.getColumnDescription(columnName);
					// Clearing the filter provider of every column leaves the table with no column
					// filters.
					columnDescription.setFilterProvider(null);
				}
			}
		}
	}
	
	@Override
	public ApproachingCurve getCurve() {
		Object theModel = getModel();
		if (theModel instanceof ApproachingCurveInfoRow) {
			ApproachingCurveInfoRow theInfo = (ApproachingCurveInfoRow) theModel;
			ApproachingCurveLocal theLocal = theInfo.getLocalCurve();
			// A local curve takes priority; without one the row's general curve is shown, and a
			// model that is not a row yields null.
			return theLocal != null ? theLocal : theInfo.getCurve();
		}
		return null;
	}

	/**
	 * Hook for sub classes to add more columns.
	 */
	@Override
	protected void createFormContextHook(FormContext aContext) {
		// To be implemented in sub classes
	}

	public static ApproachingCurveContext findOrderWithIndicator(ApproachingCurveContext anElement,
			ApproachingCurveProvider aKPI) {
		FindOrderWithIndicatorVisitor theVisitor =
			new FindOrderWithIndicatorVisitor(aKPI);
		TraversalFactory.traverse((StructuredElement) anElement, theVisitor,
			2, false);
		return theVisitor.getResult();
	}

	public static ApproachingCurveContext findOrderWithIndicator(ApproachingCurveContext anElement,
			ApproachingCurveProvider aKPI, ApproachingCurveContext anIgnored) {
		FindOrderWithIndicatorVisitor theVisitor =
			new FindOrderWithIndicatorVisitor(aKPI, anIgnored);
		// Same search as above, except that anIgnored is skipped as a match, for example to look
		// for another element carrying the same provider.
		TraversalFactory.traverse((StructuredElement) anElement, theVisitor,
			2, false);
		return theVisitor.getResult();
	}

	static public boolean hasKPI(ApproachingCurveContext anElement, ApproachingCurveProvider aKPI) {
		// Only assigned indicators that are ApproachingCurveProvider instances are compared by
		// equals; an empty assignment list gives false.
		for (AbstractKPIndicator theKPI : anElement.getAssignedKPIs()) {
			if (theKPI instanceof ApproachingCurveProvider) {
				if (theKPI.equals(aKPI)) {
					return true;
				}
			}
		}
		return false;
	}

	private static class FindOrderWithIndicatorVisitor implements TLElementVisitor {

		/**
		 * Stays null until an element matches; set to the matching element in onVisit.
		 */
		private ApproachingCurveContext result;

		private ApproachingCurveProvider kpi;

		private ApproachingCurveContext ignoredElement;

		public FindOrderWithIndicatorVisitor(ApproachingCurveProvider aKPI) {
			this(aKPI, null);
		}

		public FindOrderWithIndicatorVisitor(ApproachingCurveProvider aKPI, ApproachingCurveContext anIgnore) {
			this.kpi = aKPI;
			this.ignoredElement = anIgnore;
		}

		@Override
		public boolean onVisit(StructuredElement anElement, int aDepth) {
			ApproachingCurveContext theElement =
				(anElement instanceof ApproachingCurveContext) ? (ApproachingCurveContext) anElement : null;
			// Elements that are not curve contexts, and the ignored element, are passed over but
			// still return true.
			if (theElement != null && theElement != this.ignoredElement) {
				for (AbstractKPIndicator theKPI : theElement.getAssignedKPIs()) {
					if (theKPI instanceof ApproachingCurveProvider) {
						if (theKPI.equals(kpi)) {
							// On a match the element is recorded and false is returned to the
							// traversal for this element.
							this.result = theElement;
							return false;
						}
					}
				}
			}
			return true;
		}

		public ApproachingCurveContext getResult() {
			return this.result;
		}

	}

}
