/*
 * Base class that keeps one backend server running for a whole test class. It is started in
 * @BeforeClass, before Robolectric creates the Application, and stopped in @AfterClass. Its static
 * helpers store a logged-in user, set the active network to a connected Wi-Fi one, open activities
 * from intents, and advance the main looper while starting the services the app asked for.
 */
package com.rentarix.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.stub.BackendStandIn;
import com.rentarix.appstore.utils.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host of the app under Robolectric. A test class that extends it gets the backend stand-in started in
 * @BeforeClass, i.e. before Robolectric creates the Application (the playback SDK's auth daemon comes up
 * through the MironoGLib stand-in when the Application starts VPlay), and stopped after the class. Its helpers
 * put the phone on Wi-Fi, open activities from intents and run the main looper with the services the code
 * starts, as on a phone.
 */
public abstract class AppHost {
    /**
     * Static so that the class-level setup and teardown and every test of the class share one
     * server.
     */
    public static BackendStandIn backend;

    @BeforeClass
    public static void startServers() throws Exception {
        SoLoader.setInTestMode(); // Robolectric loads no native libraries (Fresco)
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopServers() {
        backend.stop();
    }

    /** Stores the seed's user 10001 as logged in, as the login screen leaves it. */
    public static void logIn() {
        User user = new User();
        user.setUser_id("10001");
        user.setTel("13800000001");
        user.setPassword("vr2024");
        UserManager.saveUser(user);
    }

    /**
     * Robolectric's ConnectivityManager shadow then reports a connected Wi-Fi network. mTypeName
     * is set by reflection so code that reads the type name also sees WIFI.
     */
    public static Application onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return app;
    }

    /**
     * The intent must name a component. Its class name picks the activity class, which Robolectric
     * creates, starts and resumes with the intent.
     */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for millis of app time, and the services the code starts, while the stand-ins answer. */
    public static void run(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Works in 50 ms steps: run(5000) makes 100 steps. Each step is 50 ms of looper time plus
        // 20 ms of real sleep so servers and background threads can answer, about 2 s of wall time
        // in all.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric only records startService intents. Each one is drained here, and its
            // service is created and given onStartCommand with flags 0 and start id 1, including
            // services started during this step.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> cls = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, s).create().startCommand(0, 1);
            }
            Thread.sleep(20);
        }
    }
}
