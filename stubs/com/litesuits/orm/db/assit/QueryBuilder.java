// Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a SELECT over one
// class's table. where() takes an SQL condition with '?' placeholders; its values are bound as SQL
// parameters, never pasted into the text.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> type;
    private String where;
    private Object[] whereArgs = new Object[0];
    private String orderBy;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs == null ? new Object[0] : whereArgs;
        return this;
    }

    /** The ORDER BY clause without the keywords, e.g. "done,updateTime desc". */
    public QueryBuilder<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
