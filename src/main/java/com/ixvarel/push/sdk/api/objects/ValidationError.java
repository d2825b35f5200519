package com.ixvarel.push.sdk.api.objects;

import com.ixvarel.push.sdk.api.enums.ParameterViolationType;

import java.util.List;

/**
 * {@link ValidationError} is a "helper" abstraction over a validation error we
 * may receive from the Gateway, holding the type of the violated parameter, a
 * description and optional extras.
 * 
 */
public class ValidationError {

	/**
	 * The no-argument constructor leaves every field null; extras stays null unless set.
	 */
	private String description;
	private ParameterViolationType violationType;
	private List<String> extras;

	public ValidationError() {

	}

	public ValidationError(ParameterViolationType violationType, String description) {
		this.violationType = violationType;
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public List<String> getExtras() {
		return this.extras;
	}

	public ParameterViolationType getViolationType() {
		return this.violationType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExtras(List<String> extras) {
		this.extras = extras;
	}

	public void setViolationType(ParameterViolationType violationType) {
		this.violationType = violationType;
	}

    @Override
    public String toString() {
        return "ValidationError{" +
                "violationType=" + violationType +
                ", description='" + description + '\'' +
                ", extras=" + extras +
                '}';
    }
}
