/*
 * Serves Flutter method-channel calls for MainActivity, with the mode fixed at construction
 * deciding which call names it answers. Mode 0 either returns the path from prepareApkPath, or
 * builds a FileProvider content URI for an APK and launches either a share chooser or a VIEW
 * intent. Any other mode only answers "scan". Every branch replies exactly once through result,
 * either success or notImplemented, and returns right after.
 */
package app.bridge;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yogpc.tank_buddies.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Objects;

/** Mode 0 handles the APK calls (prepare, share, install); any other mode handles "scan". */
public final class InstallMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Only 0 is tested; every other value falls to the scan branch.
     */
    public final int mode;
    public final MainActivity activity;

    public InstallMethodHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * Unknown or null method names in either mode end in result.notImplemented() rather than a
     * reply value.
     */
    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                String method = call.method;
                if (method != null) {
                    // The hash only picks a candidate name, and equals confirms it because
                    // different strings can share a hash. A mismatch breaks out to notImplemented.
                    switch (method.hashCode()) {
                        case -1289288811:
                            if (!method.equals("prepareApk")) {
                                break;
                            } else {
                                // The reply is whatever prepareApkPath gives, which may be null;
                                // the shareApk branch treats null as nothing to share.
                                result.success(mainActivity.prepareApkPath());
                                return;
                            }
                        case -743788099:
                            if (method.equals("shareApk")) {
                                boolean shared = false;
                                // Any failure, such as a missing package record or a file outside
                                // the provider's configured roots, rejects getUriForFile and ends
                                // as false instead of an error reply.
                                try {
                                    String apkPath = mainActivity.prepareApkPath();
                                    if (apkPath != null) {
                                        String versionName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                                        File file = new File(apkPath);
                                        // The authority must match a FileProvider declared in the
                                        // manifest under the package name plus ".fileprovider", or
                                        // getUriForFile throws.
                                        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file);
                                        Intent intent = new Intent("android.intent.action.SEND");
                                        intent.setType("application/vnd.android.package-archive");
                                        intent.putExtra("android.intent.extra.STREAM", uri);
                                        intent.putExtra("android.intent.extra.SUBJECT", "Tank Buddies " + versionName);
                                        intent.putExtra("android.intent.extra.TEXT", "Tank Buddies " + versionName + " — install this APK, then play together on the same Wi-Fi.");
                                        // The read grant covers URIs in data and
                                        // ClipData. Putting the URI in ClipData lets the chosen
                                        // app read the stream, not just see the extra.
                                        intent.setClipData(ClipData.newRawUri("Tank Buddies APK", uri));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mainActivity.startActivity(Intent.createChooser(intent, "Share Tank Buddies"));
                                        // True only means the chooser was started; it says nothing
                                        // about whether the user finished sharing.
                                        shared = true;
                                    }
                                } catch (Exception unused) {
                                    shared = false;
                                }
                                result.success(shared);
                                return;
                            }
                            break;
                        case 900412033:
                            if (method.equals("installApk")) {
                                // A missing "path" argument leaves path null, and the reply is
                                // false without any attempt.
                                String path = call.argument("path");
                                boolean installed = false;
                                if (path != null) {
                                    try {
                                        File file = new File(path);
                                        // A path that does not exist gives false rather than
                                        // launching an installer that would fail on an unreadable
                                        // URI.
                                        if (file.exists()) {
                                            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file);
                                            Intent intent = new Intent("android.intent.action.VIEW");
                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                            intent.setClipData(ClipData.newRawUri("Tank Buddies APK", uri));
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            // NEW_TASK lets the installer activity start in its
                                            // own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mainActivity.startActivity(intent);
                                            // True means only that the installer was launched, not
                                            // that installation succeeded.
                                            installed = true;
                                        }
                                    } catch (Exception unused) {
                                        installed = false;
                                    }
                                }
                                result.success(installed);
                                return;
                            }
                            break;
                    }
                }
                result.notImplemented();
                return;
            default:
                if (Objects.equals(call.method, "scan")) {
                    // scan runs on the calling thread before the reply, so the null success is
                    // sent only after scan returns.
                    mainActivity.scan();
                    result.success(null);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
        }
    }
}
