// Stand-in for the Umeng push SDK (not served): registration and delivery of push messages.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * register() hands back a device token made from the package and the device id. A run delivers
 * a push with {@link #deliverCustomMessage(String)}: the registered handler gets it as the SDK
 * would on receipt. Callbacks on the main looper.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    String deviceToken;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * In this stub this always ends in onSuccess, with a token derived on the device, while the
     * real SDK gets the token from Umeng's servers and can report onFailure.
     */
    public void register(IUmengRegisterCallback callback) {
        handler.post(() -> {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + "/" + deviceId;
            deviceToken = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            callback.onSuccess(deviceToken);
        });
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** Receives a custom message with this body and passes it to the message handler. */
    public void deliverCustomMessage(String custom) {
        handler.post(() -> messageHandler.dealWithCustomMessage(context, new UMessage(custom)));
    }
}
