/*
 * A SurfaceView that draws a Camera preview. When its surface is created it sets JPEG capture
 * parameters, points the camera at the holder and starts the preview. restartPreview lets the
 * activity swap in a newly opened camera. Display failures go to an optional ErrorListener, which
 * ActivityCamera links to a toast.
 */
package org.fenroto.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressLint("ViewConstructor")
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    //--------------------------------------------------------------------------------------------
    private ErrorListener errorListener = null;
    private SurfaceHolder holder;
    private Camera         camera;

    //--------------------------------------------------------------------------------------------
    public  CameraPreviewView(Context context, Camera camera) {

        super(context);

        this.camera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);

        // Deprecated setting, but required on Android versions prior to 3.0
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    //--------------------------------------------------------------------------------------------
    public interface ErrorListener {
        void onError(String message);
    }

    //--------------------------------------------------------------------------------------------
    public void restartPreview(Camera cam) {

        // With no surface the method returns before the camera is swapped, so the view keeps its
        // old camera.
        if (holder.getSurface() == null)
            return;

        try {
            // This stops the view's previous camera, which may already have been released. A
            // failure here is only logged, and only when a listener is set.
            camera.stopPreview();
        } catch (Exception e) {
            if (errorListener != null)
                Log.e("ERROR", "2" + e);
        }


        // Replaces the view's camera before attaching the display, so the calls below act on the
        // new camera.
        setCamera(cam);
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();

        } catch (Exception e) {
            if (errorListener != null){
                errorListener.onError(e.toString());
                Log.e("ERROR", "3" + e);
            }
        }

    }

    //--------------------------------------------------------------------------------------------
    public void    setCamera(Camera camera) {
        this.camera = camera;
    }

    //-------------------------------------------  From SurfaceHolder.Callback  ------------------
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            // surfaceCreated may arrive before or after a camera is set. With none set it does
            // nothing.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.set("jpeg-quality", 100);
                parameters.set("orientation", "portrait");
                parameters.setPictureFormat(ImageFormat.JPEG);
                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e.toString());
                Log.e("ERROR", "1" + e);
            }
        }

    }

    //-------------------------------------------  From SurfaceHolder.Callback  ------------------
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    //-------------------------------------------  From SurfaceHolder.Callback  ------------------
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    //--------------------------------------------------------------------------------------------
    public void setErrorListener(ErrorListener listener) {
        // Stays null unless set. Without it, display errors are not reported.
        errorListener = listener;
    }

    //--------------------------------------------------------------------------------------------
}
