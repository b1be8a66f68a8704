// Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: how a primary key gets
// its value. AUTO_INCREMENT: SQLite assigns it when the object's key is unset (null or <= 0) and
// save() writes it back into the object; BY_MYSELF: the object's own value is stored.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
