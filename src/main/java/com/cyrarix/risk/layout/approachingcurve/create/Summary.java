package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Transaction;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveStructureFactory;
import com.cyrarix.risk.layout.approachingcurve.ApproachingCurveInfoRow;
import com.cyrarix.risk.layout.approachingcurve.CurveTableBuilder;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.boundsec.assistent.AssistentComponent;
import com.cyrarix.util.error.TopLogicException;

import java.util.List;
import java.util.Map;

/**
 * Shows the values of the table for new approaching curve.
 * 
 * 
 */
public class Summary extends AbstractCurveAssistantComponent {

	/**
	 * 
	 * Creates a new {@link Summary}.
	 */
	public Summary(InstantiationContext context, FormComponent.Config config)
			throws ConfigurationException {
		super(context, config);
	}

	/**
	 * Creates a {@link FormContext} and adds two groups. One to
	 * give information about the new {@link ApproachingCurve} and one to show
	 * the given parameters.
	 */
	@Override
	public FormContext createFormContext() {
		FormContext theContext = super.createFormContext();

		AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(this);
		// These are the rows stored under "rows" by the handler of Enter.
		List<TransientCorridorElement> theRows = getRows(theComp);
		ApproachingCurve.DATE_TYPE theType = (ApproachingCurve.DATE_TYPE) theComp.getData("dateTypeField");
		String theDesc = (String) theComp.getData("description");
		FastList theList = (FastList) theComp.getData("synchroLists");

        // Without a synchro list, the base group gets no list options and no selected list.
        if (theList == null) {
            CurveGuiHelper.INSTANCE.addBaseGroup(theDesc, CurveGuiHelper.INSTANCE.getAllowedDateTypes(theComp), theType, theContext,
            		false, null, null);
        }
        else {
            CurveGuiHelper.INSTANCE.addBaseGroup(theDesc, CurveGuiHelper.INSTANCE.getAllowedDateTypes(theComp), theType, theContext,
            		false, CollectionUtil.createList(theList), theList);
        }

		CurveGuiHelper.INSTANCE.addTableGroup("tableGroup", theType, theRows, theContext, theList);

		// The summary is read-only; changes have to be made in the earlier assistant steps.
		theContext.setImmutable(true);

		return theContext;
	}

	/**
	 * The {@link CommandHandler} for this component.
	 */
	public static class Handler extends AbstractCommandHandler {

		/**
		 * The only instance of this {@link CommandHandler}.
		 */
		public static final Handler INSTANCE = (Handler) newInstance(Handler.class, "SummaryCurve");

		/**
		 * Create a new {@link CommandHandler}.
		 */
		public Handler(InstantiationContext context, Config config) {
			super(context, config);
		}

