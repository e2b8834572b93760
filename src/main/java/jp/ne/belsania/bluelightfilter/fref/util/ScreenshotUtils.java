/*
 * Post-processes and files screenshots. removeScreenFilter reads a bitmap's pixels and asks native
 * code for the blank margin on each side. It crops a pair of margins only when they match each
 * other and half the navigation bar height, then reverses the filter colour through native
 * getOriginal unless that colour is fully transparent. The other helpers name, save, delete and
 * share PNG files and keep MediaStore rows, matched by their DATA path, in step with them.
 */
package jp.ne.belsania.bluelightfilter.fref.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class ScreenshotUtils {

    static {
        // Runs once when the class is first initialised; if the library can't be loaded, the class
        // fails to initialise and none of its methods can be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Each margin finder takes the row-major pixel array with height before width and returns a
     * margin in pixels, which removeScreenFilter treats as present only when positive.
     */
    private static native int getBlankTop(int [] data, int imageHeight, int imageWidth);
    private static native int getBlankBottom(int [] data, int imageHeight, int imageWidth);
    private static native int getBlankLeft(int [] data, int imageHeight, int imageWidth);
    private static native int getBlankRight(int [] data, int imageHeight, int imageWidth);
    /**
     * Takes the pixel array, its length and the filter colour split into 0-255 channels;
     * removeScreenFilter builds its result from this same array after the call.
     */
    private static native void getOriginal(Context context, int [] data, int length,
                                           int filterColor_alpha, int filterColor_red, int filterColor_green, int filterColor_blue);

    public static Bitmap removeScreenFilter(Context context, Bitmap bitmap, int filterColor){
        AppLog.log("ScreenshotUtils","removeScreenFilter - start");
        if(bitmap == null){
            AppLog.log("ScreenshotUtils","removeScreenFilter - end - null");
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // getPixels with stride bitmapWidth fills the array row by row, so pixel (x, y) sits at
        // index y * bitmapWidth + x.
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        int navigationBarHeight = AppUtils.getNavigationBarHeight(context);
        int blank_top = getBlankTop(pixels, bitmapHeight, bitmapWidth);
        int blank_bottom = getBlankBottom(pixels, bitmapHeight, bitmapWidth);
        int blank_left = getBlankLeft(pixels, bitmapHeight, bitmapWidth);
        int blank_right = getBlankRight(pixels, bitmapHeight, bitmapWidth);
        AppLog.log("ScreenshotUtils","removeScreenFilter - blank " + blank_top + " " + blank_bottom + " " +blank_left + " " + blank_right);
        AppLog.log("ScreenshotUtils","removeScreenFilter - imageWidth :  " + bitmapWidth + ", imageHeight :  " + bitmapHeight);
        AppLog.log("ScreenshotUtils","removeScreenFilter - navigationBarHeight :  " + navigationBarHeight);

        // Crop only the opposite blank edges that are equal and match half the navigation bar height
        boolean isCrop = false;
        // The bounds are strict, so only differences of -4 to 4 pass. Example: a bar height of 126
        // gives a half of 63; top 62 and bottom 64 differ by -2, and top is 1 below 63, so both
        // are cropped, while a top of 68 would be 5 over and reset both to 0.
        if(blank_top > 0 && blank_bottom > 0
                && (blank_top - blank_bottom) > -5 && (blank_top - blank_bottom) < 5
                && (blank_top - navigationBarHeight / 2) > -5 && (blank_top - navigationBarHeight / 2) < 5){
            isCrop = true;
        }else{
            blank_top = 0;
            blank_bottom = 0;
        }
        // A pair that is not matched is left in place.
        if(blank_left > 0 && blank_right > 0
                && (blank_left - blank_right) > -5 && (blank_left - blank_right) < 5
                && (blank_left - navigationBarHeight / 2) > -5 && (blank_left - navigationBarHeight / 2) < 5){
            isCrop = true;
        }else{
            blank_left = 0;
            blank_right = 0;
        }
        // Left and right are tested against the same half bar height as top and bottom; isCrop is
        // true if either pair matched, and the unmatched pair was zeroed, so it crops nothing.
        Bitmap dest_bitmap;
        if(isCrop){
            // For a 1080x2400 image with top 62, bottom 64 and no side match, the copy is 1080
            // wide and 2400 - 62 - 64 = 2274 high.
            dest_bitmap = Bitmap.createBitmap(bitmap, blank_left, blank_top, bitmapWidth - blank_left - blank_right, bitmapHeight - blank_top - blank_bottom, null, true);
        }else{
            dest_bitmap = bitmap;
        }

        // A fully transparent filter colour needs no reversal, so the bitmap, cropped or not, is
        // returned as is.
        if(Color.alpha(filterColor) == 0) {
            AppLog.log("ScreenshotUtils","removeScreenFilter - end - Color.alpha(filterColor) == 0");
            return dest_bitmap;
        }

        int destBitmapWidth = dest_bitmap.getWidth();
        int destBitmapHeight = dest_bitmap.getHeight();
        int[] destPixels = new int[destBitmapWidth * destBitmapHeight];
        dest_bitmap.getPixels(destPixels, 0, destBitmapWidth, 0, 0, destBitmapWidth, destBitmapHeight);
        // Color unpacks the ARGB int; 0x80FF8000 gives alpha 128, red 255, green 128 and blue 0.
        int filterColor_alpha = Color.alpha(filterColor);
        int filterColor_red = Color.red(filterColor);
        int filterColor_green = Color.green(filterColor);
        int filterColor_blue = Color.blue(filterColor);
        getOriginal(context, destPixels, destPixels.length, filterColor_alpha, filterColor_red, filterColor_green, filterColor_blue);
        AppLog.log("ScreenshotUtils","removeScreenFilter - end - OK");
        // When the colour is applied, the result is always a new ARGB_8888 bitmap built from
        // destPixels, whatever the input's config.
        return Bitmap.createBitmap(destPixels, 0, destBitmapWidth, destBitmapWidth, destBitmapHeight, Bitmap.Config.ARGB_8888);
    }


    /**
     * Looks up the MediaStore row whose DATA column equals the path and builds a content URI from
     * its _ID, or returns null when there is no such row.
     */
    public static Uri getImageUri(Context context, String path) {
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
        if (c == null) return null;
        Uri uri = null;
        if (c.moveToFirst()) {
            String id = "" + c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        c.close();
        return uri;
    }

    public static String generateFileName() {
        AppLog.log("ScreenshotUtils", "generateFileName");
        // The pattern has one-second resolution, so two calls within the same second give the same
        // name; it uses the default time zone and locale.
        String date =
                new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        return "Screenshot_" + date +".png";
    }

    public static void deleteFromMediaStore(Context context, String path){
        ScreenshotUtils.deleteFromMediaStore(context, new File(path));
    }

    public static void deleteFromMediaStore(Context context, File file){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes from the external Files table rather than Images, so any media row whose DATA
        // equals file.getPath() is removed; if no row matches, nothing is deleted.
        resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getPath()});
    }

    /**
     * Null or empty lists, and one path that the MediaStore doesn't list, do nothing; one path uses
     * ACTION_SEND and several use ACTION_SEND_MULTIPLE.
     */
    public static void shareScreenshots(Context context, ArrayList<String> paths){
        if(paths == null) return;

        Uri uri;
        Intent intent;
        if(paths.size()==1)
        {
            uri = ScreenshotUtils.getImageUri(context, paths.get(0));
            if(uri == null) return;
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.default_label_share)));
        }
        else if(paths.size() > 0)
        {
            ArrayList<Uri> uris = new ArrayList<>();
            // Each path is looked up on its own, so the URI list keeps the order of the paths.
            for(int index = 0; index < paths.size(); index++)
                uris.add(ScreenshotUtils.getImageUri(context, paths.get(index)));

            intent = new Intent(); //マルチ画像の場合
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM,uris);
            intent.setType("image/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.default_label_share)));
        }
        else{
            return;
        }
    }

    public static void saveBitmap(Bitmap bitmap, String filePath){
        AppLog.log("ScreenshotUtils", "saveBitmap");
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 does not change the output; the file at
            // filePath is created or overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log("ScreenshotUtils" , "saveBitmap : save error : " + e);
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                    AppLog.log("ScreenshotUtils" , "saveBitmap : saved : " + filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteFile(String filePath){
        AppLog.log("ScreenshotUtils", "deleteFile : start");
        try {
            // File.delete reports failure by returning false rather than throwing, so the catch
            // only sees exceptions such as SecurityException.
            new File(filePath).delete();
        }catch (Exception e){
            AppLog.log("ScreenshotUtils", "deleteFile : Exception" + e);
        }
        AppLog.log("ScreenshotUtils", "deleteFile : end");
    }

    public static String getScreenshotDirectory(){
        // The returned path ends with a separator, so a name from generateFileName can be appended
        // directly.
        String dirname = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Screenshots" + File.separator;
        File dir = new File(dirname);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirname;
    }

    public static void addToMediaStore(Context context, String filepath){
        ScreenshotUtils.addToMediaStore(context,new File(filepath));
    }

    public static void addToMediaStore(Context context, File file){
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // File.lastModified gives milliseconds since the epoch, or 0 if the file does not exist,
        // so the file should be written before this call.
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        // DATA holds the absolute path; getImageUri finds this row only when it is given that same
        // string.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

}
