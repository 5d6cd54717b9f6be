/*
 * Keeps a camera preview running on this view's surface only while both a camera and a surface
 * exist. setCamera and surfaceCreated each call startPreview, which returns early unless both are
 * present, so the camera and the surface may arrive in either order. surfaceDestroyed and a camera
 * change both stop the current preview.
 */
package za.co.cyrivel.covermag;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of the camera it is given. The preview runs while it has both a camera
 * and a surface, and stops when the surface goes away or the camera is replaced.
 */
class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	/**
	 * True from surfaceCreated until surfaceDestroyed; startPreview checks it so the camera is
	 * never handed a holder without a surface.
	 */
	private boolean hasSurface;

	Preview(Context context) {
		super(context);
		getHolder().addCallback(this);
		// Camera previews on old devices need a push-buffer surface.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Null stops the preview of the current camera before its owner releases it.
	 */
	public void setCamera(Camera camera) {
		if (this.camera != null) {
			this.camera.stopPreview();
		}
		this.camera = camera;
		// With a null camera this returns at once, so passing null only stops the old preview.
		startPreview();
	}

	private void startPreview() {
		if (camera == null || !hasSurface) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	/**
	 * Left empty: a size change neither stops nor restarts the preview.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
