/*
 * Wraps up to three untyped payloads with an integer type tag taken from the companion constants.
 * Each constructor sets the tag and the payloads it receives, leaving the others null. equals and
 * hashCode both use the tag and all three payloads, so items with matching contents count as equal
 * in sets and maps.
 */
package com.lorlefen.controller.objs

class Item {
    var type: Int = TYPE_NONE

    var obj: Any? = null

    var obj2: Any? = null

    var obj3: Any? = null

    constructor(type: Int, obj: Any) {
        this.type = type
        this.obj = obj
    }

    constructor(type: Int, obj: Any, obj2: Any) {
        this.type = type
        this.obj = obj
        this.obj2 = obj2
    }

    constructor(type: Int, obj: Any, obj2: Any, obj3: Any) {
        this.type = type
        this.obj = obj
        this.obj2 = obj2
        this.obj3 = obj3
    }

    /**
     * Delegates to the type-only constructor with TYPE_NONE, then sets the single payload.
     */
    constructor(obj: Any) : this(TYPE_NONE) {
        this.obj = obj
    }

    constructor(type: Int) {
        this.type = type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (null == other || javaClass != other.javaClass) {
            return false
        }
        val item = other as Item?
        if (type != item!!.type) {
            return false
        }
        // A null payload matches only a null payload; otherwise the payloads' own equals decides.
        if (if (obj == null) item.obj != null else obj != item.obj) {
            return false
        }
        if (if (obj2 == null) item.obj2 != null else obj2 != item.obj2) {
            return false
        }
        if (if (obj3 == null) item.obj3 != null else obj3 != item.obj3) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = type
        // Each step multiplies by 31 and adds the next payload's hash, using 0 for null, which
        // keeps the hash consistent with equals.
        result = 31 * result + if (obj != null) obj.hashCode() else 0
        result = 31 * result + if (obj2 != null) obj2.hashCode() else 0
        result = 31 * result + if (obj3 != null) obj3.hashCode() else 0
        return result
    }

    companion object {
        val TYPE_NONE = 0
        var TYPE_SECTION = 1
            private set
        var TYPE_TODO = 2
            private set
        var TYPE_COUNT_DOWN = 3
            private set
        var TYPE_WATER = 4
            private set
        var TYPE_HEADER = 5
            private set
        var TYPE_SCREEN_APP = 6
            private set
    }
}
