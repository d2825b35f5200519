/*
 * Equality and hash both use only the two positions, so equal pairs find the same map entry.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

/**
 * Group and child position of an expandable list row, usable as a map key.
 */
public class WrapperPosition {

	public final int groupPosition;
	public final int childPosition;

	public WrapperPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WrapperPosition && ((WrapperPosition) o).groupPosition == groupPosition
				&& ((WrapperPosition) o).childPosition == childPosition;
	}

	@Override
	public int hashCode() {
		// E.g. (1, 2) hashes to 31 + 2 = 33; (0, 33) also gives 33, a collision that equals then
		// tells apart.
		return 31 * groupPosition + childPosition;
	}
}
