package com.fennolio.sharelib

/** Posted on EventBus when the invite text has been copied from the share-link dialog. */
class CopySuccessEvent
