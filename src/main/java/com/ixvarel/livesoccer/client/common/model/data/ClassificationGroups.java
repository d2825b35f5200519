/*
 * One group of a classification table: a group id and its ordered list of table rows, both
 * read-only.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.util.List;

public class ClassificationGroups {

	private String groupId;
	private List<ClassificationTableElement> classificationElements;

	public String getGroupId() {
		return groupId;
	}

	public List<ClassificationTableElement> getClassificationElements() {
		return classificationElements;
	}
}
