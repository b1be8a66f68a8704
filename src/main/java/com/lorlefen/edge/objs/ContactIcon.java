package com.lorlefen.edge.objs;

/** A contact chosen in PickContactActivity: icon is a "text://" label, phoneNumber its number. */
public final class ContactIcon {
    private final String uuid;
    private final String icon;
    private final String name;
    private final String phoneNumber;

    public ContactIcon(String uuid, String icon, String name, String phoneNumber) {
        this.uuid = uuid;
        this.icon = icon;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getUuid() { return uuid; }
    public String getIcon() { return icon; }
    public String getName() { return name; }
    public String getPhoneNumber() { return phoneNumber; }
}
