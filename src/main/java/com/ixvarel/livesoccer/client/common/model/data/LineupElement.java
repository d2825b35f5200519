/*
 * Serializable entry for one person in a lineup, with id, name, shirt number, two image fields,
 * position and a list of match events. The constructors set only id, name, shirt number and
 * optionally imageURL, leaving the rest null. Events can be attached in bulk with setMatchEvents
 * or one at a time with addMatchEvent, which creates the list lazily.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineupElement implements Serializable {

  private static final long serialVersionUID = 3846846496389330721L;

  /**
   * Null until setMatchEvents or the first addMatchEvent call.
   */
  private List<MatchEvent> matchEvents;

  /**
   * Separate from imageURL; neither constructor sets this one.
   */
  private String personFoto;

  private String personId;

  private String personName;
  
  private String imageURL;

  private PlayerPositionType position;

  private Integer shirtNumber;

  public LineupElement() {
  }

  /**
   * Leaves position, personFoto and matchEvents null.
   */
  public LineupElement(String personId, String personName, Integer shirtNumber, String imageURL) {
    super();
    this.personId = personId;
    this.personName = personName;
    this.shirtNumber = shirtNumber;
    this.imageURL = imageURL;
  }
  
  /**
   * Delegates with a null imageURL.
   */
  public LineupElement(String personId, String personName, Integer shirtNumber) {
    this(personId, personName, shirtNumber, null);
  }

  public List<MatchEvent> getMatchEvents() {
    return matchEvents;
  }

  public String getPersonFoto() {
    return personFoto;
  }

  public String getPersonId() {
    return personId;
  }

  public String getPersonName() {
    return personName;
  }

  /**
   * Replaces the list outright. Later addMatchEvent calls append into this same list, so it must
   * be modifiable.
   */
  public void setMatchEvents(List<MatchEvent> matchEvents) {
    this.matchEvents = matchEvents;
  }

  /**
   * Adds a match event, creating the list when it does not exist yet.
   * 
   * @param me
   *          matchEvent to add
   */
  public void addMatchEvent(MatchEvent me) {
    if (matchEvents == null) {
      matchEvents = new ArrayList<MatchEvent>();
    }
    // Duplicates are allowed, and events keep their insertion order.
    matchEvents.add(me);
  }

  public void setPersonFoto(String personFoto) {
    this.personFoto = personFoto;
  }

  public void setPersonId(String personId) {
    this.personId = personId;
  }

  public void setPersonName(String personName) {
    this.personName = personName;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public PlayerPositionType getPosition() {
    return position;
  }

  public void setPosition(PlayerPositionType position) {
    this.position = position;
  }

  public Integer getShirtNumber() {
    return shirtNumber;
  }

  public void setShirtNumber(Integer shirtNumber) {
    this.shirtNumber = shirtNumber;
  }

}
