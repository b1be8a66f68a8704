// Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: names the table that
// holds a class's rows (LiteOrm uses the class name when the annotation is absent).
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
