package com.telsabex.base.app.work;

/**
 * Another unchanged web-detail screen that reads the same title and detailUrl extras.
 */
public class ReleaseHtmlActivity extends CommonDetailRedirectActivity {
}
