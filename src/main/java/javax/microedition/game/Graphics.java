/*
 * Implements a MIDP-style drawing context over an Android Canvas, which callers either assign to
 * canvas directly or get from the Bitmap constructor. Text, image and region calls first shift the
 * destination by the anchor bits, then draw with one shared Paint. Region drawing either clips and
 * offsets the whole bitmap or builds a Matrix for the requested rotation or mirror, then
 * translates it so the chosen source area lands on the anchored destination. Several methods read
 * screen-size and scale factors from Game and MIDlet, and rect, transform and the mirror arrays
 * are scratch state reused between calls.
 */
package javax.microedition.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.brivira.leidian.Game;

import javax.microedition.midlet.MIDlet;

/**
 * Graphics context that draws onto an Android Canvas.
 */
public final class Graphics
{
    /**
     * Row-major 3x3 matrix that maps x to -x; mirrorX puts the bitmap width into the translate
     * slot, so x becomes width - x. The array is static and is overwritten on every call.
     */
    private static final float[] mirrorXValues = new float[]
    { -1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f };

    /**
     * Same for y: mirrorY stores the height in the translate slot, so y becomes height - y.
     */
    private static final float[] mirrorYValues = new float[]
    { 1.0f, 0, 0, 0, -1.0f, 0, 0, 0, 1.0f };

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Scratch rectangle set by clipRect, drawImageRotated and drawRegionScaled; drawImageFlags,
     * drawImageFlagsCopy and drawRotatedImage draw into whatever bounds it last held.
     */
    private Rect rect = new Rect();

    RectF rectf = new RectF();

    private TextFont font = TextFont.getDefault();

    private Matrix flipXMatrix = new Matrix();

    private Matrix flipYMatrix = new Matrix();

    /**
     * Reset and rebuilt on each transformed region draw.
     */
    private Matrix transform = new Matrix();

    private Matrix scratchMatrix = new Matrix();

    /**
     * Running total of translate calls; the canvas itself holds the offset that takes effect.
     */
    private int translateX = 0, translateY = 0;

    public Graphics()
    {
    }

    /**
     * Drawing target; GameScreen replaces it before each frame, and every draw method needs it
     * set.
     */
    public Canvas canvas;

    public Graphics(Bitmap bitmap)
    {
        // Everything drawn through this Graphics goes into the given bitmap.
        canvas = new Canvas(bitmap);
    }

    private Matrix mirrorX(int width)
    {
        mirrorXValues[2] = width;

        flipXMatrix.setValues(mirrorXValues);

        return flipXMatrix;
    }

    private Matrix mirrorY(int height)
    {
        mirrorYValues[5] = height;

        flipYMatrix.setValues(mirrorYValues);

        return flipYMatrix;
    }

    /**
     * Pushes one canvas save, which this method does not pop, and REPLACE makes the new rectangle
     * the clip instead of intersecting it with the current one.
     */
    public void clipRect(int x, int y, int width, int height)
    {
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        rect.set(x, y, x + width, y + height);

        canvas.clipRect(rect, Region.Op.REPLACE);
    }

    public void drawChar(char ch, int x, int y, int anchor)
    {
        // Anchor 0 is treated as TOP | LEFT.
        anchor = (anchor == 0) ? (TOP | LEFT) : anchor;

        // Canvas text is placed by its baseline; ascent is negative, so subtracting it moves the
        // baseline down below the given top. With neither TOP nor BOTTOM set, the point is used as
        // the baseline.
        if ((anchor & TOP) != 0)
            y -= font.paint.getFontMetricsInt().ascent;
        else if ((anchor & BOTTOM) != 0)
            y -= font.paint.getFontMetricsInt().descent;

        if ((anchor & HCENTER) != 0)
            x -= font.charWidth(ch) / 2;
        else if ((anchor & RIGHT) != 0)
            x -= font.charWidth(ch);

        // Text is drawn with the font's own Paint, so the current colour is copied into it first.
        font.paint.setColor(paint.getColor());

        canvas.drawText(ch + "", x, y, font.paint);
    }

