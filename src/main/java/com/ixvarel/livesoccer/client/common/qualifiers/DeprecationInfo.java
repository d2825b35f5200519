/*
 * Annotation whose three required elements, date, notes and version, all take text.
 */
package com.ixvarel.livesoccer.client.common.qualifiers;

/**
 * Records when and why a class was deprecated.
 */
public @interface DeprecationInfo {
	String date();

	String notes();

	String version();
}
