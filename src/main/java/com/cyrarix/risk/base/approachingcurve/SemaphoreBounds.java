package com.cyrarix.risk.base.approachingcurve;

/**
 * this interface provides the capability to rule the SemaphoreBound always in
 * the same correct way.
 * 
 */
public interface SemaphoreBounds {

    /**
     * @return the lower bound of this semaphore spread
     */
    public double getLowerBoundYellow();

    /**
     * @return true if the lower bound ins inbound
     */
    public boolean getLowerBoundYellowIncl();

    /**
     * @return the Upper bound of this semaphore spread
     */
    public double getUpperBoundYellow();

    /**
     * @return true if the upper bound is inbound
     */
    public boolean getUpperBoundYellowIncl();

    /**
     * looks up that the order of bound are correct, (what othe that not can be
     * changed by the user)
     * 
     * @return true a the order is correct
     */
    public boolean verifyBounds();

}
