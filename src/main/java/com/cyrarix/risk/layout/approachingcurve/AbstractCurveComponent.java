package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.basic.col.TypedAnnotatable;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayDimension;
import com.cyrarix.layout.DisplayUnit;
import com.cyrarix.layout.form.component.AbstractApplyCommandHandler;
import com.cyrarix.layout.form.component.AbstractDeleteCommandHandler;
import com.cyrarix.layout.form.component.EditComponent;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLObject;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve.DATE_TYPE;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;
import com.cyrarix.risk.layout.approachingcurve.CurveTableBuilder.CurveDescriptor;
import com.cyrarix.risk.layout.approachingcurve.create.CurveGuiHelper;
import com.cyrarix.risk.layout.approachingcurve.create.ErrorDialog;
import com.cyrarix.risk.layout.approachingcurve.create.TransientCorridorElement;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.execution.ExecutabilityRule;
import com.cyrarix.tool.execution.ExecutableState;
import com.cyrarix.util.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Component for managing {@link ApproachingCurve}.
 */
public abstract class AbstractCurveComponent extends EditComponent {

	/**
	 * The apply command defaults to ApplyCurve, so this component stores edits through ApplyCurve
	 * unless the configuration names another command.
	 */
	public interface Config extends EditComponent.Config {
		@Override
		@StringDefault(ApplyCurve.COMMAND_ID)
		String getApplyCommand();
		
	}
	
	/**
	 * Form context property for the curve being edited. It is set in createFormContext and read
	 * back by ApplyCurve when checking and storing.
	 */
	protected static final TypedAnnotatable.Property<ApproachingCurve> CURVE_NC = TypedAnnotatable.property(ApproachingCurve.class, "curveNC");

	protected static final String CURVE_ALREADY_DELETED = "curveAlreadyDeleted";

	/** 
	 * Create a new AbstractCurveComponent from the given arguments. 
	 */
	public AbstractCurveComponent( InstantiationContext context, Config someAttrs ) throws ConfigurationException {
		super( context, someAttrs );
	}

	/**
	 * The Model is an {@link ApproachingCurve} or <code>null</code>.
	 * 
	 * @see #getCurveDescriptor()
	 * @see EditComponent#getModel()
	 */
	public abstract ApproachingCurve getCurve();

	/**
	 * The Model is a {@link CurveDescriptor} or <code>null</code>.
	 * 
	 * @see #getCurve()
	 * @see EditComponent#getModel()
	 */
	public CurveDescriptor getCurveDescriptor() {
		// Throws ClassCastException if the model is set but is not a CurveDescriptor.
		return (CurveDescriptor) getModel();
	}
	
	/**
	 * Hook to add more values to the {@link FormContext}.
	 * 
	 * This method is called by {@link #createFormContext()}.
	 */
	protected abstract void createFormContextHook(FormContext formContext);
	
	@Override
	public FormContext createFormContext() {
		// With no curve, the context stays empty: no table, no CURVE_NC and no hook call.
		FormContext theContext = new FormContext( this );

		ApproachingCurve theCurve = getCurve();
		if (theCurve != null) {
			List<DATE_TYPE> theTypes = getAllowedDateTypes();
			addCurveTable("tableGroup", true, theCurve, theTypes, theContext);
			// ApplyCurve reads the curve from here, not from the component's model.
			theContext.set(CURVE_NC, theCurve);

			// Called last, so the hook sees the table group and CURVE_NC already in place.
			createFormContextHook(theContext);
		}
		return theContext;
	}

	@Override
	protected boolean receiveModelDeletedEvent(Set<TLObject> models, Object changedBy) {
		// Reacts only if at least one deleted object is an ApproachingCurve.
		if (models.stream().anyMatch(ApproachingCurve.class::isInstance)) {
			ApproachingCurve theCurve = getCurve();
			// If this component's curve is gone while editing, it leaves edit mode before the
			// superclass handles the event.
			if (theCurve == null && isInEditMode()) {
				setViewMode();
			}
		}
		return super.receiveModelDeletedEvent(models, changedBy);
	}

