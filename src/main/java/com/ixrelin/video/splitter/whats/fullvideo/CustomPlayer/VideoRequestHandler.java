/*
 * Lets Picasso load thumbnails for URIs with the "video" scheme. Picasso calls canHandleRequest to
 * pick this handler, then load builds a full-screen-sized frame from the video file.
 */
package com.ixrelin.video.splitter.whats.fullvideo.CustomPlayer;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {
    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (SCHEME_VIDEO.equals(scheme));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // Only the URI path is passed, so the file must be local. The platform call returns null
        // when it cannot decode the video.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        // Reported as loaded from disk because the frame is read from a local file.
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