		/**
		 * Creates a new {@link ApproachingCurve} with the given values.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public HandlerResult handleCommand(DisplayContext aContext, LayoutComponent aComponent,
				Object model, Map<String, Object> someArguments) {

			AssistentComponent theComp = AssistentComponent.getEnclosingAssistentComponent(aComponent);
			List<TransientCorridorElement> theRows = getRows(theComp);
			ApproachingCurve.DATE_TYPE theType = (ApproachingCurve.DATE_TYPE) theComp.getData("dateTypeField");
			String theDesc = (String) theComp.getData("description");
			FastList theList = (FastList) theComp.getData("synchroLists");

            KnowledgeBase theKB = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
            // Creating the curve and appending all of its rows happen in one transaction.
            Transaction theTX = theKB.beginTransaction();
            try {
                createNewCurve(aComponent, theComp, theRows, theType, theDesc, theList);
                theTX.commit();
            } catch (Exception e) {
                // Any failure is rethrown wrapped. closeAssistant is then not reached, so the
                // assistant stays open.
                throw new TopLogicException(getClass(), "can not create ApproachingCurve", e);
            } finally {
                // The rollback in finally runs on every path, including after a successful commit.
                theTX.rollback();
            }

			// The assistant is only closed after the commit succeeded.
			AbstractCurveAssistantComponent.closeAssistant(aComponent);
			return HandlerResult.DEFAULT_RESULT;
		}

        protected void createNewCurve(LayoutComponent aComponent, AssistentComponent theComp,
                List<TransientCorridorElement> theRows, ApproachingCurve.DATE_TYPE theType, String theDesc, FastList synchroList) {
		    Object theData = theComp.getData("createLocal");
		    ApproachingCurveProvider theKPI;
		    ApproachingCurveContext theElement;
		    // If "createLocal" is set, a local curve is created for its base element and KPI.
		    // Otherwise the KPI comes from the dialog parent's model.
		    if (theData != null) {
		        ApproachingCurveInfoRow theInfo = (ApproachingCurveInfoRow) theData;
		        theKPI = theInfo.getKPI();
		        theElement = theInfo.getBaseElement();
		    }
		    else {
		        Object model = aComponent.getDialogParent().getModel();
		        if (!(model instanceof CurveTableBuilder.CurveDescriptor)) {
		            // Any dialog parent model other than a CurveDescriptor is rejected, so no
		            // curve is created.
		            throw new RuntimeException("can not handle model " + model);
		        }
		        CurveTableBuilder.CurveDescriptor curveDescriptor = (CurveTableBuilder.CurveDescriptor) model;
		        theKPI = curveDescriptor.getKpi();
		        theElement = null;
		    }
		    createNewCurve(theKPI, theType, theDesc, theRows, theElement, synchroList);
		}

		/**
		 * Creates a new {@link ApproachingCurve} with the given values.
		 * 
		 * @param aKPI
		 *        given {@link ApproachingCurveProvider}
		 * @param aType
		 *        of Table
		 * @param aDesc
		 *        Description of the {@link ApproachingCurve}
		 * @param someRows
		 *        {@link List} of {@link TransientCorridorElement}s holding the values
		 * @param anElement
		 *        base value for local parameters
         * @param synchroList 
         *            The {@link FastList} for the synchros of the new curve.
		 * @return the proper value is {@link ApproachingCurve}
		 */
		public ApproachingCurve createNewCurve(ApproachingCurveProvider aKPI, ApproachingCurve.DATE_TYPE aType, String aDesc,
                List<TransientCorridorElement> someRows, ApproachingCurveContext anElement, FastList synchroList) {
			// The new curve is named after the KPI, which must be a Wrapper.
			String theName = ((Wrapper) aKPI).getName();
			ApproachingCurve theCurve = _createNewCurve(theName, aType, aKPI, anElement, synchroList);
			theCurve.setDescription(aDesc);
			// The corridor rows are appended to the curve in list order.
			for (TransientCorridorElement theCorridor : someRows) {
				theCorridor.appendTo(theCurve);
			}
			return theCurve;
		}

        private ApproachingCurve _createNewCurve(String name, ApproachingCurve.DATE_TYPE dateType, ApproachingCurveProvider aKPI, ApproachingCurveContext aContext, FastList synchroList) {
			ApproachingCurveStructureFactory fac = ApproachingCurveStructureFactory.getInstance();
			ApproachingCurve curve;
			// A global curve is added to the KPI here. A local curve gets the KPI passed to the
			// factory instead.
			if (aContext == null) {
				curve = fac.createApproachingCurve(name, dateType, synchroList);
				aKPI.addApproachingCurve(curve);
			}
			else {
				curve = fac.createApproachingCurveLocal(name, dateType, aContext, aKPI, synchroList);
			}
			return curve;
		}
	}

	/**
	 * Removes the form context, so that the form is recreated when it
	 * becomes visible again.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void becomingInvisible() {
		// The form context is dropped on every hide, so the summary is rebuilt from the current
		// assistant data the next time it is shown.
		removeFormContext();
		super.becomingInvisible();
	}

	/**
	 * Get the {@link TransientCorridorElement} rows from a {@link AssistentComponent}.
	 * 
	 * @param aComp
	 *        a assistent to get data
	 * @return the rows stored in the assistent
	 */
	static List<TransientCorridorElement> getRows(AssistentComponent aComp) {
		// "rows" must hold a List. The returned view treats its elements as
		// TransientCorridorElement.
		return CollectionUtil.dynamicCastView(TransientCorridorElement.class,
				(List) aComp.getData("rows"));
	}
}