    public void drawString(String string, int x, int y, int anchor)
    {
        anchor = (anchor == 0) ? (TOP | LEFT) : anchor;

        if ((anchor & TOP) != 0)
            y -= font.paint.getFontMetricsInt().ascent;
        else if ((anchor & BOTTOM) != 0)
            y -= font.paint.getFontMetricsInt().descent;

        // The measured width is a float and x is an int, so x = 100 with a width of 45.6 becomes
        // (int)(100 - 22.8) = 77.
        if ((anchor & HCENTER) != 0)
            x -= font.paint.measureText(string) / 2;
        else if ((anchor & RIGHT) != 0)
            x -= font.paint.measureText(string);

        font.paint.setColor(paint.getColor());

        canvas.drawText(string, x, y, font.paint);
    }

    public void drawRegion(GameImage image, int xSrc, int ySrc, int width, int height, int transformType, int xDest, int yDest, int anchor)
    {
        // The region must lie fully inside the bitmap and have non-negative size, otherwise
        // IllegalArgumentException is thrown.
        if (xSrc + width > image.bitmap.getWidth() || ySrc + height > image.bitmap.getHeight() || width < 0 || height < 0 || xSrc < 0 || ySrc < 0)
        {
            throw new IllegalArgumentException("Area out of Image");
        }

        // Drawing a mutable image onto the Graphics that owns it is rejected.
        if (image.bitmap.isMutable() && (image.owner == this))
        {
            throw new IllegalArgumentException("Image is source and target");
        }

        // Quarter-turn transforms swap the region's footprint, so it covers height across and
        // width down.
        boolean invertDimensions = transformType == TRANS_ROT90 || transformType == TRANS_ROT270 || transformType == TRANS_MIRROR_ROT90 || transformType == TRANS_MIRROR_ROT270;

        // Anchor shifts use that footprint; a 20x10 region with TRANS_ROT90 and HCENTER moves
        // xDest left by 10 >> 1 = 5.
        if ((anchor & HCENTER) != 0)
            xDest -= (invertDimensions ? height : width) >> 1;
        else if ((anchor & RIGHT) != 0)
            xDest -= (invertDimensions ? height : width);

        if ((anchor & VCENTER) != 0)
            yDest -= (invertDimensions ? width : height) >> 1;
        else if ((anchor & BOTTOM) != 0)
            yDest -= (invertDimensions ? width : height);

        Bitmap bitmap = image.bitmap;

        if (transformType == TRANS_NONE)
        {
            // The whole bitmap is drawn shifted so that (xSrc, ySrc) lands on (xDest, yDest), and
            // the clip hides everything outside the region; for xSrc = 16 and xDest = 100 the
            // bitmap starts at x = 84.
            canvas.save(Canvas.CLIP_SAVE_FLAG);

            canvas.clipRect(xDest, yDest, xDest + width, yDest + height);

            canvas.drawBitmap(bitmap, xDest - xSrc, yDest - ySrc, paint);

            canvas.restore();
        }
        else
        {
            int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();

            // Translation applied after the transform; the clip keeps the anchored destination
            int offsetX = xDest, offsetY = yDest;

            transform.reset();

            switch (transformType)
            {
                case TRANS_ROT90:

                    // A 90-degree rotation maps (x, y) to (-y, x); translating by bitmapHeight
                    // brings that to (bitmapHeight - y, x).
                    transform.setRotate(90);

                    transform.postTranslate(bitmapHeight, 0);

                    // Source row y lands at column bitmapHeight - y, so the region's left edge is
                    // at bitmapHeight - ySrc - height.
                    offsetX -= (bitmapHeight - ySrc - height);

                    // Source column x becomes row x, so the region's top is at xSrc.
                    offsetY -= xSrc;

                    break;

                case TRANS_ROT180:

                    transform.setRotate(180);

                    // The result is (bitmapWidth - x, bitmapHeight - y), so both region edges are
                    // measured from the far sides.
                    transform.postTranslate(bitmapWidth, bitmapHeight);

                    offsetX -= (bitmapWidth - xSrc - width);

                    offsetY -= (bitmapHeight - ySrc - height);

                    break;

                case TRANS_ROT270:

                    transform.setRotate(270);

                    // Maps (x, y) to (y, bitmapWidth - x): the region's left edge is ySrc and its
                    // top is bitmapWidth - xSrc - width.
                    transform.postTranslate(0, bitmapWidth);

                    offsetX -= ySrc;

                    offsetY -= (bitmapWidth - xSrc - width);

                    break;

                case TRANS_MIRROR:
                    // Maps (x, y) to (bitmapWidth - x, y).
                    transform.postConcat(mirrorX(bitmapWidth));

                    offsetX -= (bitmapWidth - xSrc - width);

                    offsetY -= ySrc;

                    break;

                case TRANS_MIRROR_ROT270:

                    // Mirror, then rotate 270, then translate combine to (y, x), a transpose, so
                    // the offsets are simply ySrc and xSrc.
                    transform.postConcat(mirrorX(bitmapWidth));

                    transform.postRotate(270);

                    transform.postTranslate(0, bitmapWidth);

                    offsetX -= ySrc;

                    offsetY -= xSrc;

                    break;

                case TRANS_MIRROR_ROT180:

                    // Flips vertically to (x, bitmapHeight - y).
                    transform.postConcat(mirrorY(bitmapHeight));

                    offsetX -= xSrc;

                    offsetY -= (bitmapHeight - ySrc - height);

                    break;

                case TRANS_MIRROR_ROT90:

                    // The combined mapping is (bitmapHeight - y, bitmapWidth - x), so both offsets
                    // use the far edges.
                    transform.postConcat(mirrorX(bitmapWidth));

                    transform.postRotate(90);

                    transform.postTranslate(bitmapHeight, 0);

                    offsetX -= (bitmapHeight - ySrc - height);

                    offsetY -= (bitmapWidth - xSrc - width);

                    break;
                case TRANS_ROT30:
                    // Rotates about the origin with no translate back, and invertDimensions is
                    // false here, so the clip stays width by height.
                    transform.postRotate(30);
                    offsetX -= ySrc;
                    offsetY -= xSrc;
                    break;
                    
                case TRANS_ROT330:
                    // Only the rotation is applied; the offsets stay at the anchored destination.
                    transform.postRotate(330);
            }

            // Applied last so the region's mapped corner moves onto the anchored destination.
            transform.postTranslate(offsetX, offsetY);

            canvas.save(Canvas.CLIP_SAVE_FLAG);

            // The clip uses the footprint, so pixels from the rest of the bitmap stay hidden.
            canvas.clipRect(xDest, yDest, xDest + (invertDimensions ? height : width), yDest + (invertDimensions ? width : height));

            canvas.drawBitmap(bitmap, transform, paint);

            canvas.restore();
        }
    }

