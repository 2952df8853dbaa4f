/*
 * Handles the choice made in the two-item photo-source dialog that FileChooserHelper shows for
 * image uploads. Item 0 prepares a timestamped file under the capture folder and starts the camera
 * writing into it, and item 1 opens the gallery picker. Both items first need mounted storage and
 * then go through the helper's launchIntent, whose request code tells handleActivityResult where
 * to find the result.
 */
package com.quatetra.sdk.filechooser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ChooserDialogClickListener implements DialogInterface.OnClickListener{

    public final FileChooserHelper helper;

    public ChooserDialogClickListener(FileChooserHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 选择对话框的选项监听器
        switch (which) {
            case 0:
                // 拍摄选项
                if (helper.checkStorageMounted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // handleActivityResult reads the photo back from this same name under
                    // CAPTURE_DIR, so it must be set before launch and stay unchanged until the
                    // result arrives.
                    helper.pendingFileName = System.currentTimeMillis() + ".png";
                    File fileDir = new File(FileChooserHelper.CAPTURE_DIR);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(new File(FileChooserHelper.CAPTURE_DIR, helper.pendingFileName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    helper.launchIntent(intent, FileChooserHelper.REQUEST_CAPTURE, "未安装相机应用");
                }
                break;
            case 1:
                // 相册选项
                if (helper.checkStorageMounted()) {
                    Intent intent = new Intent();
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    helper.launchIntent(intent, FileChooserHelper.REQUEST_FILE_PICKER, "未安装相册应用");
                }
                break;
            default:
                break;
        }
    }

}
