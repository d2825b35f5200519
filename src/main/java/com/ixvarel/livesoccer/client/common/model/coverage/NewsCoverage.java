/*
 * Coverage flag for news; a null flag counts as no coverage.
 */
package com.ixvarel.livesoccer.client.common.model.coverage;

public class NewsCoverage implements CoverageInterface {

	private Boolean coverage;

	@Override
	public boolean hasCoverage() {
		return coverage != null && coverage;
	}
}
