package com.fennolio.plugin_lib;

/**
 * A view that can redraw itself from its current skin resources (for example an icon looked up by
 * name). applySkin is called again when the skin changes.
 */
public interface SkinViewSupport {
    void applySkin();
}
