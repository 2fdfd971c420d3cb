/*
 * Holds one promoted app as Gson reads it from the advert server's JSON and stores it in
 * preferences; the field names are the JSON keys. Plain getters return texts, and each colour
 * getter parses its stored string with Color.parseColor on every call.
 */
package com.app.media.moneitizing.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One promoted app. Colours come as "#RRGGBB" strings.
 */
public class AppData implements Serializable {
    private String id;
    private String packageName;
    private String name;
    private String accountName;
    private String icon;
    private String desc1, desc2, desc3, desc4, desc5;
    private String installText;
    /**
     * Stored as strings such as "#FF0000", which parseColor turns into the opaque int 0xFFFF0000;
     * a string parseColor cannot read makes the getter throw IllegalArgumentException.
     */
    private String backgroundColor, titleTextColor, descTextColor, accountNameTextColor;
    private String installTextColor, installBgColor, aDBgColor;

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public String getDesc4() {
        return desc4;
    }

    public String getDesc5() {
        return desc5;
    }

    public String getInstallText() {
        return installText;
    }

    public int getBackgroundColor() {
        return Color.parseColor(backgroundColor);
    }

    public int getTitleTextColor() {
        return Color.parseColor(titleTextColor);
    }

    public int getDescTextColor() {
        return Color.parseColor(descTextColor);
    }

    public int getAccountNameTextColor() {
        return Color.parseColor(accountNameTextColor);
    }

    public int getInstallTextColor() {
        return Color.parseColor(installTextColor);
    }

    public int getInstallBgColor() {
        return Color.parseColor(installBgColor);
    }

    public int getaDBgColor() {
        return Color.parseColor(aDBgColor);
    }
}
