/*
 * Adds nothing to the shared web-detail screen; only its activity class differs.
 */
package com.telsabex.base.app.work;

public class ActivityWebActivity extends CommonDetailRedirectActivity {
}
