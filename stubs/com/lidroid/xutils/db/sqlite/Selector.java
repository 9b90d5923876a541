// Stand-in for xUtils 2 Selector: an entity class and a WHERE condition whose value is bound as a parameter.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String where;
    private String[] args = new String[0];

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = "\"" + column + "\" " + op + " ?";
        args = new String[]{value == null ? null : value.toString()};
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where;
    }

    public String[] getArgs() {
        return args;
    }
}
