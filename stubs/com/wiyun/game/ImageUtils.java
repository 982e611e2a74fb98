// Stand-in for WiGame's ImageUtils (the SDK cannot be had here): panel locking, bitmap scaling and bytes, camera and crop intents.
package com.wiyun.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static void lockPanel(ViewGroup panel) {
        setEnabled(panel, false);
    }

    public static void unlockPanel(ViewGroup panel) {
        setEnabled(panel, true);
    }

    private static void setEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            v.setEnabled(enabled);
            if (v instanceof ViewGroup) {
                setEnabled((ViewGroup) v, enabled);
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static byte[] bitmapBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Intent cameraIntent(Uri output) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return i;
    }

    /** Crops the image at uri, or lets the user pick one from the gallery when uri is null. */
    public static Intent cropIntent(int outputX, int outputY, int aspectX, int aspectY, Uri uri) {
        Intent i;
        if (uri == null) {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
        } else {
            i = new Intent("com.android.camera.action.CROP");
            i.setDataAndType(uri, "image/*");
        }
        i.putExtra("crop", "true");
        i.putExtra("aspectX", aspectX);
        i.putExtra("aspectY", aspectY);
        i.putExtra("outputX", outputX);
        i.putExtra("outputY", outputY);
        i.putExtra("return-data", true);
        return i;
    }
}
