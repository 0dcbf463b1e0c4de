/*
 * Holds shared static drawing and input helpers for the engine. Draw calls mostly take logical
 * coordinates, multiply them by MIDlet.scaleX and MIDlet.scaleY, narrow the clip, draw through
 * drawAnchor, and then widen the clip again to Game.screenWidth by Game.screenHeight. Loaders
 * first strip one leading slash. They then open .png and .jpg files as GameImage directly, and
 * send every other path to loadAsset, which rebuilds a full image byte array from a packed file.
 * Random helpers share one Random seeded from the clock, so results differ from run to run and
 * cannot be replayed.
 */
package com.brivira.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.brivira.leidian.Game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.game.Graphics;
import javax.microedition.game.GameImage;
import javax.microedition.midlet.ActivityMIDletBridge;
import javax.microedition.midlet.MIDlet;

/**
 * Static helpers for random numbers, hit tests, sprite drawing and packed-asset loading. Most draw
 * helpers end with graphics.clipRect over the full screen.
 */
public final class GameUtil {
   public static Bitmap screenshot = null;
   public static Random rng;
   public static final byte[] pngHeader;
   public static final byte[] pngTrailer;
   public static int tickCount;
   /**
    * Anchor used by nearly every draw helper below, so changing it moves all of those sprites
    * together.
    */
   public static int drawAnchor = Graphics.TOP | Graphics.LEFT;
   public static int defaultMode = 3;
   public static boolean enabled;
   public static String pngExt;
   public static String jpgExt;
   public static String packExt;
   public static String punctuation;
   public static String digits;
   public static String signedDigits;
   public static String negDigits;
   public static int[] dirs4;
   public static final int[] dirs8;
   public static Paint paint;
   public static Point origin;
   public static Point tmpPoint;
   public static int pixelSample;

   static {
      // Copied unchanged in front of and behind each packed body in loadAsset; their lengths fix
      // where the body starts and where the trailer begins.
      pngHeader = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82};
      pngTrailer = new byte[]{0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
      tickCount = 0;
      // Seeding from the wall clock gives a new sequence each launch, so tests cannot rely on
      // fixed values.
      rng = new Random(System.currentTimeMillis());
      enabled = true;
      pngExt = ".png";
      jpgExt = ".jpg";
      packExt = ".p";
      punctuation = ",.!\"'?";
      digits = "0123456789";
      signedDigits = "+0123456789";
      negDigits = "-0123456789";
      dirs4 = new int[]{-1, 0, 1, 0};
      dirs8 = new int[]{-1, -1, 0, 1, 2, 2, 1, 0};
      paint = new Paint();
      origin = new Point(0, 0);
      tmpPoint = null;
   }

   /**
    * Result lies in [from, to) when to > from, in (to, from] when to < from, and is from when they
    * are equal. For example, from=3 and to=7 give 3 + (0..3), which is 3..6, while from=5 and to=2
    * give 5 - (0..2), which is 3..5.
    */
   public static int randomBetween(int from, int to) {
      if (to != from) {
         if (to < from) {
            from -= Math.abs(rng.nextInt()) % (from - to);
         } else {
            from += Math.abs(rng.nextInt()) % (to - from);
         }
      }

      return from;
   }

   public static int nextRandom() {
      return rng.nextInt();
   }

   public static boolean randomBool() {
      // Decided by the parity of the absolute value of a fresh random int.
      return Math.abs(rng.nextInt()) % 2 == 0;
   }

   public static float powf(double base, double exponent) {
      return (float)Math.pow(base, exponent);
   }

   public static void tick() {
      ++tickCount;
   }

   /**
    * The fill colour stays set on graphics for any later draw calls.
    */
   public static void fillScreen(Graphics graphics, int width, int height) {
      graphics.setColor(1090519039);
      graphics.fillRect(0, 0, width, height);
   }

   /**
    * The clip is left at the filled region, not reset to the full screen, so later draws stay
    * confined until someone resets it.
    */
   public static void drawRegion(Graphics graphics, int color, int width, int height) {
      graphics.clipRect(0, 0, width, height);
      graphics.fillRectAlpha(color, width, height);
   }

   /**
    * Like drawRegion but starting at row y; it also leaves the clip narrowed.
    */
   public static void drawRegionOffset(Graphics graphics, int color, int y, int width, int height) {
      graphics.clipRect(0, y, width, height);
      graphics.fillRectColor(color, y, width, height);
   }

