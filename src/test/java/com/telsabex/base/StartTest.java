/*
 * Boots the app on a host Phone under Robolectric and checks the state after start-up: only
 * MainActivity left on the stack, the service running, the navigation grid and weather text filled
 * in, and the side-menu list attached to the view tree.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashChecksVersionAndHandsOverToHomeWithSideMenu() {
        Phone phone = new Phone();
        Activity home = phone.boot();
        assertTrue(home instanceof MainActivity);
        // The splash screen must have finished itself, leaving the home screen as the only entry.
        assertEquals(1, phone.stack.size());
        assertTrue(phone.serviceRunning());
        // The navigation grid adapter must hold 8 cells.
        assertEquals(8, ((GridView) phone.find("main_master_appmain_navigation_grid")).getCount());
        assertTrue(((TextView) phone.find("tv_weather_tempreture")).getText().toString().contains("~"));
        assertTrue(phone.find("lv_main_menu").getParent() != null);
    }
}
