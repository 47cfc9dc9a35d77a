package com.belsalio.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;

import com.belsalio.stub.AdServerHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a device gives the ad SDK and Robolectric does not: Fresco without its native code (Java
 * memory chunks, Java transcoder, a decoder without bitmap reuse) and an activity window that is
 * shown, so image views load.
 */
public final class AdTestHost {

    public static void initFresco(Context context) {
        SoLoader.setInTestMode();
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setImageDecoder((encoded, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(encoded.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, 0))
                .build());
    }

    /** The SDK as its caller starts it (init, the auth daemon's port), with Fresco set up for tests. */
    public static VAdSDK startSdk(Context context, HttpServer server) {
        initFresco(context);
        // FileProvider keeps each authority's folders for the process; here each test has a files folder of its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        VAdSDK sdk = VAdSDK.getInstance();
        sdk.init(context);
        sdk.setAuthPort(String.valueOf(server.getAddress().getPort()));
        return sdk;
    }

    /** The ad-service stand-in on 127.0.0.1 (free port), mounted at /ad as the auth daemon would. */
    public static HttpServer startStandIn(AdServerHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", handler);
        server.start();
        return server;
    }

    /** Waits up to 5 s for the stand-in to receive a report containing part (reports are sent on their own thread). */
    public static boolean awaitReport(AdServerHandler handler, String part) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (String report : handler.reports()) {
                if (report.contains(part)) {
                    return true;
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    public static Activity shownActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