	@Override
	protected boolean receiveModelCreatedEvent(Object model, Object changedBy) {
		if (model instanceof ApproachingCurve) {
			// Drops the current form context so it is rebuilt for the newly created curve.
			removeFormContext();
			invalidate();
		}
		return super.receiveModelCreatedEvent(model, changedBy);
	}

	/**
	 * Return a list of allowed date types.
	 * @return All available date types
	 */
	public List<DATE_TYPE> getAllowedDateTypes() {
		// Every enum value in declaration order, as a fixed-size list. Subclasses override this to
		// narrow the choice. Callers must not add to or remove from the result.
		return Arrays.asList(DATE_TYPE.values());
	}
	
	/**
	 * Add options and values to a {@link FormContext FormMemberGroup}.
	 * Options are
	 * <ol>
	 * 	<li>description</li>
	 * 	<li>date type</li>
	 * </ol>
	 * Values are the corridors of the curve.
	 * @param aFieldName {@link String} Name of field to create
	 * @param addBaseGroup Flag to also add a the base group (description and date type)
	 * @param aCurve {@link ApproachingCurve} Curve to add
	 * @param someTypes {@link List} Types to allow
	 * @param aContext {@link FormContext} Context to add to
	 */
	public static void addCurveTable(String aFieldName, boolean addBaseGroup, ApproachingCurve aCurve, List<DATE_TYPE> someTypes, FormContext aContext) {
		String theDesc = aCurve.getDescription();
		DATE_TYPE theType = aCurve.getDateType();
		// When false, only the corridor table is added and the description and date type fields
		// are not created.
		if (addBaseGroup) {
			CurveGuiHelper.INSTANCE.addBaseGroup(theDesc, someTypes, theType, aContext, false, null, null);
		}
		List<ApproachingCurveCorridor> theCorridors = aCurve.getCorridors();
		// The table edits TransientCorridorElement rows. Persistent corridors change only when
		// saveCurveValues runs.
		List<TransientCorridorElement> theRows = TransientCorridorElement.asTransientElements(theCorridors);
		CurveGuiHelper.INSTANCE.addTableGroup(aFieldName, theType, theRows, aContext, aCurve.getClassificationList());
	}

	/**
	 * Checks and stores the entered curve information.
	 */
	public static class ApplyCurve extends AbstractApplyCommandHandler {

		/** The name of this command (command ID). */
		public static final String COMMAND_ID = "applyCurve";

		/** 
		 * Create a new ApplyCurve from the given arguments. 
		 */
		public ApplyCurve( InstantiationContext context, AbstractApplyCommandHandler.Config config ) {
			super( context, config );
		}

		@Override
		public HandlerResult handleCommand(DisplayContext displayContext, LayoutComponent aComponent, Object model,
				Map<String, Object> someArguments) {
			FormComponent theComp = (FormComponent) aComponent;
			FormContext theContext = theComp.getFormContext();
			// Overlap and bounds checks run only if all fields are valid. Otherwise control goes
			// straight to the superclass handler.
			if (theContext.checkAll()) {
				ApproachingCurve theCurve = theComp.getFormContext().get(CURVE_NC);
				List<TransientCorridorElement> theCorridors = CurveGuiHelper.INSTANCE.getTransientCorridors(theContext);
				HandlerResult theResult = checkValues (theCurve, theCorridors, displayContext);
				// A non-null result is an error and stops the command before the superclass stores
				// anything.
				if (theResult != null) return theResult;
			}
			return super.handleCommand(displayContext, aComponent, model, someArguments);
		}

		@Override
		protected boolean storeChanges(LayoutComponent component, FormContext formContext, Object model) {
			ApproachingCurve theCurve = formContext.get(CURVE_NC);

			List<TransientCorridorElement> theCorridors = CurveGuiHelper.INSTANCE.getTransientCorridors(formContext);
			String theDesc = CurveGuiHelper.INSTANCE.getDescription(formContext);

			// Always reports success, since saveCurveValues never returns false.
			return saveCurveValues(theCurve, theCorridors, theDesc);
		}

