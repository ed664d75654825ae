package com.velvabex.zwsrv.app.model;

import java.util.List;

/**
 * A block of a screen's layout; type "banner" carries the banner pages, height on a 750-wide scale.
 */
public class ConfigInfo {
    public String type;
    public int height;
    public List<RedirectInfo> data;
}
