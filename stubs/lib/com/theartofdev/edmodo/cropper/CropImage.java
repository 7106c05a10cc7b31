package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Android-Image-Cropper's CropImage (not served here): a builder that starts
 * CropImageActivity on an image for a result under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and the
 * reading of that result. The crop screen answers RESULT_OK with the file of the cropped image,
 * or RESULT_CANCELED with no data.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_SHAPE = "cropShape";
    static final String EXTRA_ASPECT_X = "aspectRatioX";
    static final String EXTRA_ASPECT_Y = "aspectRatioY";
    static final String EXTRA_FIX_ASPECT = "fixAspectRatio";
    static final String EXTRA_REQUESTED_WIDTH = "requestedWidth";
    static final String EXTRA_REQUESTED_HEIGHT = "requestedHeight";
    static final String EXTRA_REQUESTED_OPTIONS = "requestedSizeOptions";
    static final String EXTRA_MIN_WIDTH = "minCropResultWidth";
    static final String EXTRA_MIN_HEIGHT = "minCropResultHeight";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result of the crop screen in data, or null when it came back without one.
     */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        ActivityBuilder(Uri source) {
            options.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /**
         * The crop is resized to width x height as options says.
         */
        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions sizeOptions) {
            options.putExtra(EXTRA_REQUESTED_WIDTH, width);
            options.putExtra(EXTRA_REQUESTED_HEIGHT, height);
            options.putExtra(EXTRA_REQUESTED_OPTIONS, sizeOptions);
            return this;
        }

        /**
         * A crop smaller than width x height is scaled up to that size.
         */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            options.putExtra(EXTRA_MIN_WIDTH, width);
            options.putExtra(EXTRA_MIN_HEIGHT, height);
            return this;
        }

        /**
         * Fixes the crop window to the ratio x : y.
         */
        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra(EXTRA_ASPECT_X, x);
            options.putExtra(EXTRA_ASPECT_Y, y);
            options.putExtra(EXTRA_FIX_ASPECT, true);
            return this;
        }

        /**
         * A fixed window without a ratio of its own is square; a free one takes the whole image.
         */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putExtra(EXTRA_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        /**
         * The crop window of this screen always spans the image, so there is nothing to zoom.
         */
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.putExtra(EXTRA_SHAPE, cropShape);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(options).setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The file URI of the cropped image.
         */
        public Uri getUri() {
            return uri;
        }
    }
}