		/**
		 * Run checks for input values.
		 * @param aCurve {@link ApproachingCurve} Corresponding curve
		 * @param someCorridors {@link List<TransientCorridorElement>} Given corridors
		 * @param aContext {@link DisplayContext} to open dialog
		 * @return {@link HandlerResult} or <code>null</code>
		 */
		public HandlerResult checkValues (ApproachingCurve aCurve, List<TransientCorridorElement> someCorridors, DisplayContext aContext) {
			ApproachingCurveContext theElement = null;
			// Only local curves supply a base context for the overlap check. For other curves it
			// is null.
			if (aCurve instanceof ApproachingCurveLocal) {
				theElement = ((ApproachingCurveLocal) aCurve).getCurveBaseContext();
			}
			// aCurve must not be null, because it is dereferenced here.
			DATE_TYPE theType = aCurve.getDateType(); 
			List<? extends TransientCorridorElement> theErrors = TransientCorridorElement.executeOverlappingCheck(someCorridors, theType, theElement);
			// Overlaps are checked first. If any are found, bounds are not checked and only the
			// overlap errors are reported.
			if (!theErrors.isEmpty()) {
				return createErrorMessage(aContext, theType, theErrors, "infoOverlapping", aCurve.getClassificationList());
			}
			theErrors = TransientCorridorElement.executeBoundsCheck(someCorridors);
			if (!theErrors.isEmpty()) {
				return createErrorMessage(aContext, theType, theErrors, "infoBounds", aCurve.getClassificationList());
			}
			return null;
		}

		/**
		 * Saves the given curve values to the corresponding {@link ApproachingCurve}.
		 * @param aCurve {@link ApproachingCurve} to save to
		 * @param someCorridors {@link List<TransientCorridorElement>} Values to save
		 * @param aDescription String with description
		 * @return boolean indicating success
		 */
		public boolean saveCurveValues(ApproachingCurve aCurve, List<TransientCorridorElement> someCorridors, String aDescription) {

			// Copied so that removeAll does not change the curve's own corridor list.
			List<ApproachingCurveCorridor> theExisting = new ArrayList<>(aCurve.getCorridors());
			List<ApproachingCurveCorridor> theChanged = getChangedPersistentCorridors(someCorridors);
			// Existing corridors not referenced by any edited row are the ones that get deleted.
			// removeAll compares with equals.
			theExisting.removeAll(theChanged);
			for (ApproachingCurveCorridor theCorridor : theExisting) {
				aCurve.deleteCorridor(theCorridor);
			}
			for (TransientCorridorElement theCorridor : someCorridors) {
				theCorridor.appendTo(aCurve);
			}
			// Recomputed after appendTo instead of reusing theChanged, so the sorted list reflects
			// the rows' state after appending.
			aCurve.setSortedCorridors(getChangedPersistentCorridors(someCorridors));
			aCurve.setDescription(aDescription);
			return true;
		}

		/**
		 * Create an error dialog containing changed corridors.
		 * @param aContext 	{@link DisplayContext}
		 * @param aType		Date type of the curve
		 * @param someErrors {@link List<? extends TransientCorridorElement>}
		 * @param anInfix	<code>String</code> for I18N
		 * @param synchroList
		 *        {@link FastList} of aspect objects to synchronize with the dialog.
		 * @return 	Filled {@link HandlerResult}
		 */
		protected HandlerResult createErrorMessage (DisplayContext aContext, DATE_TYPE aType, List<? extends TransientCorridorElement> someErrors, String anInfix, FastList synchroList) {
			HandlerResult theResult = new HandlerResult();
			// The error dialog has a fixed size of 800 by 500 pixels.
			DisplayDimension theWidth = DisplayDimension.dim(800, DisplayUnit.PIXEL);
			DisplayDimension theHeight = DisplayDimension.dim(500, DisplayUnit.PIXEL);
			ErrorDialog.openDialog(someErrors, aType, anInfix, aContext, theWidth, theHeight, synchroList);
			// Besides the dialog, the result carries a short text from the ERROR key for the infix
			// with ".simple" appended. For example, "infoBounds" gives the key for infoBounds plus
			// ".simple".
			theResult.addErrorText(Resources.getInstance().getString(I18NConstants.ERROR.key(anInfix).suffix(".simple")));
			return theResult;
		}

