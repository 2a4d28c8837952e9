/*
 * Builds Android Matrix transforms between a camera buffer, its crop rect and a view, from state
 * that callers set in the public fields. hasValidInputs gates every builder: createCropMatrix
 * throws through checkState without a crop rect and preview size, while createNormalizedMatrix
 * returns null instead. createCropMatrix fits the rotated crop into the view by the crop mode,
 * mirrors for right-to-left layouts and front cameras, and is reused by getCroppedBounds and
 * createNormalizedMatrix. createNormalizedMatrix also needs mSensorMatrix, which it reads rather
 * than calling createSensorMatrix itself.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

public final class PreviewTransform {
   public Size mPreviewSize;
   public Rect mCropRect;
   /**
    * Degrees; isRotated90 decides whether width and height swap.
    */
   public int mSensorRotation;
   public boolean mIsFrontFacing;
   public int mTargetRotation;
   public boolean mMirroringEnabled;
   /**
    * Copied inside createNormalizedMatrix, so that method leaves this field unchanged.
    */
   public Matrix mSensorMatrix;
   public CropMode cropMode;

   /**
    * The sensor matrix followed by the crop matrix maps buffer to view; the inverse maps view to
    * buffer, and the final step scales by rect's size. Example: rect 1920x1080 turns a buffer
    * point at (960, 540) into (0.5, 0.5).
    */
   public final Matrix createNormalizedMatrix(Size size, int layoutDirection, Rect rect) {
      boolean valid = this.hasValidInputs();
      Matrix transform = null;
      if (!valid) {
         return null;
      }
      Matrix inverse = new Matrix();
      if (this.hasValidInputs()) {
         transform = new Matrix(this.mSensorMatrix);
         transform.postConcat(this.createCropMatrix(layoutDirection, size));
      }
      transform.invert(inverse);
      // Maps the rect's coordinates onto the unit square
      Matrix normalize = new Matrix();
      normalize.setRectToRect(new RectF(0.0F, 0.0F, (float) rect.width(), (float) rect.height()),
              new RectF(0.0F, 0.0F, 1.0F, 1.0F), Matrix.ScaleToFit.FILL);
      inverse.postConcat(normalize);
      return inverse;
   }

   /**
    * Needs mCropRect set. A 640x480 crop at a rotation that isRotated90 accepts gives 480x640, so
    * it can be compared with the view's orientation.
    */
   public final Size getRotatedSize() {
      return TransformUtilsKt.isRotated90(this.mSensorRotation)
              ? new Size(this.mCropRect.height(), this.mCropRect.width())
              : new Size(this.mCropRect.width(), this.mCropRect.height());
   }

   public final Matrix createCropMatrix(int layoutDirection, Size size) {
      PreconditionsKt.checkState((String) null, this.hasValidInputs());
      RectF viewRect;
      // When the view's aspect ratio matches the rotated crop, the crop fills the whole view and
      // no fitting is needed.
      if (TransformUtilsKt.isAspectRatioMatching(
              size, true, this.getRotatedSize())
      ) {
         viewRect = new RectF(0.0F, 0.0F, (float) size.getWidth(), (float) size.getHeight());
      } else {
         RectF src = new RectF(0.0F, 0.0F, (float) size.getWidth(), (float) size.getHeight());
         Size rotatedSize = this.getRotatedSize();
         RectF dst = new RectF(0.0F, 0.0F, (float) rotatedSize.getWidth(), (float) rotatedSize.getHeight());
         Matrix matrix = new Matrix();
         CropMode mode = this.cropMode;
         Matrix.ScaleToFit scaleToFit;
         // Six ordinals pair up onto START, CENTER and END twice; any other ordinal is logged and
         // falls back to FILL.
         switch (mode.ordinal()) {
            case 0:
               scaleToFit = Matrix.ScaleToFit.START;
               break;
            case 1:
               scaleToFit = Matrix.ScaleToFit.CENTER;
               break;
            case 2:
               scaleToFit = Matrix.ScaleToFit.END;
               break;
            case 3:
               scaleToFit = Matrix.ScaleToFit.START;
               break;
            case 4:
               scaleToFit = Matrix.ScaleToFit.CENTER;
               break;
            case 5:
               scaleToFit = Matrix.ScaleToFit.END;
               break;
            default:
               Logger.warn("PreviewTransform", "Unexpected crop rect: " + mode);
               scaleToFit = Matrix.ScaleToFit.FILL;
         }

         // Fit modes map the crop size into the view, so the crop lies fully inside it. The other
         // modes map the view into the crop size and invert in place, so the crop is scaled to
         // cover the view and may extend past it.
         if (mode != CropMode.FIT_CENTER && mode != CropMode.FIT_START && mode != CropMode.FIT_END) {
            matrix.setRectToRect(src, dst, scaleToFit);
            matrix.invert(matrix);
         } else {
            matrix.setRectToRect(dst, src, scaleToFit);
         }

         // dst is now the crop's target rectangle in view coordinates.
         matrix.mapRect(dst);
         // A right-to-left layout mirrors the target horizontally within the view; for width 1000,
         // left 100 and right 400 become 600 and 900.
         if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            float halfWidth = (float) size.getWidth() / 2.0F;
            float width = halfWidth + halfWidth;
            dst = new RectF(width - dst.right, dst.top, width - dst.left, dst.bottom);
         }

         viewRect = dst;
      }

      // The final matrix sends the crop rect onto viewRect, rotated by the sensor rotation.
      Matrix matrix = TransformUtilsKt.createTransformMatrix(
              new RectF(this.mCropRect), viewRect, this.mSensorRotation, false);
      // Mirroring applies only when it is enabled and the camera is front-facing.
      if (this.mMirroringEnabled && this.mIsFrontFacing) {
         if (TransformUtilsKt.isRotated90(this.mSensorRotation)) {
            // preScale acts in crop coordinates before the rotation, so at 90 or 270 degrees
            // flipping y about the crop center becomes a horizontal flip on screen.
            matrix.preScale(1.0F, -1.0F, (float) this.mCropRect.centerX(), (float) this.mCropRect.centerY());
         } else {
            matrix.preScale(-1.0F, 1.0F, (float) this.mCropRect.centerX(), (float) this.mCropRect.centerY());
         }
      }

      return matrix;
   }

   /**
    * Maps the buffer onto itself; back-facing uses the sensor rotation, front-facing the negated
    * target rotation.
    */
   public final Matrix createSensorMatrix() {
      PreconditionsKt.checkState((String) null, this.hasValidInputs());
      RectF bufferRect = new RectF(0.0F, 0.0F, (float) this.mPreviewSize.getWidth(), (float) this.mPreviewSize.getHeight());
      int rotationDegrees;
      if (!this.mIsFrontFacing) {
         rotationDegrees = this.mSensorRotation;
      } else {
         rotationDegrees = -RotationUtils.getRotationDegrees(this.mTargetRotation);
      }

      return TransformUtilsKt.createTransformMatrix(bufferRect, bufferRect, rotationDegrees, false);
   }

   /**
    * Maps the full buffer rect through the crop matrix, giving the buffer's bounds in view
    * coordinates; with a cover-style mode these can lie outside the view.
    */
   public final RectF getCroppedBounds(int layoutDirection, Size size) {
      PreconditionsKt.checkState((String) null, this.hasValidInputs());
      Matrix matrix = this.createCropMatrix(layoutDirection, size);
      RectF bounds = new RectF(0.0F, 0.0F, (float) this.mPreviewSize.getWidth(), (float) this.mPreviewSize.getHeight());
      matrix.mapRect(bounds);
      return bounds;
   }

   /**
    * Needs a crop rect and a preview size, and a front-facing camera also needs a target rotation
    * other than -1.
    */
   public final boolean hasValidInputs() {
      boolean targetRotationKnown = true;
      if (this.mIsFrontFacing && this.mTargetRotation == -1) {
         targetRotationKnown = false;
      }

      return this.mCropRect != null && this.mPreviewSize != null && targetRotationKnown;
   }
}