    public void setFont(TextFont font)
    {
        // Null falls back to the default font.
        this.font = (font == null) ? TextFont.getDefault() : font;
    }

    public void setColor(int argb)
    {
        // Alpha is forced to 0xFF, so 0x123456 becomes 0xFF123456.
        paint.setColor(0xFF000000 | argb);
    }

    public void drawImageFlags(GameImage image, int anchor)
    {
        if (image == null)
        {
            throw new NullPointerException("Image Object is Null");
        }
        else if (image.bitmap == null)
        {
            throw new NullPointerException("OMG!! Maybe you create a wrong Bitmap!");
        }
        // Stretches the whole bitmap into rect's current bounds; the anchor argument is not read.
        canvas.drawBitmap(image.bitmap, null, rect, paint);
    }

    public void drawRotatedImage(GameImage image, float angle, int x, int y)
    {
        Bitmap bmpOriginal = image.bitmap;
        // save and restore keep the rotation from affecting later draws.
        canvas.save();
        // The pivot is the centre of the bitmap's width and height. On a 480 screen size the offset
        // is also divided by MIDlet.smallScreenDivisor.
        if(Game.screenSize==480){
        	 canvas.rotate(angle, x + image.bitmap.getWidth() * MIDlet.scaleX / MIDlet.smallScreenDivisor / 2, y + image.bitmap.getHeight() * MIDlet.scaleX / MIDlet.smallScreenDivisor / 2);
        }else{
            canvas.rotate(angle, x + image.bitmap.getWidth() * MIDlet.scaleX / 2, y + image.bitmap.getHeight() * MIDlet.scaleX / 2);
        }
        canvas.drawBitmap(bmpOriginal, null, rect, paint);
        canvas.restore();
    }

