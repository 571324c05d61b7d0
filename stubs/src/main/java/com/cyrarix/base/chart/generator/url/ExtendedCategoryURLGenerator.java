/*
 * Stand-in for the absent host framework: the link of a value comes from the object the
 * dataset carries for it.
 */
package com.cyrarix.base.chart.generator.url;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

import com.cyrarix.base.chart.dataset.ExtendedCategoryDataset;

public abstract class ExtendedCategoryURLGenerator implements CategoryURLGenerator {

	@Override
	public String generateURL(CategoryDataset dataset, int series, int category) {
		return getURLFor(dataset instanceof ExtendedCategoryDataset ? ((ExtendedCategoryDataset) dataset).getObject(series, category) : null);
	}

	public abstract String getURLFor(Object object);
}
