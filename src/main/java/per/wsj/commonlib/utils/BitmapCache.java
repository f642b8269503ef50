/*
 * Caches decoded resource bitmaps under the resource id as a string and holds each one only
 * through a soft reference, so the garbage collector may reclaim it when memory is short. Every
 * entry is registered with one shared reference queue. removeCollected drains that queue before
 * each insert and on remove or recycleAll, dropping map entries whose bitmap was reclaimed.
 * getBitmap and loadRawBitmap check the map first, and decode and cache again when the entry is
 * missing or already cleared. Callers reach the single instance through getInstance, which creates
 * it on first use.
 */
package per.wsj.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Bitmap cache backed by soft references
 */
public class BitmapCache {

    /**
     * Maps a resource id string to its soft entry. An entry can still be present after its bitmap
     * was reclaimed, so every lookup must check get() for null.
     */
    private Hashtable<String, CacheEntry> cache = new Hashtable<String, CacheEntry>();
    /**
     * Receives each CacheEntry once its bitmap is reclaimed, which lets removeCollected find the
     * keys to purge.
     */
    private ReferenceQueue<Bitmap> queue = new ReferenceQueue<Bitmap>();
    private static BitmapCache instance;

    private BitmapCache() {
    }

    public static Bitmap decodeResource(int id, Context context, int scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bitmapTmp;
        // This first full decode only checks that the resource decodes at all. Its bitmap is
        // replaced by the second, sampled decode below.
        if ((bitmapTmp = BitmapFactory.decodeResource(context.getResources(),
                id)) == null)
            return null;
        // A scale below one, including zero or a negative value, is raised to 1, meaning full
        // size.
        if (scale < 1)
            scale = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // inSampleSize keeps every scale-th pixel along each axis, so scale 2 gives a bitmap of
        // half the width and half the height.
        opts.inSampleSize = scale;
        BitmapFactory factory = new BitmapFactory();
        bitmapTmp = BitmapFactory.decodeResource(context.getResources(),
                id, opts);
        return bitmapTmp;
    }

    /**
     * A soft reference that also stores its cache key. The reference queue hands back only the
     * reference, and the key is needed to find its slot in the map.
     */
    public static class CacheEntry extends SoftReference<Bitmap> {
        private String key = "0";

        public CacheEntry(Bitmap bitmap, ReferenceQueue<Bitmap> queue,
                          String key) {
            super(bitmap, queue);
            this.key = key;
        }

        public static String getKey(CacheEntry entry) {
            return entry.key;
        }
    }

    /**
     * Drains reclaimed entries first so the map does not fill with dead references. The new entry
     * then replaces any earlier one under the same key.
     */
    private void cacheBitmap(Bitmap bitmap, String key) {
        removeCollected();
        CacheEntry entry = new CacheEntry(bitmap, queue, key);
        cache.put(key, entry);
    }

    public static BitmapCache getInstance() {
        if (instance == null)
            instance = new BitmapCache();
        return instance;
    }

    private void removeCollected() {
        CacheEntry entry = null;
        while ((entry = (CacheEntry) queue.poll()) != null) {
            String key = CacheEntry.getKey(entry);
            // The identity check stops a newer entry stored under the same key from being removed
            // when an older, replaced reference comes off the queue.
            if (cache.get(key) == entry)
                cache.remove(key);
        }
    }

    public static Bitmap decodeResourceScaled(int id, Context context,
                                              int maxWidthToScale, int maxHeightToScale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bitmapTmp;
        if ((bitmapTmp = BitmapFactory.decodeResource(context.getResources(),
                id)) == null)
            return null;
        final float f1 = bitmapTmp.getWidth();
        final float f2 = bitmapTmp.getHeight();
        // Each factor is the integer quotient of the decoded size over the limit. For a 1000x600
        // image with 300x300 limits, scale1 is 3 and scale2 is 2, so the larger value, 3, is used
        // and the result is about 333x200.
        int scale1 = (int) (f1 / maxWidthToScale);
        int scale2 = (int) (f2 / maxHeightToScale);
        int scale = (scale1 > scale2) ? scale1 : scale2;
        if (scale < 1)
            scale = 1;
        System.out.println("图片宽：" + f1 + " 长：" + f2 + "  " + "scale:" + scale);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = scale;
        BitmapFactory factory = new BitmapFactory();
        bitmapTmp = BitmapFactory.decodeResource(context.getResources(),
                id, opts);

        return bitmapTmp;
    }

    public Bitmap getBitmap(int id, Context context, int maxWidth,
                            int maxHeight) {
        Bitmap bitmap = null;
        // 缓存中是否有该Bitmap实例?
        if (cache.containsKey(String.valueOf(id))) {
            bitmap = (Bitmap) cache.get(String.valueOf(id)).get();
        }
        // A missing key and a reclaimed bitmap both reach this branch. If decoding returns null, a
        // null reference is cached, and the next call decodes again.
        if (bitmap == null) {
            // 按最大宽高缩放解码
            bitmap = decodeResourceScaled(id, context, maxWidth, maxHeight);
            // 加入到缓存
            cacheBitmap(bitmap, String.valueOf(id));
        }
        return bitmap;
    }

    public void recycleAll() {
        removeCollected();
        // Every live bitmap is recycled before the map is cleared, so a caller still holding one
        // must stop drawing it.
        Enumeration keys = cache.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Bitmap bitmap = cache.get(key).get();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        cache.clear();
        System.gc();
        System.runFinalization();
    }

    public int size() {
        return cache.size();
    }

    public Bitmap loadRawBitmap(int id, Context context) {
        Bitmap bitmap = null;
        // 缓存中是否有该Bitmap实例?
        if (cache.containsKey(String.valueOf(id))) {
            bitmap = (Bitmap) cache.get(String.valueOf(id)).get();
        }
        if (bitmap == null) {
            // Raw resources are decoded from a stream at full size with default options, unlike
            // getBitmap. Both methods share the same id-keyed map, so either one can return a
            // bitmap cached by the other for the same id.
            InputStream in = context.getResources().openRawResource(id);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                app.download.file.FileUtils2.closeQuietly(in);
            }
            // 加入到缓存
            cacheBitmap(bitmap, String.valueOf(id));
        }
        return bitmap;
    }

    public void remove(String key) {
        // 缓存中是否有该Bitmap实例?
        if (cache.containsKey(key)) {
            // The reference is dropped without recycling the bitmap, so callers still holding it
            // can keep using it.
            cache.remove(key);
            removeCollected();
        }
    }
}
