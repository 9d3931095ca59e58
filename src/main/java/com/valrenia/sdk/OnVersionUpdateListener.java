/*
 * Adds nothing to VersionCheck; it only gives the UserVersionUpdate callback a name in this
 * package.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.listener.VersionCheck;

public interface OnVersionUpdateListener extends VersionCheck {
}