   public static void drawSpriteAtY(Graphics graphics, GameImage image, int y) {
      // Only y is scaled. The clip runs from that row with a full screen-sized extent, so
      // everything above y is cut off.
      graphics.clipRect(0, (int)(y * MIDlet.scaleY), Game.screenWidth, Game.screenHeight);
      graphics.drawImageFlags(image, drawAnchor);
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static void drawSpriteAt(Graphics graphics, GameImage image, int x, int y) {
      // Coordinates and clip size are used unscaled here, in device pixels, with the clip matching
      // the bitmap size.
      graphics.clipRect(x, y, image.bitmap.getWidth(), image.bitmap.getHeight());
      graphics.drawImageAnchor(image, x, y, drawAnchor);
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static void drawSpriteScaled(Graphics graphics, GameImage image, int x, int y, float angle) {
      // On 480-high screens the region size is also divided by MIDlet.smallScreenDivisor.
      if (Game.screenHeight == 480) {
         graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX / MIDlet.smallScreenDivisor), (int)(image.bitmap.getHeight() * MIDlet.scaleX / MIDlet.smallScreenDivisor));
      } else {
         // Both clip dimensions use scaleX, so the clip keeps the bitmap's aspect ratio even when
         // scaleX and scaleY differ.
         graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX), (int)(image.bitmap.getHeight() * MIDlet.scaleX));
      }

      // The rotation angle is passed through unchanged; only the position is scaled.
      graphics.drawRotatedImage(image, angle, (int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY));
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static void drawSpriteSized(Graphics graphics, GameImage image, int x, int y, int height) {
      // The caller's height, scaled by scaleY, replaces the bitmap height, so only the top part of
      // the image shows. The clip is not reset afterwards.
      graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX), (int)(height * MIDlet.scaleY));
      graphics.drawImageFlagsCopy(image, drawAnchor);
   }

   public static void drawSpriteClipped(Graphics graphics, GameImage image, int x, int y, int transform, int anchor) {
      // No clip is set before drawing, so the draw is limited only by whatever clip is already
      // active.
      graphics.drawImageRotated(image, transform, x, y, anchor);
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static void drawSpriteFrame(Graphics graphics, GameImage image, int frame, int frameWidth, int frameHeight, int transform, int x, int y) {
      // A frameWidth of 0 draws nothing and also avoids a division by zero. The bitmap must be at
      // least frameWidth wide, or columns becomes 0 and the modulo throws.
      if (frameWidth != 0) {
         // Frames are numbered row by row. For a 64-wide bitmap with frameWidth 16 there are 4
         // columns, so frame 6 reads from srcX 32 and srcY frameHeight.
         int columns = image.bitmap.getWidth() / frameWidth;
         int srcX = frameWidth * (frame % columns);
         int srcY = frameHeight * (frame / columns);
         // Transforms 4 and up pass height and width swapped to graphics.clipRect.
         if (transform >= 4) {
            // Below transform 4 the previous clip is kept as it is, so the frame is clipped only
            // by the caller's clip.
            graphics.clipRect(x, y, frameHeight, frameWidth);
         }

         graphics.drawRegionScaled(image, srcX, srcY, frameWidth, frameHeight, transform, x, y, drawAnchor);
         graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
      }

   }

   public static void drawSpriteFrameRot(Graphics graphics, GameImage image, int srcX, int srcY, int width, int height, int transform, int x, int y) {
      // Same clipping rule as drawSpriteFrame, except that the source rectangle is given directly
      // instead of as a frame index.
      if (transform < 4) {
         graphics.clipRect(x, y, width, height);
      } else {
         graphics.clipRect(x, y, height, width);
      }

      graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, drawAnchor);
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   /**
    * Each character's offset from '0' becomes a frame index in a horizontal digit strip, so text
    * should hold only digits. For example, "42" with digitWidth 10 draws frame 4 at x and frame 2
    * at x+10.
    */
   public static void drawNumber(Graphics graphics, GameImage image, String text, int x, int y, int digitWidth) {
      int height = image.bitmap.getHeight();

      for(int i = 0; i < text.length(); ++i) {
         int digit = text.charAt(i) - '0';
         int advance = digitWidth * i;
         // On 480-high screens the step between digits is divided by MIDlet.scaleX; otherwise it is
         // used unchanged.
         if (Game.screenHeight == 480) {
            drawSpriteFrame(graphics, image, digit, digitWidth, height, 0, (int)(x + advance / MIDlet.scaleX), y);
         } else {
            drawSpriteFrame(graphics, image, digit, digitWidth, height, 0, x + advance, y);
         }
      }

      // Needed because drawSpriteFrame does nothing when digitWidth is 0, and an empty string
      // never calls it.
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static boolean inRectF(float px, float py, float left, float top, float width, float height) {
      // All four edges count as inside, so a point exactly on the border hits.
      if (top + height >= py && top <= py && left + width >= px && left <= px) {
         return true;
      }

      return false;
   }

   /**
    * Position is always scaled by scaleX and scaleY. Size is scaled by scaleX on both axes in mode 1,
    * by scaleY on both in mode 2, and otherwise by scaleX and scaleY, except on 480-high screens
    * where it stays unscaled.
    */
   public static boolean inRectScaled(float px, float py, float left, float top, float width, float height, int scaleMode) {
      // With scaleX 1.5, scaleY 2 and mode 1, a box at left 10 with width 20 and height 10 becomes
      // left 15, width 30 and height 15, while top is doubled.
      left *= MIDlet.scaleX;
      top *= MIDlet.scaleY;
      if (scaleMode == 1) {
         width *= MIDlet.scaleX;
         height *= MIDlet.scaleX;
      } else if (scaleMode == 2) {
         width *= MIDlet.scaleY;
         height *= MIDlet.scaleY;
      } else if (Game.screenHeight != 480) {
         width *= MIDlet.scaleX;
         height *= MIDlet.scaleY;
      }

      // Edges are inclusive, just as in inRectF.
      if (top + height >= py && top <= py && left + width >= px && left <= px) {
         return true;
      }

      return false;
   }

   public static boolean inRange(int value, int start, int length) {
      // Both ends are exclusive: inRange(6,5,3) and inRange(7,5,3) are true, while 5 and 8 are
      // false.
      return value > start && value < start + length;
   }

   public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
      // Boxes that only touch at an edge still count as overlapping, because every comparison is
      // inclusive.
      if (y2 + h2 >= y1 && y2 <= y1 + h1 && x2 + w2 >= x1 && x2 <= x1 + w1) {
         return true;
      }

      return false;
   }

   public static GameImage loadSpriteUnscaled(String path) {
      path = stripSlash(path);

      try {
         if (path.endsWith(pngExt) || path.endsWith(jpgExt)) {
            GameImage image;
            // An image with a null bitmap is treated as a failed load and yields null, just like a
            // thrown exception.
            if ((image = new GameImage(path, (byte)0)).bitmap != null) {
               return image;
            }

            return null;
         }

         // Any other extension, or none at all, is treated as a packed asset.
         return loadAsset(path);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Same as loadSpriteUnscaled except that the image is built from the path alone.
    */
   public static GameImage loadSprite(String path) {
      path = stripSlash(path);

      try {
         if (path.endsWith(pngExt) || path.endsWith(jpgExt)) {
            GameImage image;
            if ((image = new GameImage(path)).bitmap != null) {
               return image;
            }

            return null;
         }

         return loadAsset(path);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Holds the most recent result of scaleBitmap, overwritten on each call.
    */
   static Bitmap scaledBitmap = null;

   private static Bitmap scaleBitmap(Bitmap source, float targetWidth, float targetHeight) {
      int width = source.getWidth();
      int height = source.getHeight();
      Matrix matrix;
      (matrix = new Matrix()).postScale(targetWidth / (float)width, targetHeight / (float)height);
      return scaledBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
   }

   public static void initScreenBuffer() {
      // screenshot is built only on the first call. Game.screenSource must already hold a bitmap,
      // or this dereference fails.
      if (screenshot == null) {
         screenshot = scaleBitmap(Game.screenSource.bitmap, (float)Game.screenWidth, (float)Game.screenHeight);
      }

      (Game.scaledScreen = new GameImage(Game.screenWidth, Game.screenHeight)).bitmap = scaleBitmap(Game.screenSource.bitmap, (float)Game.screenWidth, (float)Game.screenHeight);
   }

   public static void drawSpriteAlpha(Graphics graphics, GameImage image, int x, int y, float angle) {
      // Position and angle are passed through unscaled, and the image is placed by its centre
      // rather than by drawAnchor.
      graphics.drawRotatedImageCentered(image, angle, x, y);
      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   /**
    * scaleMode picks how the region passed to graphics.clipRect is sized. Mode 4 spans the screen width
    * and the screen height plus 400*scaleY.
    */
   public static void drawSpriteMode(Graphics graphics, GameImage image, int x, int y, int scaleMode) {
      switch(scaleMode) {
      case 1:
         if (Game.screenHeight == 480) {
            // Mode 1 on 480-high screens shrinks both clip sides by smallScreenDivisor after
            // scaling.
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX / MIDlet.smallScreenDivisor), (int)(image.bitmap.getHeight() * MIDlet.scaleY / MIDlet.smallScreenDivisor));
            graphics.drawImageFlagsCopy(image, drawAnchor);
         } else {
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX), (int)(image.bitmap.getHeight() * MIDlet.scaleY));
            graphics.drawImageFlagsCopy(image, drawAnchor);
         }
         break;
      case 2:
         if (Game.screenHeight == 480) {
            // On 480-high screens modes 2 and default clip to the raw bitmap size with no scaling.
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), image.bitmap.getWidth(), image.bitmap.getHeight());
            graphics.drawImageFlagsCopy(image, drawAnchor);
         } else {
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX), (int)(image.bitmap.getHeight() * MIDlet.scaleX));
            graphics.drawImageFlagsCopy(image, drawAnchor);
         }
         break;
      case 3:
         // Mode 3 scales both clip sides by scaleY, ignoring scaleX for the size.
         graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleY), (int)(image.bitmap.getHeight() * MIDlet.scaleY));
         graphics.drawImageFlagsCopy(image, drawAnchor);
         break;
      case 4:
         graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), Game.screenWidth, (int)(Game.screenHeight + 400.0F * MIDlet.scaleY));
         // Mode 4 alone draws with drawImageFlags rather than drawImageFlagsCopy.
         graphics.drawImageFlags(image, drawAnchor);
         break;
      default:
         if (Game.screenHeight == 480) {
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), image.bitmap.getWidth(), image.bitmap.getHeight());
            graphics.drawImageFlagsCopy(image, drawAnchor);
         } else {
            graphics.clipRect((int)(x * MIDlet.scaleX), (int)(y * MIDlet.scaleY), (int)(image.bitmap.getWidth() * MIDlet.scaleX), (int)(image.bitmap.getHeight() * MIDlet.scaleY));
            graphics.drawImageFlagsCopy(image, drawAnchor);
         }
      }

      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   public static String stripSlash(String path) {
      // Only one leading slash is removed, so "//a" becomes "/a".
      if (path.startsWith("/")) {
         path = path.substring(1);
      }

      return path;
   }

   // Packed images are stored without the PNG header and trailer; the body is read
   // back to front, first the remainder chunk and then 100-byte blocks.
   private static GameImage loadAsset(String path) throws IOException {
      path = stripSlash(path);
      // Packed files are read from the Android asset folder, which is why the path must not start
      // with a slash.
      DataInputStream stream = new DataInputStream(ActivityMIDletBridge.getInstance().getAssets().open(path));
      byte[] sizeBytes = new byte[4];
      stream.readFully(sizeBytes);
      // The first four bytes hold the body length, big-endian, so bytes 00 00 01 2C give 300.
      int size = ((sizeBytes[0] & 0xff) << 24) + ((sizeBytes[1] & 0xff) << 16) + ((sizeBytes[2] & 0xff) << 8);
      size += sizeBytes[3] & 0xff;
      // Buffer layout is header, then size body bytes, then trailer, which fills the gap between
      // them exactly.
      byte[] data = new byte[pngHeader.length + size + pngTrailer.length];
      System.arraycopy(pngHeader, 0, data, 0, pngHeader.length);
      System.arraycopy(pngTrailer, 0, data, data.length - pngTrailer.length, pngTrailer.length);
      // For size 250 this gives two full blocks and a remainder of 50. The 50 bytes land in the
      // last 50 body slots, then the blocks fill the two earlier 100-byte slots, ending at offset
      // pngHeader.length.
      int blocks = size / 100;
      int remainder = size % 100;
      int position = size + pngHeader.length;
      if (remainder != 0) {
         position -= remainder;
         stream.readFully(data, position, remainder);
      }

      for(blocks -= 1; blocks >= 0; blocks -= 1) {
         position -= 100;
         stream.readFully(data, position, 100);
      }

      stream.close();
      // A short or missing file throws IOException out of here, which loadSprite and
      // loadSpriteUnscaled catch and turn into null.
      return GameImage.createImage(data, data.length);
   }

   /**
    * Stores in pixelSample the colour of the single pixel of a newly made 1x1 image. The checks
    * copy the bounds rules of Bitmap.getPixels.
    */
   public static void readPixel() {
      int[] pixels = new int[1];
      GameImage image = new GameImage(1, 1);
      if (1 <= image.bitmap.getWidth() && 1 <= image.bitmap.getHeight()) {
         if (1 <= pixels.length) {
            image.bitmap.getPixels(pixels, 0, 1, 0, 0, 1, 1);
            pixelSample = pixels[0];
         } else {
            throw new ArrayIndexOutOfBoundsException();
         }
      } else {
         throw new IllegalArgumentException("Specified area exceeds bounds of image");
      }
   }

   /**
    * Prints the stack trace only. Callers such as MusicPlayer swallow the error after logging it.
    */
   public static void logError(Exception ex) {
      ex.printStackTrace();
   }
}
