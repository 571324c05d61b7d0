package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.reporting.report.model.FilterVO;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;

import java.util.Date;

/**
 * Context to create an approaching curve tracing chart.
 * 
 */
public class ApproachingCurveTracingChartContext extends FilterVO {
	
	/**
	 * Both dates are stored as given, without copying, and may be null.
	 */
	private ApproachingCurveContext context; 
	
	private Date startDate;
	
	private Date endDate;

	/**
	 * The axis flags default to false and the label angle to 0.0 until their setters are called.
	 */
	private boolean _useMilestoneAxis;

	private boolean _milestoneAxisOnTop;

	private double _milestoneAxisLabelsAngle;

	private boolean _useVerticalLabelsForDateAxis;
	
	/**
	 * Create a new ApproachingCurveTracingChartContext
	 * @param aContext	The {@link ApproachingCurveContext} to show 
	 * @param aStartDate {@link Date} to show from
	 * @param anEndDate  {@link Date} to show to
	 */
	public ApproachingCurveTracingChartContext(ApproachingCurveContext aContext, Date aStartDate, Date anEndDate) {
		super();
		this.context = aContext;
		this.startDate = aStartDate;
		this.endDate = anEndDate;
	}
	
	 /**
	 * @return the context
	 */
	public ApproachingCurveContext getApproachingCurveContext() {
		return this.context;
	}
	 
	/**
	 * Date to start showing
	 */
	public Date getViewStart() {
		return this.startDate;
	}
	
	/**
	 * Date to end showing
	 */
	public Date getViewEnd() {
		return this.endDate;
	}
	
	public void setViewStart(Date aStartDate) {
		this.startDate = aStartDate;
	}
	
	public void setViewEnd(Date anEndDate) {
		this.endDate = anEndDate;
	}

	public boolean useMilestonesAxis() {
		return _useMilestoneAxis;
	}
	
	public void setUseMilestoneAxis(boolean use) {
		_useMilestoneAxis = use;
	}
	
	public boolean isMilestoneAxisOnTop() {
		return _milestoneAxisOnTop;
	}
	
	public void setMilestoneAxisOnTop(boolean top) {
		_milestoneAxisOnTop = top;
	}
	
	public double getMilestoneAxisLabelsAngle() {
		return _milestoneAxisLabelsAngle;
	}
	
	public void setMilestoneAxisLabelsAngle(double angle) {
		_milestoneAxisLabelsAngle = angle;
	}
	
	public boolean useVerticalLabelsForDateAxis() {
		return _useVerticalLabelsForDateAxis;
	}
	
	public void setUseVerticalLabelsForDateAxis(boolean vertical) {
		_useVerticalLabelsForDateAxis = vertical;
	}
	
}
