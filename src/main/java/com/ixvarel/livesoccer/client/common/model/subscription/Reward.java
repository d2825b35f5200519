/*
 * Serializable type with no fields, holding only its serialVersionUID.
 */
package com.ixvarel.livesoccer.client.common.model.subscription;

import java.io.Serializable;

public class Reward implements Serializable {

	private static final long serialVersionUID = 785815697286824172L;
}
