package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import standin.DeviceStandIn;
import unnamed.DefaultReaderConfig;
import unnamed.MobeyUtils;

/**
 * Terminal start-up on a P5L: MainActivity loads the AIDs and CAPKs into the terminal's EMV kernel
 * and the terminal reports ready, or shows its error when the kernel refuses them.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: BaseActivity and the reader take Build.MODEL once, when they load.
@Config(instrumentedPackages = "standin")
public class TerminalStartTest {
    /**
     * Assigned by each test; tearDown closes it only when it was set, so a test that fails before
     * starting leaves nothing to close.
     */
    AppSession session;

    @Before
    public void setUp() {
        ShadowBuild.setModel("P5L");
        // The recorder is static, so entries left by an earlier test would otherwise satisfy this
        // test's assertions.
        DeviceStandIn.kernelParameters.clear();
    }

    @After
    public void tearDown() {
        // Zero is the fault value this class restores after a test, so a refusing kernel set by
        // one test does not carry into the next.
        DeviceStandIn.setKernelFault(0);
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void aidsAndCapksLoadIntoTheKernelAndTerminalIsReady() {
        session = AppSession.startAtLogin();
        // Set-up runs after start, so the test polls the flag instead of checking it once.
        session.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        assertFalse(session.activity.loadingDialog.isShowing());
        assertTrue(DefaultReaderConfig.DEFAULT.isReady());
        List<String> aids = DeviceStandIn.kernelParameters.get(2);
        // The list is passed as the failure message, so a miss prints every AID the kernel
        // received.
        assertTrue(String.valueOf(aids), aids.stream().anyMatch(aid -> aid.contains("9F0607A0000000031010")));
        assertFalse(DeviceStandIn.kernelParameters.get(3).isEmpty());
    }

    @Test
    public void kernelRefusingTheAidsShowsTheError() {
        // Set before the session starts so the kernel already refuses on the first load.
        DeviceStandIn.setKernelFault(7101);
        session = AppSession.startAtLogin();
        session.waitFor("the error", () -> session.dialog() instanceof AlertDialog);
        TextView message = session.dialog().findViewById(android.R.id.message);
        assertEquals("Failed to initialize terminal", message.getText().toString());
        assertFalse(session.activity.loadingDialog.isShowing());
        assertFalse(MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
    }
}
