/*
 * Same web-detail behaviour under another activity class; it overrides nothing.
 */
package com.telsabex.base.app.work;

public class CommonDetailHtmlActivity extends CommonDetailRedirectActivity {
}
