/*
 * Lets an icon be fetched by package name: buildIconUri wraps the name in a URI with the app-icon
 * scheme, canHandleRequest claims only that scheme once the handler is added to a Picasso builder,
 * and load takes the name back out, fetches the icon from the PackageManager and returns it as a
 * bitmap marked as loaded from disk.
 */
package com.galverel.kidlauncher.model.viewadapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

// Lets Picasso load the icon of an installed application from an "app-icon:<package>" URI.
public class AppIconRequestHandler extends RequestHandler {
    private PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    private static final String SCHEME_ICON = "app-icon";

    public static Uri buildIconUri(String packageName) {
        return Uri.fromParts(SCHEME_ICON, packageName, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_ICON.equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) {
        String packageName = data.uri.getSchemeSpecificPart();
        Drawable drawable;
        try {
            drawable = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null instead of a result, so no bitmap comes
            // back for it.
            return null;
        }

        Bitmap bitmap;
        // A bitmap drawable hands over its bitmap directly; any other drawable is drawn at its
        // intrinsic size, with Math.max keeping each side at least 1 pixel, because a drawable
        // without an intrinsic size reports -1 (giving a 1x1 bitmap) and a bitmap cannot have a
        // zero or negative side.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Icons that are not bitmaps (e.g. adaptive icons) are drawn onto a new bitmap.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
