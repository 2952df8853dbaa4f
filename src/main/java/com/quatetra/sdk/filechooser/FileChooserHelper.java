/*
 * Takes over a WebView's file-upload requests and answers them from the camera, the gallery, a
 * video recorder or a file picker. The WebChromeClient installed in the constructor stores the
 * page's callback in uriArrayCallback, then either shows the photo-source dialog or launches an
 * intent through launchIntent, which hands it to the host's UserInfoListener. The host routes the
 * activity result to handleActivityResult, which turns the request code and returned data into a
 * file or Uri and answers the callback. Failures and cancels go through cancelPendingCallback,
 * which answers the pending callback with null.
 */
package com.quatetra.sdk.filechooser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.quatetra.sdk.helper.SdkUtils;

import java.io.File;

public class FileChooserHelper {

    /**
     * Request codes are handed to the host with each launch and matched again in
     * handleActivityResult; the dialog listener uses the first two as well.
     */
    static final int REQUEST_CAPTURE = 1;
    static final int REQUEST_FILE_PICKER = 2;
    static final int REQUEST_VIDEO_CAPTURE = 3;

    /**
     * Fixed when the class loads; capture intents write here, and handleActivityResult looks for
     * pendingFileName in this folder.
     */
    public static final String CAPTURE_DIR = Environment.getExternalStorageDirectory() + "/DCIM";
    public final WebView webView;
    public final UserInfoListener listener;
    /**
     * Name of the file a camera launch will write into; only one launch can be pending, since each
     * new one overwrites it.
     */
    public String pendingFileName;
    /**
     * The page's upload callback that is still waiting for an answer; it is set to null after each
     * answer so it is never answered twice.
     */
    public ValueCallback<Uri[]> uriArrayCallback;
    public ValueCallback<Uri> uriCallback;

    public FileChooserHelper(WebView webView, UserInfoListener listener) {

        this.webView = webView;
        this.listener = listener;
        // 设置空的 VmPolicy，使 file:// Uri 可以交给外部应用
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.VmPolicy vmPolicy = builder.build();
        // setVmPolicy replaces the policy for the whole process, not just for this WebView.
        StrictMode.setVmPolicy(vmPolicy);
        builder.detectFileUriExposure();

        // 设置拦截事件，WebView不会显示选择文件上传界面
        // 我们自己需要处理
        this.webView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadFile,
                                             FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    if (uriArrayCallback != null) {
                        uriArrayCallback.onReceiveValue(null);
                    }
                    uriArrayCallback = uploadFile;
                    // 让用户选择拍摄或从相册中选择
                    String[] menuItems = {"拍摄", "从相册中选择"};
                    // The dialog's item listener and cancel listener both act on this helper, so
                    // whatever they do resolves the uriArrayCallback set just above.
                    new AlertDialog.Builder(FileChooserHelper.this.webView.getContext())
                            .setOnCancelListener(new ChooserCancelListener(FileChooserHelper.this))
                            .setItems(menuItems, new ChooserDialogClickListener(FileChooserHelper.this)).show();

                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    // 录像
                    if (uriArrayCallback != null) {
                        uriArrayCallback.onReceiveValue(null);
                    }
                    uriArrayCallback = uploadFile;
                    // The video branch skips the storage check and EXTRA_OUTPUT;
                    // handleActivityResult takes the recorded Uri from the result data instead.
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // 视频质量1高质量，0低质量
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // 时长，单位秒
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

                    launchIntent(intent, FileChooserHelper.REQUEST_VIDEO_CAPTURE, "未安装相机应用");
                }

                else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                    // 选择文件，同时提供拍照入口
                    if (uriArrayCallback != null) {
                        uriArrayCallback.onReceiveValue(null);
                    }
                    uriArrayCallback = uploadFile;

                    // Unlike the dialog's .png name, this one has no extension; it is read back
                    // under CAPTURE_DIR when the user picks the camera from the chooser.
                    pendingFileName = String.valueOf(System.currentTimeMillis());
                    File cameraFile = new File(CAPTURE_DIR, pendingFileName);
                    File cameraPath = cameraFile.getParentFile();
                    if (cameraPath != null && !cameraPath.exists()) {
                        cameraPath.mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(cameraFile);
                    Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.setType("*/*");
                    // The chooser lists apps for ACTION_GET_CONTENT plus the camera intent as an
                    // extra entry; both report under REQUEST_FILE_PICKER, and a camera pick is
                    // recognised later by the missing data Uri.
                    Intent chooserIntent = Intent.createChooser(fileIntent, "选择操作");
                    Parcelable[] intentArray = new Parcelable[1];
                    intentArray[0] = imageIntent;
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    launchIntent(chooserIntent,REQUEST_FILE_PICKER,"未安装文件管理器应用");
                }

                else {
                    // 不支持的类型，直接取消
                    cancelPendingCallback();
                }

