package com.quatetra.sdk.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quatetra.sdk.customerservice.CustomerServiceFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads from a web page (customer service, opened from the Qiyu login screen in channel mode):
 * a photo taken or picked from the gallery, a video, a file, and a photo taken from the file
 * picker go back to the page; a cancelled pick, or one with no path on the device, gives it no
 * file.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFileUploadTest {

    /**
     * Authority given both to the registered downloads provider and to the document URI built in
     * the non-numeric id case, so that DocumentsContract sees that URI as a document of a real
     * documents provider.
     */
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";

    /**
     * Set once the dialog is open; ask, started and answer all read these fields, so none may run
     * before that.
     */
    private ExampleGameActivity game;
    private WebView web;

    @Test
    public void pickedFilesGoBackToThePageAndACancelGivesNone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installApp("camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        installApp("video", MediaStore.ACTION_VIDEO_CAPTURE, null);
        installApp("gallery", Intent.ACTION_PICK, "image/*");
        installApp("chooser", Intent.ACTION_CHOOSER, null);
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "com.android.providers.downloads.Documents");
        // The provider gets the DOWNLOADS authority and, on the next line, the
        // DocumentsContract.PROVIDER_INTERFACE filter; both are needed for a URI with that
        // authority to count as a document URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addProviderIfNotPresent(downloads).authority = DOWNLOADS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/old.png");
        Robolectric.setupContentProvider(MediaStand.class, "media");
        MediaStand.path = photo.getPath();
        write(photo);

        game = ChannelSdk.startChannelGame();
        Sdk.click(ChannelSdk.openLogin(game), "iv_customer_service");
        web = Sdk.waitForDialog(game, CustomerServiceFragment.class).webView;

        // 拍摄: the camera writes the photo where the SDK asked
        List<Uri[]> page = ask("image/*");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The SDK chose where the camera must save; writing three bytes there plays the camera's
        // part before the result comes back.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(shot.getPath()));
        // The result carries no data, so the URI can only come from the EXTRA_OUTPUT the SDK set.
        answer(camera, Activity.RESULT_OK, new Intent());
        assertEquals(shot, page.get(0)[0]);

        // 从相册中选择: the gallery answers with a media-store item
        page = ask("image/*");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // A media-store content URI: MediaStand maps it to the photo's _data path, and the page
        // gets a file URI for that path, not the content URI.
        answer(started(Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Uri.fromFile(photo), page.get(0)[0]);

        page = ask("video/*");
        Uri video = Uri.parse("content://media/external/video/media/3");
        answer(started(MediaStore.ACTION_VIDEO_CAPTURE), Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, page.get(0)[0]);

        page = ask("*/*");
        // A file URI picked through the chooser needs no lookup and is passed through as it is.
        answer(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), page.get(0)[0]);

        // the camera offered inside the file picker: no data, the photo is in its EXTRA_OUTPUT
        page = ask("*/*");
        IntentForResult chooser = started(Intent.ACTION_CHOOSER);
        // The first EXTRA_INITIAL_INTENTS entry is the camera intent the SDK offered inside the
        // chooser; its EXTRA_OUTPUT is where that photo must land.
        Intent offered = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        shot = offered.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(shot.getPath()));
        // Null data tells the SDK the answer came from the offered camera, so it falls back to
        // that camera's EXTRA_OUTPUT.
        answer(chooser, Activity.RESULT_OK, null);
        assertEquals(shot, page.get(0)[0]);

        // a pick the device gives no path for, such as a cloud file: the page is told none came
        page = ask("*/*");
        answer(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/file/9")));
        // The size check proves the callback ran exactly once, and with null rather than an empty
        // array.
        assertEquals(1, page.size());
        assertNull(page.get(0));

        // a download whose document id is not a number, as recent Android versions give
        page = ask("*/*");
        answer(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(DOWNLOADS, "msf:31")));
        assertEquals(1, page.size());
        assertNull(page.get(0));

        page = ask("*/*");
        answer(started(Intent.ACTION_CHOOSER), Activity.RESULT_CANCELED, null);
        assertEquals(1, page.size());
        assertNull(page.get(0));
    }

    /** The page's file input: what the page gets back is recorded. */
    private List<Uri[]> ask(String type) {
        // One entry is added per callback call, so the list's size shows how many times the page
        // was answered.
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = got::add;
        // Only getAcceptTypes varies between cases, and it selects the path the SDK takes.
        // MODE_OPEN asks for a single file, and createIntent returns null, so the SDK builds the
        // intents that started sees.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        Sdk.waitUntil("idle", () -> true);
        return got;
    }

    private IntentForResult started(String action) {
        // Removes the request from the shadow's queue. If the SDK started nothing, next is null
        // and the test fails on the action read.
        IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(action, next.intent.getAction());
        return next;
    }

    private void answer(IntentForResult request, int resultCode, Intent data) {
        // Robolectric matches the request intent to its stored request code and calls the
        // activity's onActivityResult with it.
        shadowOf(game).receiveResult(request.intent, resultCode, data);
        Sdk.waitUntil("idle", () -> true);
    }

    private static void installApp(String name, String action, String type) throws Exception {
        // With "camera" this gives package com.example.camera and class com.example.camera.Main.
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void write(File file) throws Exception {
        // Creates DCIM or the camera's output folder first; the three bytes make the file exist
        // and not be empty.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    /** The device's media store: every item is the file at path. */
    public static class MediaStand extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before the first
         * query, and every instance shares it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One _data column and one row whatever the URI, projection or selection, so every
            // media item resolves to the same file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
