package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import unnamed.DefaultReaderConfig;
import unnamed.MobeyUtils;

/**
 * Terminal start-up on a P5L: MainActivity loads the AIDs and CAPKs into the EMV kernel and the
 * terminal reports ready.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: BaseActivity and the reader take Build.MODEL once, when they load.
@Config(instrumentedPackages = "standin")
public class TerminalStartTest {
    AppSession session;

    @Before
    public void setUp() {
        ShadowBuild.setModel("P5L");
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void aidsAndCapksLoadAndTerminalIsReady() {
        session = AppSession.startAtLogin();
        session.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        assertFalse(session.activity.loadingDialog.isShowing());
        assertTrue(DefaultReaderConfig.DEFAULT.isReady());
    }
}
