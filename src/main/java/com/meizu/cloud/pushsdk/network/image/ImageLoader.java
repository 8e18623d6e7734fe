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
    public static int calculateInSampleSize(int i, int j, int k, int l)
    {
        double d = Math.min((double)i / (double)k, (double)j / (double)l);
        float f = 1.0F;
        while(2.0F * f <= d)
            f = 2.0F * f;

        return (int)f;
    }

    private static int computeScaledSize(int i, int j, int k, int l, ImageView.ScaleType scaletype)
    {
        if(i == 0 && j == 0)
            return k;
        if(scaletype == ImageView.ScaleType.FIT_XY)
        {
            if(i == 0)
                return k;
            return i;
        }
        if(i == 0)
            return (int)((double)k * ((double)j / (double)l));
        if(j == 0)
            return i;
        double d = (double)l / (double)k;
        if(scaletype == ImageView.ScaleType.CENTER_CROP)
        {
            if((double)i * d < (double)j)
                return (int)((double)j / d);
            return i;
        }
        if((double)i * d > (double)j)
            return (int)((double)j / d);
        return i;
    }

    public static Callback<Bitmap> decodeBitmap(NetworkResponse response, int i, int j, Bitmap.Config config, ImageView.ScaleType scaletype)
    {
        Bitmap bitmap;
        byte abyte0[];
        abyte0 = new byte[0];
        try {
            abyte0 = BodyReader.create(response.getBody().getSource()).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if(i == 0 && j == 0)
        {
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, options);
        } else
        {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, options);
            int k = options.outWidth;
            int l = options.outHeight;
            int i1 = computeScaledSize(i, j, k, l, scaletype);
            int j1 = computeScaledSize(j, i, l, k, scaletype);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(k, l, i1, j1);
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, options);
            if(isLargerThan(bitmap1, i1, j1))
            {
                bitmap = Bitmap.createScaledBitmap(bitmap1, i1, j1, true);
                bitmap1.recycle();
            } else
            {
                bitmap = bitmap1;
            }
        }
        if(bitmap == null)
        {
            ErrorInfo errorinfo = applyDefaultError(new ErrorInfo(response));
            return Callback.failure(errorinfo);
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

    public static ErrorInfo transformError(ErrorInfo errorinfo, NetworkRequest request, int i)
    {
        ErrorInfo errorinfo1 = request.transform(errorinfo);
        errorinfo1.setCode(i);
        errorinfo1.setMessage(XorStringDecoder.decodeString("").intern());
        return errorinfo1;
    }

    public static ErrorInfo createError(Exception exception)
    {
        ErrorInfo errorinfo = new ErrorInfo(exception);
        String s;
        if(exception instanceof NetworkOnMainThreadException)
            s = XorStringDecoder.decodeString("").intern();
        else
            s = XorStringDecoder.decodeString("").intern();
        errorinfo.setMessage(s);
        errorinfo.setCode(0);
        return errorinfo;
    }

    public static String getMimeType(String s)
    {
        String s1;
        FileNameMap filenamemap = URLConnection.getFileNameMap();
        s1 = filenamemap.getContentTypeFor(s);
        if(s1 == null)
            s1 = XorStringDecoder.decodeString("").intern();
        return s1;
    }

    public static void downloadToFile(NetworkResponse response, String s, String s1)
            throws IOException
    {
        byte abyte0[] = new byte[2048];
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            inputstream = response.getBody().getInputStream();
            File file1 = new File(s);
            if(!file1.exists())
                file1.mkdirs();
            File file = new File(file1, s1);
            fileoutputstream = new FileOutputStream(file);
            int j;
            while((j = inputstream.read(abyte0)) != -1)
                fileoutputstream.write(abyte0, 0, j);
            fileoutputstream.flush();
        }
        finally
        {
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
        if(bitmap != null && (bitmap.getWidth() > i || bitmap.getHeight() > j))
            return true;
        else
            return false;
    }

    public static ErrorInfo applyDefaultError(ErrorInfo errorinfo)
    {
        errorinfo.setCode(0);
        errorinfo.setMessage(XorStringDecoder.decodeString("").intern());
        errorinfo.setDetails(errorinfo.getMessage());
        return errorinfo;
    }
}