		private List<ApproachingCurveCorridor> getChangedPersistentCorridors(List<TransientCorridorElement> someCorridors) {
			List<ApproachingCurveCorridor> theResult = new ArrayList<>();
			for (TransientCorridorElement theCorridor : someCorridors) {
				if (theCorridor.hasPersistentCorridor()) {
					theResult.add(theCorridor.getPersistentCorridor());
				}
			}
			return theResult;
		}

	}

	/**
	 * Command handler to delete an {@link ApproachingCurve}.
	 * 
	 * <ul>
	 * <li>If the input model is a {@link ApproachingCurveInfoRow} the assigned {@link ApproachingCurveLocal} will be
	 * deleted.</li>
	 * <li>If the input model is a {@link ApproachingCurveLocal} the {@link ApproachingCurveLocal} itself will be
	 * deleted.</li>
	 * <li>If the input model is a {@link CurveDescriptor} all (affected) {@link ApproachingCurveLocal}
	 * objects and finally also the described curve will be deleted.</li>
	 * </ul>
	 */
	public static class DeleteCurve extends AbstractDeleteCommandHandler {
		
		/** The name of this command (command ID). */
		public static final String COMMAND_ID = "deleteCurve";

		/**
		 * Create a new DeleteCurve from the given arguments.
		 */
		public DeleteCurve(InstantiationContext context, AbstractDeleteCommandHandler.Config config) {
			super(context, config);
		}

		@Override
		protected void deleteObject(LayoutComponent component, Object model, Map<String, Object> arguments) {
			// The component and arguments are ignored. Only the model decides what is deleted.
			deleteCurve(model);
		}

		/**
		 * Deletes the {@link ApproachingCurve} represented by the given model.
		 * 
		 * @see DeleteCurve
		 * 
		 * @param aModel
		 *        Model identifying the {@link ApproachingCurve} to delete.
		 */
		public void deleteCurve(Object aModel) {
			ApproachingCurve theCurve = null;
			if (aModel instanceof ApproachingCurveInfoRow) {
				ApproachingCurveInfoRow theInfo = (ApproachingCurveInfoRow) aModel;
				theCurve = theInfo.getLocalCurve();
				// The row's reference is cleared before the curve itself is deleted.
				theInfo.unassignLocalCurve();
			} else if (aModel instanceof ApproachingCurveLocal) {
				theCurve = (ApproachingCurveLocal) aModel;
			} else if (aModel instanceof CurveDescriptor) {
				CurveDescriptor curveDesc = ((CurveDescriptor) aModel);
				theCurve = curveDesc.getCurve();
				// Local curves are deleted before the global curve they depend on.
				deleteAllLocalCurves(curveDesc);
			}
			// Throws for any other model type, and also when the row or descriptor yields no
			// curve.
			if (theCurve == null) { 
				throw failCannotDelete();
			}
			theCurve.delete();

		}

		/**
		 * Delete all Local Curves that will be orphaned when Global is deleted
		 * @param descriptor {@link CurveDescriptor} to delete for
		 */
		protected void deleteAllLocalCurves(CurveDescriptor descriptor) {
			List<ApproachingCurveLocal> toDelete = getLocalCurvesToDelete(descriptor);
			for (ApproachingCurveLocal theCurve : toDelete) {
				theCurve.delete();
			}
		}

