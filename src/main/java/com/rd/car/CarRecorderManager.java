/*
 * Holds process-wide recorder state in static fields: the application context and debuggable flag
 * set by initilize, the current RecorderConfiguration, and the IServiceBundler proxy that binding
 * CarRecorderService produces. initilize must run first, or getRecordingNotification returns null
 * and isDebugable stays false. bind then starts and binds the service, and the connection
 * callbacks fill or clear serviceBundler. gotoBack and gotoFore forward through serviceBundler.
 * Until the binder arrives, or after unbind, those two calls only change the background flag.
 */
package com.rd.car;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 录制管理器：启动并绑定CarRecorderService，保存录制配置
 */
public final class CarRecorderManager {

    /**
     * Application context when one exists. It stays null until initilize runs, and
     * getRecordingNotification checks for that.
     */
    private static Context context;
    private static boolean debugable;
    private static boolean libraryLoaded;
    private static boolean background;
    /**
     * Never null, because setConfiguration replaces a null argument with a fresh default instance.
     */
    private static RecorderConfiguration configuration = new RecorderConfiguration();
    /**
     * The connection callbacks write this field, and other threads read it without the class lock,
     * so it is volatile. Readers copy it to a local first, so a disconnect between the null check
     * and the call cannot null it under them.
     */
    private static volatile IServiceBundler serviceBundler;
    /**
     * Non-null while a bind is outstanding. bind uses it to avoid binding twice, and unbind uses
     * it to know there is a connection to release.
     */
    private static ServiceConnection connection;

    private CarRecorderManager() {
    }

    /**
     * 初始化，保存应用上下文并加载录制库
     */
    public static synchronized void initilize(Context ctx) throws PackageManager.NameNotFoundException {
        // Keeping the application context rather than the caller's context avoids holding a
        // short-lived Activity in a static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        // The debuggable flag comes from the installed app's manifest flags, not from a build
        // constant.
        debugable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The library is loaded once per process. Repeated initilize calls only refresh context
        // and debugable.
        if (!libraryLoaded) {
            System.loadLibrary("LiveCarRecorder");
            libraryLoaded = true;
        }
    }

    public static boolean isDebugable() {
        return debugable;
    }

    public static RecorderConfiguration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(RecorderConfiguration config) {
        configuration = config != null ? config : new RecorderConfiguration();
    }

    /**
     * 录制中的前台通知，点击时发送通知点击消息；未初始化时返回null
     */
    public static Notification getRecordingNotification() {
        // Copies the static to a local so the null check and every later use see the same context.
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        ApplicationInfo info = ctx.getApplicationInfo();
        PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, 0,
                CarRecorderMessageReceiver.createRecordingNotificationClickIntent(), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // From Android O a notification needs a channel. Creating a channel whose id already
        // exists does not add a duplicate. IMPORTANCE_LOW keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = CarRecorderService.ACTION_PREFIX;
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    ctx.getPackageManager().getApplicationLabel(info), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(ctx, channelId);
        } else {
            builder = new Notification.Builder(ctx);
        }
        // An app without its own icon has icon 0, so a system icon is used instead.
        return builder.setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.presence_video_online)
                .setContentTitle(ctx.getPackageManager().getApplicationLabel(info))
                .setContentIntent(contentIntent)
                .build();
    }

    /**
     * Reports a bind result as a broadcast that carries the result code and message as extras.
     */
    static void notifyManagerBind(Context ctx, int result, String info) {
        Intent intent = CarRecorderMessageReceiver.createManagerBindIntent();
        intent.putExtra(CarRecorderMessageReceiver.KEY_RESULT, result);
        intent.putExtra(CarRecorderMessageReceiver.KEY_RESULT_STRING, info);
        ctx.sendBroadcast(intent);
    }

    /**
     * Clears the flag without calling the service, unlike gotoFore.
     */
    static void stopBackgroudStatus() {
        background = false;
    }

    /**
     * 启动并绑定录制服务，绑定结果通过CarRecorderMessageReceiver.onManagerBind返回
     */
    public static synchronized void bind(Context ctx) throws RecorderStateException {
        // The start request is sent on every call. When a connection already exists, only the bind
        // step is skipped.
        CarRecorderService.startService(ctx, CarRecorderService.TYPE_LIVE_REMOTE);
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    serviceBundler = IServiceBundler.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    serviceBundler = null;
                }
            };
            // serviceBundler stays null until onServiceConnected runs later on the main thread, so
            // it cannot be used right after bind returns.
            ctx.bindService(new Intent(ctx, CarRecorderService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public static synchronized void unbind(Context ctx) {
        if (connection != null) {
            // onServiceDisconnected is not called for an explicit unbind, so serviceBundler is
            // cleared by hand below. Clearing connection lets a later bind create a new one.
            ctx.unbindService(connection);
            connection = null;
        }
        serviceBundler = null;
    }

    /**
     * Returns null before the connection completes, after a disconnect, or after unbind.
     */
    public static IServiceBundler getServiceBundler() {
        return serviceBundler;
    }

    /**
     * 进入后台，服务转为前台保活
     */
    public static void gotoBack() throws RemoteException {
        // The flag changes whether or not a service is bound. With no binder, the call is simply
        // not forwarded.
        background = true;
        IServiceBundler bundler = serviceBundler;
        if (bundler != null) {
            bundler.gotoBack();
        }
    }

    /**
     * 回到前台，移除保活通知
     */
    public static void gotoFore() throws RemoteException {
        background = false;
        IServiceBundler bundler = serviceBundler;
        if (bundler != null) {
            bundler.gotoFore();
        }
    }
}
