/*
 * Glide module that sets the disk cache, memory cache, bitmap pool and decode format on the
 * GlideBuilder before Glide is built; registerComponents adds nothing.
 */
package com.rennofen.android.utils.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideModelConfig implements GlideModule{
    //内存大小
    int memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
    //磁盘大小
    int diskSize = 100*1024*1024;//100M
    /**
     * The disk cache goes to an img_edited folder on external storage, capped at diskSize,
     * 100*1024*1024 = 104857600 bytes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.

        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuezhong/img_edited";

        // 设置缓存文件夹
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, diskSize));

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        // memorySize is one eighth of the maximum heap; for example, a 256 MB heap gives 32 MB.
        // The same figure sizes both the memory cache and the bitmap pool, and since these calls
        // come after the calculator-based ones, these are the values left on the builder.
        builder.setMemoryCache(new LruResourceCache(memorySize));
        builder.setBitmapPool(new LruBitmapPool(memorySize));

        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // Of the two decode formats, the later call sets the one left on the builder.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }

}
