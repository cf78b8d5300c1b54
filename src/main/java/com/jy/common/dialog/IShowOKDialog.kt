package com.jy.common.dialog

/** An Application that can forbid OKDialog's image buttons (forbitBtnRes() = true keeps text). */
interface IShowOKDialog {
    fun forbitBtnRes(): Boolean
}
