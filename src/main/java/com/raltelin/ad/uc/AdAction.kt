package com.raltelin.ad.uc

import androidx.annotation.Keep

/**
 * The ad_action object of a UC ad; none of its fields are read.
 */
@Keep
class AdAction
