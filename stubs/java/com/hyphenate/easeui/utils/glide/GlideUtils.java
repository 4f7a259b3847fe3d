package com.hyphenate.easeui.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Stand-in for the EaseUI module's GlideUtils (the old EaseUI module is not served): loads images
 * with Glide 3, plain, with placeholder and error pictures, with round corners or as a circle.
 */
public class GlideUtils {
    public static void loadImageView(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadImageViewLoading(Context context, String path, ImageView imageView, int loadingImage, int errorImage) {
        Glide.with(context).load(path).placeholder(loadingImage).error(errorImage).into(imageView);
    }

    /** radius is in dp. */
    public static void loadImageViewRound(Context context, String path, int radius, ImageView imageView, int loadingImage, int errorImage) {
        float radiusPx = radius * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(path).placeholder(loadingImage).error(errorImage)
                .transform(new RoundTransformation(context, radiusPx)).into(imageView);
    }

    public static void loadImageViewCircleing(Context context, String path, ImageView imageView, int loadingImage, int errorImage) {
        Glide.with(context).load(path).placeholder(loadingImage).error(errorImage)
                .transform(new RoundTransformation(context, -1)).into(imageView);
    }

    /** Clears the memory cache at once and the disk cache on a worker thread. */
    public static void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /** Center-crops to the target size and rounds the corners; a negative radius makes a circle. */
    private static class RoundTransformation extends BitmapTransformation {
        private final float radius;

        RoundTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = radius < 0 ? Math.min(source.getWidth(), source.getHeight()) / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "GlideUtils.Round" + radius;
        }
    }
}
