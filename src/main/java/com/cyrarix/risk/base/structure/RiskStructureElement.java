package com.cyrarix.risk.base.structure;

import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.risk.base.version.RiskItemVersionManager;

/**
 * A node of the structure tree that holds risk items and manages their versions.
 */
public interface RiskStructureElement extends StructuredElement, RiskItemVersionManager {
	// Both.
}