    public void drawRotatedImageCentered(GameImage image, float angle, int x, int y)
    {
        Bitmap bmpOriginal = image.bitmap;
        canvas.save();
        // The pivot is the centre of the bitmap at its unscaled size, using integer halves; a
        // 64x32 image at (10, 20) turns about (42, 36).
        canvas.rotate(angle, x + image.bitmap.getWidth() / 2, y + image.bitmap.getHeight() / 2);
        canvas.drawBitmap(bmpOriginal, x, y, paint);
        canvas.restore();
    }
    public void drawRGB(int[] pixels, int stride, int x,int y,int width,int height){
    
   
    	// Reads width by height pixels from offset 0 with the given row stride and blends them
    	// using their alpha.
    	canvas.drawBitmap(pixels,0, stride,x, y,
				 width, height, true, paint);
    }
    public void drawImageFlagsCopy(GameImage image, int anchor)
    {
        if (image == null)
        {
            throw new NullPointerException("Image Object is Null");
        }
        else if (image.bitmap == null)
        {
            throw new NullPointerException("OMG!! Maybe you create a wrong Bitmap!");
        }
        canvas.drawBitmap(image.bitmap, null, rect, paint);
    }

    public void drawImageAnchor(GameImage image, int x, int y, int anchor)
    {
        if (image == null)
        {
            throw new NullPointerException("Image Object is Null");
        }
        else if (image.bitmap == null)
        {
            throw new NullPointerException("OMG!! Maybe you create a wrong Bitmap!");
        }

        anchor = (anchor == 0) ? (TOP | LEFT) : anchor;

        if ((anchor & RIGHT) != 0)
            x -= image.bitmap.getWidth();
        else if ((anchor & HCENTER) != 0)
            x -= image.bitmap.getWidth() >> 1;

        if ((anchor & BOTTOM) != 0)
            y -= image.bitmap.getHeight();
        else if ((anchor & VCENTER) != 0)
            y -= image.bitmap.getHeight() >> 1;

        canvas.drawBitmap(image.bitmap, x, y, paint);
    }
    
    public void translate(int dx, int dy){
    	translateX += dx;
      translateY += dy;
      // The canvas offset is applied outside any save, so it stays for all later draws until
      // translated back.
      canvas.translate(dx, dy);
    }
    

    public void fillRect(int x, int y, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL);

        rectf.set(x, y, x + width, y + height);

