package com.lorlefen.edge.objs;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An app (or a folder of apps) chosen in PickAppActivity. icon is a "package://" uri, pkg the
 * package (or component) it opens; a folder's members are stored under its uuid.
 */
public final class AppIcon {
    public static final String TYPE_APP = "app";
    public static final String TYPE_FOLDER = "folder";

    private final String uuid;
    private final String icon;
    private final String name;
    private final String pkg;
    private final String type;

    public AppIcon(String uuid, String icon, String name, String pkg, String type) {
        this.uuid = uuid;
        this.icon = icon;
        this.name = name;
        this.pkg = pkg;
        this.type = type;
    }

    /** Kotlin's default-argument form: bit 16 of mask leaves type at TYPE_APP. */
    public AppIcon(String uuid, String icon, String name, String pkg, String type, int mask, DefaultConstructorMarker marker) {
        this(uuid, icon, name, pkg, (mask & 16) != 0 ? TYPE_APP : type);
    }

    public String getUuid() { return uuid; }
    public String getIcon() { return icon; }
    public String getName() { return name; }
    public String getPkg() { return pkg; }
    public String getType() { return type; }

    public boolean isFolder() {
        return TYPE_FOLDER.equals(type);
    }
}
