/*
 * Serializable type with no fields, holding only its serialVersionUID.
 */
package com.ixvarel.livesoccer.client.common.model.subscription;

import java.io.Serializable;

public class Action implements Serializable {

	private static final long serialVersionUID = 7605268243511255462L;
}
