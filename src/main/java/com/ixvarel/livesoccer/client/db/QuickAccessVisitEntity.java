/*
 * Holds one visit counter row: the item's type and type id, its counter and its database row id.
 * TYPE_TEAM and TYPE_COMPETITION are values for the type field.
 */
package com.ixvarel.livesoccer.client.db;

public class QuickAccessVisitEntity {

    public static final String TYPE_TEAM = "TYPE_TEAM";
    public static final String TYPE_COMPETITION = "TYPE_COMPETITION";

    /**
     * Stays 0 until it is set from a stored row; insertQuickAccess updates rows by this id.
     */
    private int _id;
    private String type;
    private String typeId;
    private int counter;

    public QuickAccessVisitEntity(String type, String typeId, int counter) {
        this.type = type;
        this.typeId = typeId;
        this.counter = counter;
    }

    /**
     * Starts the counter at 0, the value stored for a first visit.
     */
    public QuickAccessVisitEntity(String type, String typeId) {
        this.typeId = typeId;
        this.type = type;
        this.counter = 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
