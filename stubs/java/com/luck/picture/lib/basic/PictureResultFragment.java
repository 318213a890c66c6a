// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.basic.PictureResultFragment), which no registry here serves: a
// view-less fragment that starts the camera or the system picker for its result, copies each image
// it gets (a content Uri, or the camera's thumbnail bitmap) into the app's cache as a file, reads
// its size, runs the compress engine, and hands the items to the listener (onCancel when nothing
// came back).
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureResultFragment extends Fragment {

    private static final String TAG = "PictureResultFragment";
    private static final int REQUEST_CAMERA = 909;
    private static final int REQUEST_GALLERY = 188;

    private boolean camera;
    private int chooseMode;
    private boolean multiple;
    private CompressFileEngine compressEngine;
    private OnCameraInterceptListener cameraInterceptListener;
    private OnResultCallbackListener<LocalMedia> listener;
    private boolean started;

    static void start(Context context, boolean camera, int chooseMode, boolean multiple,
                      CompressFileEngine compressEngine, OnCameraInterceptListener cameraInterceptListener,
                      OnResultCallbackListener<LocalMedia> listener) {
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("PictureSelector needs a FragmentActivity");
        }
        PictureResultFragment fragment = new PictureResultFragment();
        fragment.camera = camera;
        fragment.chooseMode = chooseMode;
        fragment.multiple = multiple;
        fragment.compressEngine = compressEngine;
        fragment.cameraInterceptListener = cameraInterceptListener;
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // recreated without its request: nothing to answer
            finish();
            return;
        }
        if (!started) {
            started = true;
            if (camera) {
                if (cameraInterceptListener != null) {
                    cameraInterceptListener.openCamera(this, chooseMode, REQUEST_CAMERA);
                } else {
                    // Unlike the library, which gives the camera an output file through
                    // MediaStore.EXTRA_OUTPUT, this intent sets no output Uri. The system camera
                    // app therefore returns only a small thumbnail bitmap in the "data" extra, and
                    // onActivityResult saves that bitmap through fromBitmap when no Uri came back.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            Context context = requireContext();
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                LocalMedia media = fromUri(context, uri);
                if (media != null) {
                    result.add(media);
                }
            }
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                LocalMedia media = fromBitmap(context, (Bitmap) thumbnail);
                if (media != null) {
                    result.add(media);
                }
            }
            compress(context, result);
        }
        OnResultCallbackListener<LocalMedia> callback = listener;
        finish();
        if (result.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onResult(result);
        }
    }

    private void finish() {
        listener = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private static File newFile(Context context, String extension) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + extension);
    }

    private static LocalMedia fromUri(Context context, Uri uri) {
        File file;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            file = new File(uri.getPath());
        } else {
            file = newFile(context, ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                return null;
            }
        }
        return describe(file);
    }

    private static LocalMedia fromBitmap(Context context, Bitmap bitmap) {
        File file = newFile(context, ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return describe(file);
    }

    private static LocalMedia describe(File file) {
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        media.setSize(file.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getRealPath(), bounds);
        media.setWidth(Math.max(0, bounds.outWidth));
        media.setHeight(Math.max(0, bounds.outHeight));
        return media;
    }

    private void compress(Context context, final List<LocalMedia> result) {
        if (compressEngine == null || result.isEmpty()) {
            return;
        }
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : result) {
            sources.add(Uri.fromFile(new File(media.getRealPath())));
        }
        compressEngine.onStartCompress(context, sources, (srcPath, resultPath) -> {
            for (LocalMedia media : result) {
                if (Uri.fromFile(new File(media.getRealPath())).toString().equals(srcPath) && resultPath != null) {
                    media.setCompressPath(resultPath);
                    media.setCompressed(true);
                }
            }
        });
    }
}
