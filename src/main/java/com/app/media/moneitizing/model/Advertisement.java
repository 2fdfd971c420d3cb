package com.app.media.moneitizing.model;

import java.io.Serializable;
import java.util.List;

/**
 * The advert settings of one app, as the advert server sends them. addState: 0 promotion,
 * 1 Google, 2 Facebook.
 */
public class Advertisement implements Serializable {
    private String id;
    private int addState;
    private List<AppData> apps;

    public String getId() {
        return id;
    }

    public int getAddState() {
        return addState;
    }

    public List<AppData> getApps() {
        return apps;
    }
}
