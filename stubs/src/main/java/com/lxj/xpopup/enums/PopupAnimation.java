package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup's PopupAnimation (XPopup is not served): how a popup enters and leaves the screen.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromBottom
}
