/*
 * Loads images for content URIs of the media authority, preferring a MediaStore thumbnail sized to
 * the request and otherwise streaming the whole item. It reads the orientation column, uses the
 * MIME type to tell video from image, and picks a thumbnail kind from the target size. It then
 * returns either the decoded bitmap or a source over the content stream. Every result is marked as
 * loaded from disk and carries the orientation it read.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public final class ThumbnailRequestHandler extends ContentStreamHandler {
    public static final String[] ORIENTATION_PROJECTION = new String[]{
            "orientation",
    };

    public ThumbnailRequestHandler(Context context) {
        super(context);
    }

    @Override public final boolean canHandle(ImageRequest data) {
        Uri uri = data.uri;
        // Matches any path under the media authority; nothing else about the URI is checked.
        return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    @Override public final ImageHandler.Result decodeThumbnail(ImageRequest data, int reqWidth)
            throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = data.uri;

        // Stays 0 when the query returns a null cursor or one with no rows.
        int exifOrientation = 0;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, ORIENTATION_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                exifOrientation = cursor.getInt(0);
            }
        } catch (RuntimeException ignored) {
            // If the orientation can't be read, assume no rotation.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        String mimeType = contentResolver.getType(uri);
        // A null MIME type counts as an image.
        boolean isVideo = mimeType != null && mimeType.startsWith("video/");

        // Without a target size, no thumbnail is tried and the full stream is returned below.
        if (data.hasSize()) {
            int targetWidth = data.targetWidth;
            int targetHeight = data.targetHeight;

            // Pick the smallest thumbnail kind that covers the requested size.
            int kind;
            // Example: 200x150 fails the 96 test but fits 512x384, giving kind 2; 600x100 is wider
            // than 512, giving kind 3.
            if (targetWidth <= 96 && targetHeight <= 96) {
                kind = 1;
            } else if (targetWidth <= 512 && targetHeight <= 384) {
                kind = 2;
            } else {
                kind = 3;
            }

            // Large image requests skip thumbnails and stream the whole item; large video requests
            // still use a thumbnail.
            if (!isVideo && kind == 3) {
                return new ImageHandler.Result(null, Exceptions.toSource(openInputStream(data)),
                        ImageLoader.LoadedFrom.DISK, exifOrientation);
            }

            long id = ContentUris.parseId(uri);

            BitmapFactory.Options options = ImageHandler.createBitmapOptions(data);
            options.inJustDecodeBounds = true;
            ImageHandler.calculateInSampleSize(data.targetWidth, data.targetHeight,
                    ThumbnailKinds.width(kind), ThumbnailKinds.height(kind), options, data);

            int mediaStoreKind = ThumbnailKinds.mediaStoreKind(kind);
            Bitmap bitmap;
            if (isVideo) {
                // For the largest kind, video thumbnails fall back to MediaStore's MINI_KIND (1).
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                        kind != 3 ? mediaStoreKind : 1, options);
            } else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, mediaStoreKind, options);
            }

            // A null bitmap from MediaStore falls through to the full stream.
            if (bitmap != null) {
                return new ImageHandler.Result(bitmap, null, ImageLoader.LoadedFrom.DISK, exifOrientation);
            }
        }

        return new ImageHandler.Result(null, Exceptions.toSource(openInputStream(data)),
                ImageLoader.LoadedFrom.DISK, exifOrientation);
    }
}
