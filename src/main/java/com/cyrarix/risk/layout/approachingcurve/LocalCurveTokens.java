package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.form.component.locking.DefaultTokenHandler;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveLocal;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveProvider;
import com.cyrarix.risk.layout.MultiTokenContextHandler;
import com.cyrarix.util.error.TopLogicException;

import java.util.Collection;
import java.util.HashSet;

/**
 * Variation of the {@link DefaultTokenHandler} that locks all token contexts needed to edit a
 * local approaching curve at once, using a {@link MultiTokenContextHandler}.
 */
public class LocalCurveTokens<C extends DefaultTokenHandler.Config<?>> extends DefaultTokenHandler<C> {

	/** Identifier for TL error message when trying to acquire a non-existing context. **/
	public static final String LOCAL_EDIT_DOES_NOT_EXIST_ANYMORE = "doesNotExists";

	/** Handler containing multiple token contexts. **/
	private MultiTokenContextHandler multiHandler;

	/**
	 * extend default constructor
	 */
	public LocalCurveTokens(InstantiationContext context, C config) {
		super(context, config);
	}

	/**
	 * Only one lock set is held at a time; a second acquire without a prior release is rejected
	 * before anything is locked.
	 */
	@Override
	public void acquireTokenContext(Object contextBase) throws IllegalStateException, TopLogicException {
		if (this.multiHandler != null) {
			throw new IllegalStateException("Cannot use more than 1 token context at a time!");
		}

		/*
		 * Get Contexts and search for element with a curve indicator of the KPI
		 */
		final ApproachingCurveInfoRow theInfo = (ApproachingCurveInfoRow) contextBase;
		final ApproachingCurveLocal theCurve = theInfo.getLocalCurve();
		ApproachingCurveContext theContext = null;
		ApproachingCurveContext theElement = null;
		ApproachingCurveProvider theKPI = null;

		// If the curve is missing or no longer valid, context, element and KPI stay null and are
		// passed on as null.
		if (theCurve != null && theCurve.tValid()) {
			theContext = theCurve.getCurveBaseContext();
			theKPI = theCurve.getProvider();
			theElement = LocalCurveComponent.findOrderWithIndicator(theContext, theKPI);
		}
		try {
			acquireTokenContextsWithRetry(theContext, theElement, theKPI, theCurve, 3);

		} catch (IllegalStateException anISE) {
			releaseTokenContext();
			throw new TopLogicException(LocalCurveComponent.class, LOCAL_EDIT_DOES_NOT_EXIST_ANYMORE);
		} catch(RuntimeException e) {
	        releaseTokenContext();
	        throw e;
	    }
	}

	@Override
	public void releaseTokenContext() {
		if (this.multiHandler == null) {
			return;
		}
		this.multiHandler.releaseTokenContexts();
		this.multiHandler = null;
	}

	@Override
	public void renewTokenContext() throws IllegalStateException {
		if (this.multiHandler == null) {
			throw new IllegalStateException("No TokenContext available - cannot renew");
		}
		// Renewal fails with a user-facing error rather than an IllegalStateException once the
		// locks have been lost.
		if (!(tokenContextsLocked())) {
			throw new TopLogicException(com.cyrarix.layout.form.component.I18NConstants.ERROR_CANNOT_LOCK_OBJECT);
		}
		this.multiHandler.renewTokenContexts();
	}

	/**
	 * Create the set of token contexts for the given element and lock it. If the element does not
	 * carry the KPI, a new element is searched and locked again.
	 * 
	 * @param anElement
	 *        the context element to lock
	 * @param retryCount
	 *        number of tries to lock set with changed context element
	 */
	private void acquireTokenContextsWithRetry(ApproachingCurveContext aContext,
			ApproachingCurveContext anElement,
			ApproachingCurveProvider aKPI,
			ApproachingCurveLocal aCurve,
			int retryCount) {
				
		Collection<MultiTokenContextHandler.TokenContextDescription> theTokens = createMultiTokenHandlerSet(aContext, anElement, aKPI, aCurve);
		int theRetries = 0;
		// The lock duration is read once and reused for every attempt.
		final int theMillis = getLockMillis();

		if (CollectionUtil.isEmptyOrNull(theTokens)) {
			throw new IllegalStateException("No Context base available - cannot acquire context");
		}
		
		this.multiHandler = new MultiTokenContextHandler(theTokens, theMillis);
		this.multiHandler.acquireTokenContexts();

		// Each retry releases everything, looks up the element again and locks the new set. After
		// retryCount attempts the last set stays locked, whether or not the element carries the
		// KPI.
		while (!(LocalCurveComponent.hasKPI(anElement, aKPI)) && theRetries < retryCount) {
			theRetries++;

			// unlock old elements and context...
			this.multiHandler.releaseTokenContexts();
			
			// ...compute new element and lock...		 		
			anElement = LocalCurveComponent.findOrderWithIndicator(aContext, aKPI);
			theTokens = createMultiTokenHandlerSet(aContext, anElement, aKPI, aCurve);
			
			if (CollectionUtil.isEmptyOrNull(theTokens)) {
				throw new IllegalStateException("No Context base available - cannot acquire context");
			}
				
			this.multiHandler = new MultiTokenContextHandler(theTokens, theMillis);
			this.multiHandler.acquireTokenContexts();
		}
	}

	/**
	 * Check the {@link MultiTokenContextHandler.TokenContextDescription token contexts}
	 * 
	 * @return boolean, true, iff the context stack is still locked
	 */
	protected final boolean tokenContextsLocked() {
		if (this.multiHandler != null) {
			try {
				// Any failure while checking counts as not locked.
				return this.multiHandler.checkTokenContexts();
			} catch (Exception anException) {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Collects the token contexts to lock for editing the given curve into a new set.
	 * 
	 * @param aContext
	 *        {@link ApproachingCurveContext}
	 * @param anElement
	 *        context element to lock
	 * @param aKPI
	 *        KPI of curve to edit
	 * @param aCurve
	 *        Current {@link ApproachingCurveLocal}
	 * @return the token contexts to lock
	 */
	private Collection<MultiTokenContextHandler.TokenContextDescription> createMultiTokenHandlerSet(ApproachingCurveContext aContext,
			ApproachingCurveContext anElement,
			ApproachingCurveProvider aKPI,
			ApproachingCurveLocal aCurve) {
		// A fresh HashSet per call, so duplicate descriptions collapse and no set is shared
		// between attempts.
		return LocalCurveComponent.addElements2LockTokenContext(new HashSet<>(), aKPI, aCurve, aContext, anElement);
	}
}
