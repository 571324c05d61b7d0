package com.cyrarix.risk.layout.report.chart.producer;

import com.cyrarix.basic.config.ConfiguredInstance;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.DoubleDefault;
import com.cyrarix.reporting.flex.chart.config.model.Partition;
import com.cyrarix.reporting.flex.chart.config.partition.Criterion;
import com.cyrarix.reporting.flex.chart.config.partition.PartitionFunction;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.util.RiskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Partition function partitioning {@link Risk}s into an
 * {@link RiskAnalysisPartition.RiskAnalysisCategory}
 * 
 */
public class RiskAnalysisPartition implements PartitionFunction, ConfiguredInstance<RiskAnalysisPartition.Config>{

	/**
	 * Risk Analysis Category (Example)
	 * 
	 * 
	 */
	public enum RiskAnalysisCategory {

		/** Risk is a threat and its risk metric is BELOW the threat limit */
		THREAD1,

		/** Risk is a threat and its risk metric is ABOVE the threat limit */
		THREAD2,

        /** Risk is a threat and its risk metric is ABOVE the threat2 limit */
        THREAD3,	

		/** Risk is a chance and its risk index is LOWER the chance limit */
		CHANCE1,

		/** Risk is a chance and its risk index is ABOVE the chance limit */
		CHANCE2,

        /** Risk is a chance and its risk index is ABOVE the chance2 limit */
        CHANCE3;
		
		public boolean isThread() {
			// The result depends only on the constant name, so renaming a threat constant to
			// something without the THREAD prefix makes it count as a chance.
			return this.name().startsWith("THREAD");
		}

	}

	/**
	 * Configuration for {@link RiskAnalysisPartition}.
	 * 
	 * @see RiskAnalysisPartition
	 */
	public interface Config extends PartitionFunction.Config {

		/**
		 * These defaults are the same values that RiskAnalysisChartProducer.getSeriesIndex fixes
		 * in code. Lower bounds are expected not to exceed upper bounds; otherwise the middle
		 * category can never be reached.
		 */
		@DoubleDefault(2)
		double getThreadLowerBound();

		@DoubleDefault(20)
		double getThreadUpperBound();		
		
		@DoubleDefault(2)
		double getChanceLowerBound();
		
		@DoubleDefault(20)
		double getChanceUpperBound();		
		
		
	}

	private final Config _config;

    /**
     * Create a {@link RiskAnalysisPartition} from configuration.
     * 
     * @param context The context to instantiate sub configurations in.
     * @param config The configuration.
     */
    public RiskAnalysisPartition(InstantiationContext context, Config config) {
		_config = config;
	}

    /**
     * @see com.cyrarix.basic.config.ConfiguredInstance#getConfig()
     */
    @Override
	public Config getConfig() {
		return _config;
	}

	/**
	 * {@link PartitionFunction#createPartitions(Partition)}
	 */
    @Override
	public List<Partition> createPartitions(Partition aParent) {
		List<Partition> result = new ArrayList<>();

		// Only categories that receive at least one risk get an entry, so empty categories produce
		// no partition.
		Map<RiskAnalysisCategory, Set<Risk>> map = new HashMap<>();

		// Partition the parent's objects into their categories.
		for (Object obj : aParent.getObjects()) {

			// Every object in the parent must be a Risk, or the cast throws ClassCastException.
			Risk risk = (Risk) obj;

			RiskAnalysisCategory cat = getCategory(risk);

			Set<Risk> set = map.get(cat);

			if (set == null) {
				// Using a set drops duplicate risks and does not keep the parent's order.
				set = new HashSet<>();
				map.put(cat, set);
			}
			set.add(risk);
		}

		// Create a partition for each category
		for (RiskAnalysisCategory rac : map.keySet()) {
			// Each partition gets its own copy of the set as a list.
			result.add(new Partition(aParent, rac, new ArrayList<>(map.get(rac))));
		}
		return result;
	}

	/**
	 * @return the RiskAnalysisCategory some risk object
	 */
	protected RiskAnalysisCategory getCategory(Risk risk) { 
		// The configuration is read on every call. Bounds are inclusive: with 2 and 20, an index
		// of 2 gives THREAD1, 5 and 20 give THREAD2, and 25 gives THREAD3.
		double threatLowerBound     = getConfig().getThreadLowerBound();
	    double threatUpperBound 		= getConfig().getThreadUpperBound();
	    double chanceLowerBound 		= getConfig().getChanceLowerBound();
	    double chanceUpperBound 		= getConfig().getChanceUpperBound();
	    double riskIndex 			= risk.getRiskIndex();
    
	    // Anything that is not a threat falls through to the chance categories.
	    if (RiskUtil.isThreat(risk)) {
    	    if (riskIndex <= threatLowerBound) {
    	        return RiskAnalysisCategory.THREAD1;
    	    }
    	    else {
    	    	if (riskIndex <= threatUpperBound) {
        	        return RiskAnalysisCategory.THREAD2;
        	    }
    	    	return RiskAnalysisCategory.THREAD3;
    	    }
    	}

    	// else

    	if (riskIndex <= chanceLowerBound) {
	    	return RiskAnalysisCategory.CHANCE1;
	    }
    	// else

    	if (riskIndex <= chanceUpperBound ) {
    	    return RiskAnalysisCategory.CHANCE2;
    	}

    	// else	    
    	return RiskAnalysisCategory.CHANCE3;
	}

	/**
	 * {@link PartitionFunction#getCriterion()}
	 */
    @Override
	public Criterion getCriterion() {
		// No criterion is attached to the partitions created here.
		return Criterion.NoneCriterion.INSTANCE;
	}


}
