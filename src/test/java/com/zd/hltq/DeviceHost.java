package com.zd.hltq;

import android.app.NotificationManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part that Robolectric leaves out: the hidden notification service answers "notifications enabled"
 * as the public NotificationManager does (Robolectric's default: enabled; a test can turn it off through the shadow),
 * and the media player can play any file or URL it is given (3 s long).
 */
public final class DeviceHost {
    public static final int MEDIA_MILLIS = 3000;

    private DeviceHost() {}

    public static void prepare() {
        Object service = ReflectionHelpers.callStaticMethod(NotificationManager.class, "getService");
        Class<?> type = ReflectionHelpers.loadClass(NotificationManager.class.getClassLoader(), "android.app.INotificationManager");
        if (!Proxy.isProxyClass(service.getClass()) || !(Proxy.getInvocationHandler(service) instanceof Answer)) {
            Object answering = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Answer(service));
            ReflectionHelpers.setStaticField(NotificationManager.class, "sService", answering);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
    }

    private record Answer(Object service) implements java.lang.reflect.InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getName().startsWith("areNotificationsEnabled")) {
                return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).areNotificationsEnabled();
            }
            try {
                return m.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