                // Returning true tells the WebView that this code handles the request, so the
                // WebView's own chooser is not shown.
                return true;
            }
        });
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Every launch passes through here: when no installed app can take the intent, the user sees
     * errorTip and the pending callback gets null instead of waiting forever.
     */
    public final void launchIntent(Intent intent, int requestCode, String errorTip) {
        if (this.webView == null) {
            return;
        }
        Context context = this.webView.getContext();
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
            cancelPendingCallback();
            return;
        }
        listener.launch(intent, requestCode);
    }

    /**
     * Any result other than RESULT_OK, including the user backing out, cancels the pending
     * callback before anything else.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            cancelPendingCallback();
            return;
        }

        File targetFile = null;
        // 判断请求结果的 code
        switch (requestCode) {
            case REQUEST_CAPTURE: {
                // pendingFileName was set by the dialog listener just before the camera started.
                targetFile = new File(CAPTURE_DIR, pendingFileName);
                break;
            }
            case REQUEST_FILE_PICKER: {
                // 选择器里拍照时没有 data，照片在拍摄前指定的文件里
                if (data == null || data.getData() == null) {
                    targetFile = new File(CAPTURE_DIR, pendingFileName);
                    break;
                }
                Uri imageUri = data.getData();
                Context context = this.webView.getContext();
                String imagePath = null;
                //判断操作系统是不是4.4或者更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && DocumentsContract.isDocumentUri(context, imageUri)) {//documents类型的uri
                    //如果是document类型的Uri，则通过document id处理
                    if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) { // external
                        // Document ids here look like "primary:DCIM/a.jpg", which gives <external
                        // storage>/DCIM/a.jpg; ids for other volumes leave imagePath null, and the
                        // request is cancelled below.
                        String docId = DocumentsContract.getDocumentId(imageUri);
                        String[] split = docId.split(":");
                        String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                        //如果是download类型
                        String id = DocumentsContract.getDocumentId(imageUri);
                        // Recent versions give ids such as "msf:31" that name no download row; the
                        // path stays unknown then.
                        if (TextUtils.isDigitsOnly(id)) {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                            imagePath = SdkUtils.getPathFromUri(context, contentUri, null, null);
                        }
                    } else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                        //如果是media类型，解析imageId
                        String docId = DocumentsContract.getDocumentId(imageUri);
                        Uri contentUri = null;
                        // A media id such as "image:57" splits into the table name (image) and the
                        // row id (57), and the selection below matches that row by _ID.
                        String[] split = docId.split(":");
                        String type = split[0];
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        String selection = MediaStore.Images.Media._ID + "=?";
                        imagePath = SdkUtils.getPathFromUri(context, contentUri, selection, new String[]{split[1]});
                    }
                } else {
                    // For Uris that are not documents, content Uris are looked up through
                    // SdkUtils, file Uris already carry the path, and any other scheme leaves
                    // imagePath null.
                    if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                        imagePath = SdkUtils.getPathFromUri(context, imageUri, null, null);
                    } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        imagePath = imageUri.getPath();
                    }
                }

                // Every branch that could not resolve a path ends here, and the page is answered
                // with null.
                if (imagePath == null) {
                    cancelPendingCallback();
                    return;
                }
                targetFile = new File(imagePath);
                break;
            }
            case REQUEST_VIDEO_CAPTURE: {
                // Video skips the file step: the Uri from the result data goes to the page
                // unchanged, and the array callback is used first when both are set.
                if ((this.uriCallback == null && this.uriArrayCallback == null)
                ) {
                    return;
                }
                Uri result = data == null ? null : data.getData();
                if (uriArrayCallback != null) {
                    uriArrayCallback.onReceiveValue(new Uri[]{result});
                    uriArrayCallback = null;
                } else if (uriCallback != null) {
                    uriCallback.onReceiveValue(result);
                    uriCallback = null;
                }
                return;
            }
            // Unknown request codes return without touching the pending callback.
            default:
                return;
        }
        deliverFile(targetFile);
    }

    /**
     * 把选中的文件交给网页，文件不存在时取消回调
     */
    public final void deliverFile(File file) {
        // isFile is false for a missing path or a directory, for example when the camera saved
        // nothing; the page then gets null.
        if (!file.isFile()) {
            cancelPendingCallback();
            return;
        }
        // Nothing is pending, for instance after a cancel, so there is no callback to answer.
        if (uriArrayCallback == null) {
            return;
        }
        Uri[] uris = {Uri.fromFile(file)};
        uriArrayCallback.onReceiveValue(uris);
        uriArrayCallback = null;
    }

    public final boolean checkStorageMounted() {
        // Without mounted external storage the capture folder and gallery cannot be used; the user
        // is told and the request is cancelled, so callers only need to stop on false.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.webView.getContext(), "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            cancelPendingCallback();
            return false;
        }
        return true;
    }


    /**
     * 取消上一次的回调，避免影响下一次文件选择操作
     */
    public final void cancelPendingCallback() {
        // A null value tells the WebView that nothing was chosen.
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(null);
            uriArrayCallback = null;
        }
    }

    /**
     * Implemented by the host: launch should start the intent for a result and then pass that
     * result, with the same request code, to handleActivityResult.
     */
    public interface UserInfoListener {
        /**
         * 启动activity
         * @param intent
         * @param requestCode
         */
        void launch(Intent intent, int requestCode);
    }

}
