/*
 * A one-method contract whose implementers report through hasCoverage whether coverage exists.
 */
package com.ixvarel.livesoccer.client.common.model.coverage;

public interface CoverageInterface {
	boolean hasCoverage();
}
