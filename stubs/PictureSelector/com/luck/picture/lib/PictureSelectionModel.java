// Stand-in for PictureSelector 2.x: the options of one pick or preview. forResult opens the system
// picker (ACTION_GET_CONTENT) from a headless fragment, copies each returned Uri to a local file
// (realPath), re-encodes pictures as a smaller JPEG when compress is on (compressPath) and hands the
// earlier selection plus the new picks, at most maxSelectNum of the latest, to the callback.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private final int mimeType;
    private ImageEngine imageEngine;
    private List<LocalMedia> selection = new ArrayList<>();
    private int maxSelectNum = 9;
    private boolean compress;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /**
     * Here the engine is used only by openExternalPreview. PictureSelector also loads its own
     * picking screen's thumbnails with it.
     */
    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** The picker's own look; the system picker used here has one look only. */
    public PictureSelectionModel isWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    /** Media picked before, kept at the head of the result. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection = selection == null ? new ArrayList<LocalMedia>() : selection;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Compression always runs before the callback here. */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    /**
     * The orientation is ignored here, because the system picker keeps its own. PictureSelector
     * locks its picking screens to the given orientation.
     */
    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        return this;
    }

    /** The preview here has no download button either way. */
    public PictureSelectionModel isNotPreviewDownload(boolean isNotPreviewDownload) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.model = this;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PictureSelector").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType == PictureMimeType.TYPE_VIDEO ? "video/*" : "image/*");
        // The system picker can return more items than maxSelectNum; collect trims the result
        // afterwards. PictureSelector instead refuses a pick beyond the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        fragment.startActivityForResult(intent, 1);
    }

    /** Full-screen pages of the media, starting at position; a tap closes it. */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView imageView = new ImageView(activity);
                LocalMedia media = medias.get(i);
                imageEngine.loadImage(activity, media.getRealPath() != null ? media.getRealPath() : media.getPath(), imageView);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    private List<LocalMedia> collect(Context context, Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>(selection);
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        for (Uri uri : uris) {
            String type = context.getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext == null) {
                ext = mimeType == PictureMimeType.TYPE_VIDEO ? "mp4" : "jpg";
            }
            String name = System.currentTimeMillis() + "_" + result.size();
            File real = new File(dir, name + "." + ext);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(real)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            String compressPath = null;
            if (compress && mimeType != PictureMimeType.TYPE_VIDEO) {
                compressPath = compressImage(real, new File(dir, name + "_c.jpg"));
            }
            result.add(new LocalMedia(uri.toString(), real.getAbsolutePath(), compressPath));
        }
        // Unlike PictureSelector, earlier selections can be pushed out here. With maxSelectNum 9,
        // 7 earlier items and 4 new picks make 11, so the 2 oldest earlier items are dropped and
        // the 7 kept are 5 earlier plus the 4 new.
        return result.size() > maxSelectNum ? new ArrayList<>(result.subList(result.size() - maxSelectNum, result.size())) : result;
    }

    /** Scales the picture down to at most 1280 px on its long side and writes it as JPEG 80. */
    private static String compressImage(File source, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source.getAbsolutePath(); // not decodable here: the copy is sent as it is
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return target.getAbsolutePath();
    }

    /** Receives the system picker's answer for forResult, then removes itself. */
    public static class ResultFragment extends Fragment {
        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (model == null || listener == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onCancel();
                return;
            }
            try {
                listener.onResult(model.collect(requireContext(), data));
            } catch (IOException e) {
                listener.onCancel();
            }
        }
    }
}
