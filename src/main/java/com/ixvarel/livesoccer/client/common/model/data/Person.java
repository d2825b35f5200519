/*
 * Describes one person linked to a team: names, birth data, foot, height and weight, nationality,
 * playing position, status, shirt number and image, on top of the shared details in
 * BaseDataDetails. Getters and setters read and write each field with no checks, and toString
 * gives a one-line dump of the fields.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.PersonType;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;

public class Person extends BaseDataDetails {

	private static final long serialVersionUID = -1443845388777785335L;

	/**
	 * Boxed so that null can mean no age was given; setAge takes an int, so once it is called the
	 * value is never null again.
	 */
	private Integer age;

	private Long birthDate;

	private String firstName;

	private String foot;

	/**
	 * Height and weight are text, so any unit or format in them passes through unchanged.
	 */
	private String height;

	private String lastName;

	private String middleName;

	private String name;

	private String nationality;

	private String nationalityId;

	private String personId;

	/**
	 * Typed as PlayerPositionType, while type holds the PersonType.
	 */
	private PlayerPositionType position;

	private String status;

	private String teamId;

	private PersonType type;

	private String weight;
	
	/**
	 * Boxed and may stay null when no number is set.
	 */
	private Integer shirtNumber;
		
	private String imageURL;


	public Integer getAge() {
		return age;
	}

	public Long getBirthDate() {
		return birthDate;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFoot() {
		return foot;
	}

	public String getHeight() {
		return height;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getName() {
		return name;
	}

	public String getNationality() {
		return nationality;
	}

	public String getNationalityId() {
		return nationalityId;
	}

	public String getPersonId() {
		return personId;
	}

	public PlayerPositionType getPosition() {
		return position;
	}

	public String getStatus() {
		return status;
	}

	public String getTeamId() {
		return teamId;
	}

	public PersonType getType() {
		return type;
	}

	public String getWeight() {
		return weight;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthDate(Long birthDate) {
		this.birthDate = birthDate;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFoot(String foot) {
		this.foot = foot;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setNationalityId(String nationalityId) {
		this.nationalityId = nationalityId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setPosition(PlayerPositionType position) {
		this.position = position;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setType(PersonType type) {
		this.type = type;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public Integer getShirtNumber() {
		return shirtNumber;
	}

	public void setShirtNumber(Integer shirtNumber) {
		this.shirtNumber = shirtNumber;
	}

	/**
	 * Lists every field except shirtNumber and imageURL, with null fields printed as "null".
	 */
	@Override
	public String toString() {
		return "Person [age=" + age + ", birthDate=" + birthDate + ", firstName=" + firstName + ", foot=" + foot + ", height=" + height + ", lastName=" + lastName
				+ ", middleName=" + middleName + ", name=" + name + ", nationality=" + nationality + ", nationalityId=" + nationalityId + ", personId=" + personId
				+ ", position=" + position + ", status=" + status + ", teamId=" + teamId + ", type=" + type + ", weight=" + weight + "]";
	}

}
