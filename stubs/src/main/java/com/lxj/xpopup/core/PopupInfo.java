package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup's PopupInfo (XPopup is not served): the options that XPopup.Builder gives a popup.
 */
public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public PopupAnimation popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
}