        canvas.drawRect(rectf, paint);
    }
    
    
    /**
     * Darkens the area from (0, 0) with black at the given alpha (0 to 255); alpha goes back to
     * 255 but the colour stays black, so callers set a colour again.
     */
    public void fillRectAlpha(int alpha, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL);

        rectf.set(0, 0, width, height);
        paint.setColor(Color.BLACK);
        paint.setAlpha(alpha);
        canvas.drawRect(rectf, paint);
        paint.setAlpha(255);
    }
    /**
     * Fills a full-width band starting at x 0 and at height y; the colour's own alpha applies to
     * this fill, and afterwards the paint is opaque.
     */
    public void fillRectColor(int color, int y, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL);

        rectf.set(0, y, width, y + height);
        paint.setColor(color);
        canvas.drawRect(rectf, paint);
        paint.setAlpha(255);
    }

    public void drawImageRotated(GameImage image, int angle, int x, int y, int orientation)
    {
        Bitmap bmpOriginal = image.bitmap;
        canvas.save();

        // Target rectangle: x and width are multiplied by MIDlet.scaleX, y and height by MIDlet.scaleY.
        rect.set((int) (x * MIDlet.scaleX), (int) (y * MIDlet.scaleY), (int) ((image.bitmap.getWidth() + x) * MIDlet.scaleX), (int) ((image.bitmap.getHeight() + y) * MIDlet.scaleY));

        // orientation picks the pivot in scaled coordinates: 1 top centre, 2 one quarter across
        // and down, 3 three quarters across and one quarter down, 4 bottom centre, 5 exact centre;
        // any other value draws without rotation.
        switch (orientation)
        {
            case 1:
                canvas.rotate(angle, (image.bitmap.getWidth() / 2 + x) * MIDlet.scaleX, y * MIDlet.scaleY);
                break;
            case 2:
                canvas.rotate(angle, (image.bitmap.getWidth() / 4 + x) * MIDlet.scaleX, (image.bitmap.getHeight() / 4 + y) * MIDlet.scaleY);
                break;
            case 3:
                canvas.rotate(angle, (image.bitmap.getWidth() * 3 / 4 + x) * MIDlet.scaleX, (image.bitmap.getHeight() / 4 + y) * MIDlet.scaleY);
                break;
            case 4:
                canvas.rotate(angle, (image.bitmap.getWidth() / 2 + x) * MIDlet.scaleX, (image.bitmap.getHeight() + y) * MIDlet.scaleY);
                break;
            case 5:
                // Float division keeps the half pixel for odd sizes, unlike cases 1 to 4.
                canvas.rotate(angle, (x + image.bitmap.getWidth() / 2.0f) * MIDlet.scaleX, (y + image.bitmap.getHeight() / 2.0f) * MIDlet.scaleY);
                break;
        }

        canvas.drawBitmap(bmpOriginal, null, rect, paint);
        canvas.restore();
    }

    public void drawRegionScaled(GameImage image, int xSrc, int ySrc, int width, int height, int transformType, int xDest, int yDest, int anchor)
    {
        // Same checks and anchor handling as drawRegion, in unscaled units.
        if (xSrc + width > image.bitmap.getWidth() || ySrc + height > image.bitmap.getHeight() || width < 0 || height < 0 || xSrc < 0 || ySrc < 0)
        {
            throw new IllegalArgumentException("Area out of Image");
        }

        if (image.bitmap.isMutable() && (image.owner == this))
        {
            throw new IllegalArgumentException("Image is source and target");
        }

        boolean invertDimensions = transformType == TRANS_ROT90 || transformType == TRANS_ROT270 || transformType == TRANS_MIRROR_ROT90 || transformType == TRANS_MIRROR_ROT270;

        if ((anchor & HCENTER) != 0)
            xDest -= (invertDimensions ? height : width) >> 1;
        else if ((anchor & RIGHT) != 0)
            xDest -= (invertDimensions ? height : width);

        if ((anchor & VCENTER) != 0)
            yDest -= (invertDimensions ? width : height) >> 1;
        else if ((anchor & BOTTOM) != 0)
            yDest -= (invertDimensions ? width : height);

        Bitmap bitmap = image.bitmap;

        // Only this branch multiplies coordinates by MIDlet.scaleX and scaleY. The transformed branch draws
        // exactly like drawRegion.
        if (transformType == TRANS_NONE)
        {
            // At the 480 size the clip and rect origins are scaled, but widths are added unscaled,
            // and only the drawn height is scaled by scaleY / smallScreenDivisor.
            if (Game.screenSize == 480)
            {
               canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(xDest * MIDlet.scaleX, yDest * MIDlet.scaleY, xDest * MIDlet.scaleX + width, yDest * MIDlet.scaleY + height);
                rect.set((int) (xDest * MIDlet.scaleX - xSrc), (int) (yDest * MIDlet.scaleY - ySrc), (int) (xDest * MIDlet.scaleX - xSrc + bitmap.getWidth()), (int) (yDest * MIDlet.scaleY - ySrc + bitmap.getHeight() * MIDlet.scaleY / MIDlet.smallScreenDivisor));
                canvas.drawBitmap(bitmap, null, rect, paint);
                canvas.restore();
            }
            else
            {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(xDest * MIDlet.scaleX, yDest * MIDlet.scaleY, (xDest + width) * MIDlet.scaleX, (yDest + height) * MIDlet.scaleY);
                // The whole bitmap is stretched by the scale factors, with its origin offset so
                // that the scaled (xSrc, ySrc) lands at the scaled destination; with scaleX 2,
                // xDest 100 and xSrc 16 it starts at x = 168.
                rect.set((int) ((xDest - xSrc) * MIDlet.scaleX), (int) ((yDest - ySrc) * MIDlet.scaleY), (int) ((xDest - xSrc + bitmap.getWidth()) * MIDlet.scaleX), (int) ((yDest - ySrc + bitmap.getHeight()) * MIDlet.scaleY));
                canvas.drawBitmap(bitmap, null, rect, paint);
                canvas.restore();
            }
        }
        else
        {
            int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();

            // Translation applied after the transform; the clip keeps the anchored destination
            int offsetX = xDest, offsetY = yDest;

            transform.reset();

            switch (transformType)
            {
                case TRANS_ROT90:

                    transform.setRotate(90);

                    transform.postTranslate(bitmapHeight, 0);

                    // Source row y lands at column bitmapHeight - y, so the region's left edge is
                    // at bitmapHeight - ySrc - height.
                    offsetX -= (bitmapHeight - ySrc - height);

                    offsetY -= xSrc;

                    break;

                case TRANS_ROT180:

                    transform.setRotate(180);

                    transform.postTranslate(bitmapWidth, bitmapHeight);

                    offsetX -= (bitmapWidth - xSrc - width);

                    offsetY -= (bitmapHeight - ySrc - height);

                    break;

                case TRANS_ROT270:

                    transform.setRotate(270);

                    transform.postTranslate(0, bitmapWidth);

                    offsetX -= ySrc;

                    offsetY -= (bitmapWidth - xSrc - width);

                    break;

                case TRANS_MIRROR:
                    transform.postConcat(mirrorX(bitmapWidth));

                    offsetX -= (bitmapWidth - xSrc - width);

                    offsetY -= ySrc;

                    break;

                case TRANS_MIRROR_ROT270:

                    transform.postConcat(mirrorX(bitmapWidth));

                    transform.postRotate(270);

                    transform.postTranslate(0, bitmapWidth);

                    offsetX -= ySrc;

                    offsetY -= xSrc;

                    break;

                case TRANS_MIRROR_ROT180:

                    transform.postConcat(mirrorY(bitmapHeight));

                    offsetX -= xSrc;

                    offsetY -= (bitmapHeight - ySrc - height);

                    break;

                case TRANS_MIRROR_ROT90:

                    transform.postConcat(mirrorX(bitmapWidth));

                    transform.postRotate(90);

                    transform.postTranslate(bitmapHeight, 0);

                    offsetX -= (bitmapHeight - ySrc - height);

                    offsetY -= (bitmapWidth - xSrc - width);

                    break;
                case TRANS_ROT30:
                    transform.postRotate(30);
                    offsetX -= ySrc;
                    offsetY -= xSrc;
                    break;
                    
                case TRANS_ROT330:
                    transform.postRotate(330);
            }

            transform.postTranslate(offsetX, offsetY);

            canvas.save(Canvas.CLIP_SAVE_FLAG);

            canvas.clipRect(xDest, yDest, xDest + (invertDimensions ? height : width), yDest + (invertDimensions ? width : height));

            canvas.drawBitmap(bitmap, transform, paint);

            canvas.restore();
        }
    }

    /**
     * Anchor bits, combined with | and tested with &.
     */
    public static final int BASELINE = 64;

    public static final int BOTTOM = 32;

    public static final int HCENTER = 1;

    public static final int LEFT = 4;

    public static final int RIGHT = 8;

    public static final int TOP = 16;

    public static final int VCENTER = 2;

    /**
     * Transform codes read by drawRegion and drawRegionScaled; TRANS_ROT30 and TRANS_ROT330 get no
     * footprint swap.
     */
    public static final int TRANS_NONE = 0;

    public static final int TRANS_ROT90 = 5;

    public static final int TRANS_ROT180 = 3;

    public static final int TRANS_ROT270 = 6;

    public static final int TRANS_MIRROR = 2;

    public static final int TRANS_MIRROR_ROT90 = 7;

    public static final int TRANS_MIRROR_ROT180 = 1;

    public static final int TRANS_MIRROR_ROT270 = 4;
    
    
    public static final int TRANS_ROT30 = 8;
    public static final int TRANS_ROT330 = 9;


    public void scale(float sx, float sy, int px, int py)
    {
        // The pivot is given in unscaled units and scaled here; int compound assignment truncates,
        // so px = 15 with scaleX 1.5 gives 22.
        px *= MIDlet.scaleX;
        py *= MIDlet.scaleY;
        canvas.scale(sx, sy, px, py);
    }

}
