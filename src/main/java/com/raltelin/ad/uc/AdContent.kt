package com.raltelin.ad.uc

import androidx.annotation.Keep

/**
 * The ad_content object of a UC ad; none of its fields are read.
 */
@Keep
class AdContent
