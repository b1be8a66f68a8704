/*
 * Holds the fixed set of built-in IconUiObj entries as shared static constants, each created once
 * when this class is first initialized. Every entry gets its icon as a string URI that
 * ImageLoader.getResUri resolves from a drawable resource name, using the application instance.
 * The entries differ mainly in their id, labels, drawable, a category string and a value string,
 * such as "system_event" with "home". The getters return those same instances on every call.
 */
package com.lorlefen.controller.objs;

import com.lorlefen.controller.MApplication;

import app.cron.picker.ImageLoader;

// Built-in icon entries.
public final class IconUiObjKt {
   /**
    * Each initializer calls MApplication.Companion.getInstance() during class initialization, so
    * the application instance must already exist before any code touches this class.
    */
   public static final  IconUiObj iconUiHome = new IconUiObj(1L, "Home", "Home screen", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_circle_24").toString(), "icon", "system_event", "home", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiRecent = new IconUiObj(2L, "Recent", "Open Recent", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_square_24").toString(), "icon", "system_event", "recent", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiBack = new IconUiObj(3L, "Back", "Perform system back pressed", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_triangle_24").toString(), "icon", "system_event", "back", true, 0.5F, -1, 0x44FFFFFF);
   /**
    * Contact is the only entry whose category is "contact", and it passes an empty value string
    * where the system_event entries pass a key such as "home" or "back".
    */
   public static final  IconUiObj iconUiContact = new IconUiObj(4L, "Contact", "Contact People", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_baseline_person_add_24").toString(), "icon", "contact", "", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiLockScreen = new IconUiObj(5L, "Lock screen", "Click lock screen", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_off_screen").toString(), "icon", "system_event", "lock_screen", true, 0.5F, -1, 0x44FFFFFF);
   /**
    * Notification passes 0.4F where most entries pass 0.5F; only Magnifier shares this value.
    */
   public static final  IconUiObj iconUiNotification = new IconUiObj(6L, "Notification", "Open Notification", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_notification_3").toString(), "icon", "system_event", "notification", true, 0.4F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiScreenshot = new IconUiObj(7L, "Screenshot", "Take screenshot", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_screenshot").toString(), "icon", "system_event", "screen_shot", true, 0.5F, -1, 0x44FFFFFF);
   /**
    * Declared without an initializer and assigned in the static block below, like iconUiAlipayScan
    * and iconUiBluetooth.
    */
   public static final  IconUiObj iconUiWeChatScan;
   public static final  IconUiObj iconUiAlipayScan;
   /**
    * DND is the only entry that passes false for the boolean argument; every other entry passes
    * true.
    */
   public static final  IconUiObj iconUiDND = new IconUiObj(10L, "Do Not Disturb", "Switch disturb mode", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_baseline_block_24").toString(), "icon", "do_not_disturb", "ACTION_DO_NOT_DISTURB", false, 0.5F, -1, 0x44FFFFFF);
   /**
    * The value here is a fully qualified activity class name, paired with the "launch_activity"
    * category rather than a short key.
    */
   public static final  IconUiObj iconUiMagnifier = new IconUiObj(11L, "Magnifier", "Zoom", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_magnifier").toString(), "icon", "launch_activity", "com.lorlefen.controller.MagnifierActivity", true, 0.4F, -1, 0x44FFFFFF);
   /**
    * Ids skip from 11 to 15; the ids 12 to 14 are not used by any entry here. Wifi, Connect,
    * Volume and Bluetooth all use "launch_system_panel" with a "system_panel_*" value.
    */
   public static final  IconUiObj iconUiWifi = new IconUiObj(15L, "Wifi", "Config Wifi", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_wifi_24").toString(), "icon", "launch_system_panel", "system_panel_wifi", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiConnect = new IconUiObj(16L, "Connect", "Config Connect", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_import_export_24").toString(), "icon", "launch_system_panel", "system_panel_connectivity", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiVolume = new IconUiObj(17L, "Volume", "Config Volume", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_volume_up_24").toString(), "icon", "launch_system_panel", "system_panel_volume", true, 0.5F, -1, 0x44FFFFFF);
   public static final  IconUiObj iconUiBluetooth;

   static {
      // This block follows all the field initializers in the source, so these three entries are
      // built after the others. The two scan entries share the same drawable and pass 0.6F. Each
      // also passes its own final int argument instead of the 0x44FFFFFF shared by every other
      // entry.
      iconUiWeChatScan = new IconUiObj(8L, "WeChat Scan", "Launch WeChat Scan", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_scan").toString(), "icon", "wechat_scan", "ACTION_WECHAT_SCAN", true, 0.6F, -1, 0xFF1AAD19);
      iconUiAlipayScan = new IconUiObj(9L, "Alipay Scan", "Launch Alipay Scan", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_resource_scan").toString(), "icon", "alipay_scan", "ACTION_ALIPAY_SCAN", true, 0.6F, -1, 0xFF037AFF);
      iconUiBluetooth = new IconUiObj(18L, "Bluetooth", "Config Bluetooth", ImageLoader.getResUri(MApplication.Companion.getInstance(), "drawable", "ic_round_bluetooth_24").toString(), "icon", "launch_system_panel", "system_panel_bluetooth", true, 0.5F, -1, 0x44FFFFFF);
   }

   /**
    * Like the getters below, this returns the single shared instance rather than building a new
    * object.
    */
   public static final IconUiObj getIconUiAlipayScan() {
      return iconUiAlipayScan;
   }

   public static final IconUiObj getIconUiBack() {
      return iconUiBack;
   }

   public static final IconUiObj getIconUiBluetooth() {
      return iconUiBluetooth;
   }

   public static final IconUiObj getIconUiConnect() {
      return iconUiConnect;
   }

   public static final IconUiObj getIconUiContact() {
      return iconUiContact;
   }

   public static final IconUiObj getIconUiDND() {
      return iconUiDND;
   }

   public static final IconUiObj getIconUiHome() {
      return iconUiHome;
   }

   public static final IconUiObj getIconUiLockScreen() {
      return iconUiLockScreen;
   }

   public static final IconUiObj getIconUiMagnifier() {
      return iconUiMagnifier;
   }

   public static final IconUiObj getIconUiNotification() {
      return iconUiNotification;
   }

   public static final IconUiObj getIconUiRecent() {
      return iconUiRecent;
   }

   public static final IconUiObj getIconUiScreenshot() {
      return iconUiScreenshot;
   }

   public static final IconUiObj getIconUiVolume() {
      return iconUiVolume;
   }

   public static final IconUiObj getIconUiWeChatScan() {
      return iconUiWeChatScan;
   }

   public static final IconUiObj getIconUiWifi() {
      return iconUiWifi;
   }
}
