package com.telsabex.base.app.work;

/**
 * Inherits the whole web-detail screen unchanged, including the title and detailUrl extras it
 * reads.
 */
public class CommonVideoActivity extends CommonDetailRedirectActivity {
}
