/*
 * Offers the user a newer build and installs it. Callers chain the setters on a fresh instance
 * from getInstance and finish with download, which compares apkVersionCode with the running app's
 * code and either opens the update dialog or, if asked, shows a toast. The dialog's confirm button
 * starts an asynchronous OkHttp download. Progress goes to an ongoing notification through the
 * main-thread handler. done, also posted to the main thread, clears that notification, re-enables
 * the button, and then reports a failure or launches the package installer. The configuration
 * object decides forced upgrade, notifications and whether the installer opens at all.
 */
package com.zalnorex.chatbot.utils.appupdate.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zalnorex.chatbot.R;
import com.zalnorex.chatbot.utils.ChatAppUtils;
import com.zalnorex.chatbot.utils.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App update: download() shows the update dialog when apkVersionCode is newer than the app's; its
 * button downloads apkUrl to getExternalFilesDir(null)/apkName(.apk) with OkHttp (progress in a
 * notification) and then opens the installer through the FileProvider.
 */
public class DownloadManager {
    /**
     * Shared by the channel created in startDownload and by every progress notification; from API
     * 26 a notification posted on a channel that was never created is not shown.
     */
    private static final String CHANNEL_ID = "app_update";
    /**
     * One fixed id, so each progress update replaces the previous bar and done can cancel it.
     */
    private static final int NOTIFY_ID = 1011;
    /**
     * OkHttp callbacks run on a background thread, so progress and completion work is posted
     * through this main-looper handler.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private String apkName;
    private String apkUrl;
    private int smallIcon;
    private boolean showNewerToast;
    /**
     * Starts as a default UpdateConfiguration, so the dialog and download work even when
     * setConfiguration is never called.
     */
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode;
    private String apkVersionName;
    private String apkSize;
    private String apkDescription;

    private DownloadManager(Activity activity) {
        mActivity = activity;
    }

    /** A new manager for this screen each call, so no state outlives it. */
    public static DownloadManager getInstance(Activity activity) {
        return new DownloadManager(activity);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public void download() {
        // Strict comparison: an offered code of 113 against an installed 113 counts as current. In
        // that case the toast appears only when showNewerToast is set; otherwise nothing happens.
        if (apkVersionCode > ChatAppUtils.getAPPVersionCode()) {
            showDialog();
        } else if (showNewerToast) {
            Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog() {
        // Read once, so the cancel rule, the close button and the click handler all agree for this
        // dialog.
        final boolean forced = configuration.isForcedUpgrade();
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        // A forced dialog ignores back presses and outside taps.
        dialog.setCancelable(!forced);
        ((ImageView) dialog.findViewById(R.id.id_iv_update_image)).setImageResource(configuration.getDialogImage());
        ((TextView) dialog.findViewById(R.id.id_tv_update_title)).setText("发现新版本 v" + apkVersionName);
        ((TextView) dialog.findViewById(R.id.id_tv_update_size)).setText("新版本大小：" + apkSize);
        ((TextView) dialog.findViewById(R.id.id_tv_update_desc)).setText(apkDescription);
        final TextView update = dialog.findViewById(R.id.id_tv_update_confirm);
        update.setBackgroundColor(configuration.getDialogButtonColor());
        update.setTextColor(configuration.getDialogButtonTextColor());
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start parallel downloads into the same file;
                // done enables it again on success or failure.
                update.setEnabled(false);
                // A forced dialog stays up so the user can retry after a failure. An optional one
                // closes and the download carries on in the background.
                if (!forced) {
                    dialog.dismiss();
                }
                startDownload(update);
            }
        });
        View close = dialog.findViewById(R.id.id_tv_update_close);
        // With a forced upgrade, hiding close leaves confirm as the only way out of the dialog.
        close.setVisibility(forced ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Downloads with OkHttp; the button is re-enabled at the end, so a forced dialog can retry. */
    private void startDownload(final View button) {
        final Context context = mActivity.getApplicationContext();
        // Appends ".apk" only when it is missing: "chatbot" becomes chatbot.apk, and "chatbot.apk"
        // is kept as is. FileProvider must expose this app-specific external directory for the
        // install URI in done to resolve.
        final File file = new File(context.getExternalFilesDir(null), apkName.endsWith(".apk") ? apkName : apkName + ".apk");
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O). Older versions ignore the channel id
        // given to the builder.
        if (configuration.isShowNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Shows a 0% bar at once, before any bytes arrive.
        progress(nm, 0);
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure before any response: the null file makes done show the failure
                // toast.
                done(nm, button, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, the stream and the file even when the
                // status check throws. The output file is created, or truncated, before the status
                // is known.
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // A non-2xx status becomes an IOException, so it takes the same failure path
                    // as a broken stream.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // contentLength is -1 when the server sends no length; the percentage then
                    // stays at 0 for the whole download.
                    long total = r.body().contentLength();
                    long got = 0;
                    int last = 0;
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        got += n;
                        // got * 100 is computed in long, so large files do not overflow. For
                        // example, 4096 of 8192 bytes gives 50.
                        final int percent = total > 0 ? (int) (got * 100 / total) : 0;
                        // Posts only when the whole percentage changes, so there are at most about
                        // 100 notifications rather than one per 8 KB chunk.
                        if (percent != last) {
                            last = percent;
                            // percent is a fresh final value on each pass, so each posted lambda
                            // reports the value of its own chunk.
                            mMain.post(() -> progress(nm, percent));
                        }
                    }
                } catch (IOException e) {
                    // Every read, write or status error ends here. The partly written file is left
                    // in place and done receives null.
                    done(nm, button, null);
                    return;
                }
                // Reached only after end of stream, once the resources are closed, so the file is
                // complete.
                done(nm, button, file);
            }
        });
    }

    private void progress(NotificationManager nm, int percent) {
        // Does nothing with notifications off, which lets startDownload call it unconditionally.
        if (configuration.isShowNotification()) {
            // setOngoing keeps the bar from being swiped away until done cancels it. The same
            // NOTIFY_ID replaces the previous bar.
            nm.notify(NOTIFY_ID, new NotificationCompat.Builder(mActivity, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentTitle("正在下载新版本")
                    .setProgress(100, percent, false)
                    .setOngoing(true)
                    .build());
        }
    }

    /** On the main thread: ends the progress, then opens the installer (file) or says it failed. */
    private void done(final NotificationManager nm, final View button, final File file) {
        mMain.post(() -> {
            // Cancelled first, so the bar disappears after both success and failure.
            nm.cancel(NOTIFY_ID);
            button.setEnabled(true);
            // A null file means failure, from either onFailure or the catch in onResponse.
            if (file == null) {
                Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            } else if (configuration.isJumpInstallPage()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match the declared FileProvider; getUriForFile throws if it
                // does not or if the directory is not exposed.
                intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.zalnorex.chatbot.fileprovider", file),
                        "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI that the provider hands
                // out.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }
}
