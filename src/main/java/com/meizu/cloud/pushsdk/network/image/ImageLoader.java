/*
 * Turns image response bodies into bitmaps scaled to requested bounds, writes response bodies to
 * files, and fills in error objects for failed requests. decodeBitmap reads the whole body, and
 * when bounds are given it first reads only the dimensions. It then calls computeScaledSize twice,
 * swapping the axes, to get the target size and picks a power-of-two subsampling with
 * calculateInSampleSize. isLargerThan decides whether a final exact scale is needed. A null result
 * becomes a failure through applyDefaultError, and the remaining helpers are independent static
 * utilities.
 */
package com.meizu.cloud.pushsdk.network.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.network.core.Callback;
import com.meizu.cloud.pushsdk.network.core.NetworkRequest;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.http.NetworkResponse;
import com.meizu.cloud.pushsdk.network.io.BodyReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class ImageLoader
{

    // Largest power of two by which the source can be sampled without dropping below the requested size
    public static int calculateInSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight)
    {
        // The smaller of the two ratios is used so neither dimension drops under its target.
        // Example: 4000x3000 to 500x500 gives min(8, 6) = 6; f goes 1, 2, 4 and stops because 8 >
        // 6, so the result is 4.
        double d = Math.min((double)actualWidth / (double)desiredWidth, (double)actualHeight / (double)desiredHeight);
        float f = 1.0F;
        while(2.0F * f <= d)
            f = 2.0F * f;

        return (int)f;
    }

    /**
     * Returns the target size along the primary axis; decodeBitmap calls it once for width and
     * once with the axes swapped for height, and a max of 0 means that axis is unbounded.
     */
    private static int computeScaledSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaletype)
    {
        // Both axes unbounded: keep the actual size.
        if(maxPrimary == 0 && maxSecondary == 0)
            return actualPrimary;
        // FIT_XY stretches, so a bounded axis takes its max regardless of aspect ratio.
        if(scaletype == ImageView.ScaleType.FIT_XY)
        {
            if(maxPrimary == 0)
                return actualPrimary;
            return maxPrimary;
        }
        // Only the secondary axis is bounded, so the primary scales by the same factor. Example:
        // actual 800x600 with max height 300 gives width 800 * (300 / 600) = 400.
        if(maxPrimary == 0)
            return (int)((double)actualPrimary * ((double)maxSecondary / (double)actualSecondary));
        if(maxSecondary == 0)
            return maxPrimary;
        double ratio = (double)actualSecondary / (double)actualPrimary;
        // CENTER_CROP must cover both bounds, so the primary grows when its max would leave the
        // secondary short. Example: actual 400x200, max 100x100: ratio 0.5, 100 * 0.5 = 50 < 100,
        // so width = 100 / 0.5 = 200.
        if(scaletype == ImageView.ScaleType.CENTER_CROP)
        {
            if((double)maxPrimary * ratio < (double)maxSecondary)
                return (int)((double)maxSecondary / ratio);
            return maxPrimary;
        }
        // Other scale types must fit inside both bounds, so the primary shrinks when its max would
        // overflow the secondary. Example: actual 200x400, max 100x100: ratio 2, 100 * 2 = 200 >
        // 100, so width = 100 / 2 = 50.
        if((double)maxPrimary * ratio > (double)maxSecondary)
            return (int)((double)maxSecondary / ratio);
        return maxPrimary;
    }

    public static Callback<Bitmap> decodeBitmap(NetworkResponse response, int maxWidth, int maxHeight, Bitmap.Config config, ImageView.ScaleType scaletype)
    {
        Bitmap bitmap;
        byte data[];
        // Starts empty so that a read error is only printed and decoding goes on with a
        // zero-length array instead of throwing.
        data = new byte[0];
        try {
            data = BodyReader.create(response.getBody().getSource()).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no bounds the body is decoded directly; the requested config is applied only in
        // this branch.
        if(maxWidth == 0 && maxHeight == 0)
        {
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else
        {
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int desiredWidth = computeScaledSize(maxWidth, maxHeight, actualWidth, actualHeight, scaletype);
            int desiredHeight = computeScaledSize(maxHeight, maxWidth, actualHeight, actualWidth, scaletype);
            options.inJustDecodeBounds = false;
            // Subsampling only reduces by powers of two, so the decoded bitmap can still exceed
            // the target and is scaled exactly below.
            options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if(isLargerThan(tempBitmap, desiredWidth, desiredHeight))
            {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // The intermediate bitmap is recycled only when a scaled copy has replaced it.
                tempBitmap.recycle();
            } else
            {
                bitmap = tempBitmap;
            }
        }
        if(bitmap == null)
        {
            return Callback.failure(applyDefaultError(new ErrorInfo(response)));
        }
        return Callback.success(bitmap);
    }

    public static ErrorInfo applyErrorDetails(ErrorInfo errorinfo)
    {
        errorinfo.setMessage(XorStringDecoder.decodeString("").intern());
        errorinfo.setCode(0);
        errorinfo.setDetails(errorinfo.getMessage());
        return errorinfo;
    }

    public static ErrorInfo transformError(ErrorInfo errorinfo, NetworkRequest request, int code)
    {
        // The request's own transform runs first, then the given code and a fixed message override
        // whatever it set.
        ErrorInfo errorinfo1 = request.transform(errorinfo);
        errorinfo1.setCode(code);
        errorinfo1.setMessage(XorStringDecoder.decodeString("").intern());
        return errorinfo1;
    }

    public static ErrorInfo createError(Exception exception)
    {
        ErrorInfo errorinfo = new ErrorInfo(exception);
        String message;
        // NetworkOnMainThreadException gets its own message, separate from every other exception;
        // the code is 0 in both cases.
        if(exception instanceof NetworkOnMainThreadException)
            message = XorStringDecoder.decodeString("").intern();
        else
            message = XorStringDecoder.decodeString("").intern();
        errorinfo.setMessage(message);
        errorinfo.setCode(0);
        return errorinfo;
    }

    public static String getMimeType(String fileName)
    {
        String mimeType;
        FileNameMap filenamemap = URLConnection.getFileNameMap();
        mimeType = filenamemap.getContentTypeFor(fileName);
        // Falls back to a fixed default when the file-name map knows no type for the name.
        if(mimeType == null)
            mimeType = XorStringDecoder.decodeString("").intern();
        return mimeType;
    }

    public static void downloadToFile(NetworkResponse response, String dirPath, String fileName)
            throws IOException
    {
        // Copies in 2048-byte chunks; the directory is created when missing, and an existing file
        // of the same name is overwritten.
        byte abyte0[] = new byte[2048];
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            inputstream = response.getBody().getInputStream();
            File file1 = new File(dirPath);
            if(!file1.exists())
                file1.mkdirs();
            File file = new File(file1, fileName);
            fileoutputstream = new FileOutputStream(file);
            int j;
            while((j = inputstream.read(abyte0)) != -1)
                fileoutputstream.write(abyte0, 0, j);
            fileoutputstream.flush();
        }
        finally
        {
            // Both streams are closed in finally even when the copy throws; close errors are only
            // printed, so they do not replace the original exception.
            if(inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
            if(fileoutputstream != null)
            {
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            }
        }
    }

    private static boolean isLargerThan(Bitmap bitmap, int i, int j)
    {
        // A null bitmap counts as not larger, so decodeBitmap keeps the null and reports failure.
        if(bitmap != null && (bitmap.getWidth() > i || bitmap.getHeight() > j))
            return true;
        else
            return false;
    }

    public static ErrorInfo applyDefaultError(ErrorInfo errorinfo)
    {
        // decodeBitmap uses this when decoding yields no bitmap; the new message is also copied
        // into details.
        errorinfo.setCode(0);
        errorinfo.setMessage(XorStringDecoder.decodeString("").intern());
        errorinfo.setDetails(errorinfo.getMessage());
        return errorinfo;
    }
}
