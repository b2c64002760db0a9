package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.ixnetor.mobey.fragment.FragmentLogin;

import standin.DeviceStandIn;
import unnamed.MobeyUtils;
import unnamed.MqttClient;

/**
 * What the kiosk tests share: the host stand-in and a logged-in merchant whose app-to-app settings
 * chose a kiosk mode, an MQTT broker on this machine, and stepping from screen to screen.
 */
final class KioskRun {
    static final String TID = "80000001";

    private KioskRun() {
    }

    /** The app from its start, with the merchant logged in: its host stand-in is the kiosk's host. */
    static AppSession session;

    /**
     * Starts the app, logs the merchant in against the host stand-in, saves the kiosk mode the way
     * the app-to-app settings do on Confirm (mode type and switch, then a fresh start), and returns
     * the kiosk screen SplashScreen starts.
     */
    static <T extends Activity> T startKiosk(String modeType, Class<T> screen, boolean is2) {
        return startKiosk(modeType, screen, is2, null);
    }

    /**
     * As above, for a merchant whose unattended-terminal profile has the given AutoVoid (Y/N) and
     * whose product catalogue holds the given products (id, category, name, unit price, active).
     */
    static <T extends Activity> T startKiosk(String modeType, Class<T> screen, boolean is2, String autoVoid, String[]... products) {
        session = AppSession.startAtLogin();
        Collections.addAll(session.host.state.catalogue, products);
        if (autoVoid != null) {
            session.host.state.armProfileId = "ARM0001";
            session.host.state.autoVoid = autoVoid;
        }
        session.login(AppSession.EMAIL, AppSession.PASSWORD);
        session.waitFor("the landing screen", () -> !(session.currentFragment() instanceof FragmentLogin));
        if (autoVoid != null) {
            session.waitFor("the unattended-terminal profile", () -> autoVoid.equals(MobeyUtils.getDefaultPreferences().getString("AutoVoid", null)));
        }
        MobeyUtils.setKioskModeType(modeType);
        MobeyUtils.setKioskMode(!is2);
        MobeyUtils.setKioskModeIs2(is2);
        session.activity.finish();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return next(splash, screen);
    }

    /** The kiosk screen started last, closed at the end of a test. */
    static ActivityController<? extends Activity> screen;

    /** Starts the activity the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Android logs every start as one for a result too (request code -1); earlier starts go as well.
        shadowOf(from).clearNextStartedActivities();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        screen = controller;
        return controller.get();
    }

    /** Closes the kiosk screen, which ends its links (MQTT, serial, Bluetooth) and threads. */
    static void closeScreen() {
        try {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        } catch (RuntimeException e) {
            // a screen that fails to close (views never laid out) must not hide the test's outcome
        } finally {
            screen = null;
            if (session != null) {
                session.close();
                session = null;
            }
        }
    }

    /**
     * The customer pays on the payment screen the kiosk started for this intent, as Android runs
     * it, with a contactless card; closes the receipt when the sale shows one; the screen's result
     * goes back to the kiosk.
     */
    static void payByCard(Activity kiosk, Intent payment, boolean receipt) {
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4111111111111111", "2812", DeviceStandIn.Entry.CONTACTLESS));
        ActivityController<ActivityKioskModeHttpPayment> paying = Robolectric.buildActivity(ActivityKioskModeHttpPayment.class, payment).setup();
        if (receipt) {
            ThirdAppTest.closeReceipt(session, paying.get().getSupportFragmentManager());
        }
        session.waitFor("the result", paying.get()::isFinishing);
        shadowOf(kiosk).receiveResult(payment, shadowOf(paying.get()).getResultCode(), shadowOf(paying.get()).getResultIntent());
        paying.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (other threads deliver meanwhile). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The topic filters that the broker started last took subscriptions to. */
    static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    static Server startBroker() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        return startBroker(port);
    }

    static Server startBroker(int port) throws Exception {
        subscriptions.clear();
        Properties properties = new Properties();
        properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getTopicFilter());
            }
        }));
        System.setProperty(MqttClient.BROKER_SETTING, "127.0.0.1:" + port);
        return broker;
    }
}