		/**
		 * Returns a {@link List} of all local curves to delete for a give {@link CurveDescriptor}
		 * @param descriptor {@link CurveDescriptor} to delete for
		 * @return {@link List<ApproachingCurveLocal>} containing all (orphaned) Local curves
		 */
		protected List<ApproachingCurveLocal> getLocalCurvesToDelete(CurveDescriptor descriptor) {
			List<ApproachingCurveLocal> toDelete = new ArrayList<>();
			ApproachingCurveStructureFactory theFactory = ApproachingCurveStructureFactory.getInstance();
			List<ApproachingCurveLocal> theCurves = theFactory.findAllLocalApproachingCurves(descriptor.getKpi());
			// For MONTH curves, every local curve of the KPI is deleted. For other date types,
			// only local curves whose element resolves to this exact global curve (identity
			// comparison) are deleted.
			if (DATE_TYPE.MONTH == descriptor.getDateType()) {
				toDelete.addAll(theCurves);
			} else {
				for (ApproachingCurveLocal theCurve : theCurves) {
					ApproachingCurveContext derivate = theCurve.getCurveBaseContext();
					ApproachingCurveProvider provider = theCurve.getProvider();
					ApproachingCurve globalCurve = derivate.getGlobalCurve(provider);
					if (globalCurve == descriptor.getCurve()) {
						toDelete.add(theCurve);
					}
				}
			}
			return toDelete;
		}
		
		@Override
		protected KnowledgeBase getKnowledgeBase(Object aModel) {
			if (aModel instanceof CurveDescriptor) {
				// The descriptor is resolved through its curve, which decides the knowledge base.
				return super.getKnowledgeBase(((CurveDescriptor) aModel).getCurve());
			}
			return super.getKnowledgeBase(aModel);
		}
		
	}

	/**
	 * Checks if given Element and KPI already have a {@link ApproachingCurve}.
	 */
	public static class CurveCreateRule implements ExecutabilityRule {

		/** Singleton {@link CurveCreateRule} instance. */
		public static CurveCreateRule INSTANCE = new CurveCreateRule();

		@Override
		public ExecutableState isExecutable(LayoutComponent aComponent, Object model, Map<String, Object> someValues) {
			AbstractCurveComponent theComp = (AbstractCurveComponent) aComponent;
			Object theCurve = theComp.getCurve();
			CurveDescriptor curveDescriptor = theComp.getCurveDescriptor();
			
			// Not possible if there is a curve
			if (theCurve != null) {
				return ExecutableState.NOT_EXEC_HIDDEN;
			}
			// Not possible if there is no curve descriptor
			if (curveDescriptor == null) {
				return ExecutableState.NOT_EXEC_HIDDEN;
			}
			
			// The first curve of the KPI with a different date type disables creation, and its
			// type label is shown in the reason.
			Collection<ApproachingCurve> curves = curveDescriptor.getKpi().getCurves();
			for (ApproachingCurve curve : curves) {
				// Disabled if there is a curve of another type
				if (curve.getDateType() != curveDescriptor.getDateType()) {
					String type = MetaLabelProvider.INSTANCE.getLabel(curve.getDateType());
					return ExecutableState.createDisabledState(I18NConstants.CURVE_OF_OTHER_TYPE_EXISTING.fill(type));
				}
			}
			return ExecutableState.EXECUTABLE;
		}
	}

	/**
	 * Checks if given Element and KPI already have a {@link ApproachingCurve}.
	 */
	public static class CurveEditRule implements ExecutabilityRule {

		/** Singleton {@link CurveEditRule} instance. */
		public static CurveEditRule INSTANCE = new CurveEditRule();

		@Override
		public ExecutableState isExecutable(LayoutComponent aComponent, Object model, Map<String, Object> someValues) {
			AbstractCurveComponent theComp = (AbstractCurveComponent) aComponent;
			Object theCurve = theComp.getCurve();
			// Editing is only offered when the component shows a curve.
			return theCurve == null ? ExecutableState.NOT_EXEC_HIDDEN : ExecutableState.EXECUTABLE;
		}
	}

}
