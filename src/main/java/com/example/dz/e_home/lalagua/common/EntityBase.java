package com.example.dz.e_home.lalagua.common;

/**
 * Base of the entities kept with DbUtils: id is their primary key.
 */
public class EntityBase {

    /**
     * Shared primary key, so subclasses declare only their own columns.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
