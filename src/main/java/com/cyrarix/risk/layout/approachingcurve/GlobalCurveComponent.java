package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.layout.approachingcurve.CurveTableBuilder.CurveDescriptor;

/**
 * Shows the global curve filling a slot of the global curve administration; its model is the
 * slot, a {@link CurveDescriptor}.
 */
public class GlobalCurveComponent extends AbstractCurveComponent {

	/**
	 * Creates a {@link GlobalCurveComponent} from its configuration.
	 */
	public GlobalCurveComponent(InstantiationContext context, Config someAttrs) throws ConfigurationException {
		super(context, someAttrs);
	}

	@Override
	protected boolean supportsInternalModel(Object anObject) {
		return anObject instanceof CurveDescriptor;
	}

	/**
	 * The global curve of the slot, <code>null</code> without slot or curve.
	 */
	@Override
	public ApproachingCurve getCurve() {
		CurveDescriptor theDescriptor = getCurveDescriptor();
		return theDescriptor == null ? null : theDescriptor.getCurve();
	}

	@Override
	protected void createFormContextHook(FormContext formContext) {
		// Nothing beyond the curve's fields.
	}
}
