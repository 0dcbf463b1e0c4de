/*
 * Holds global input and render state as statics. mapKeyCode and setKey write pressedKey, which
 * hasKey reads and consumeKey clears on a match. beginTap, beginRelease and beginDrag set a touch
 * mode with its coordinates, read through the is* checks and cleared by resetTouch. setClip stores
 * a rectangle that applyClip later hands to graphics. initSheets must run before any sheet field
 * is used, since until then the fields are null.
 */
package com.brivira.engine;

import java.util.Hashtable;

import javax.microedition.game.TextFont;
import javax.microedition.game.Graphics;

public final class RenderState {
   /**
    * Touch mode: 0 none, 1 pressed, 2 released, 3 dragging.
    */
   public static byte mode = 0;
   public static int pressedKey = -1;
   public static int lastKey = -1;
   public static float touchX = 0.0F;
   public static float touchY = 0.0F;
   public static ConfirmDialog sheetA;
   public static ConfirmDialog sheetC;
   public static ConfirmDialog sheetB;
   public static ConfirmDialog sheetD;
   public static ConfirmDialog sheetE;
   public static ConfirmDialog sheetF;
   public static ConfirmDialog sheetG;
   public static ConfirmDialog sheetH;
   public static ConfirmDialog sheetI;
   public static Hashtable cache = new Hashtable();
   public static int clipX;
   public static int clipY;
   public static int clipW;
   public static int clipH;

   public static void resetTouch() {
      mode = 0;
      touchX = 0.0F;
      touchY = 0.0F;
   }

   // Maps a key code to an internal key index, or -1 if it is not mapped.
   public static void mapKeyCode(int keyCode) {
      int key = -1;
      // The sign is dropped first, so -50 and 50 behave the same. Codes 1 to 5 map to 0 to 4.
      // Failing that, 6 gives 9, 7 gives 10, 35 gives 21, 42 gives 22, and 48 to 57 give 11 to 20;
      // for example, 50 gives 13.
      keyCode = Math.abs(keyCode);
      switch(keyCode) {
      case 1:
         key = 0;
         break;
      case 2:
         key = 1;
         break;
      case 3:
         key = 2;
         break;
      case 4:
         key = 3;
         break;
      case 5:
         key = 4;
      }

      if ((pressedKey = key) < 0) {
         switch(keyCode) {
         case 6:
            key = 9;
            break;
         case 7:
            key = 10;
            break;
         case 35:
            key = 21;
            break;
         case 42:
            key = 22;
            break;
         default:
            if (keyCode >= 48 && keyCode <= 57) {
               key = 11 + (keyCode - 48);
               break;
            }

            key = -1;
         }

         pressedKey = key;
      }

   }

   public static void setKey(byte key) {
      // The absolute value of -128 does not fit back in a byte and stays -128, so hasKey remains
      // false for that input.
      pressedKey = (byte)Math.abs(key);
   }

   public static final boolean hasKey() {
      return pressedKey >= 0;
   }

   public static final boolean consumeKey(int key) {
      boolean matched;
      // pressedKey is cleared only when it matches, so a different key stays pending.
      if (matched = pressedKey == key) {
         pressedKey = -1;
      }

      return matched;
   }

   public static void clearKeys() {
      pressedKey = -1;
      lastKey = -1;
   }

   public static void resetLastKey() {
      lastKey = -1;
   }

   public static boolean isReady() {
      return true;
   }

   public static boolean isTouching() {
      return mode != 0;
   }

   public static boolean isPressed() {
      return mode == 1;
   }

   public static boolean isReleased() {
      return mode == 2;
   }

   public static boolean isDragging() {
      return mode == 3;
   }

   public static void beginTap(float x, float y) {
      mode = 1;
      touchX = x;
      touchY = y;
   }

   public static void beginRelease(float x, float y) {
      mode = 2;
      touchX = x;
      touchY = y;
   }

   public static void beginDrag(float x, float y) {
      mode = 3;
      touchX = x;
      touchY = y;
   }

   public static void setClip(int width, int height) {
      // The clip origin is always reset to the top-left corner. Only the size comes from the
      // caller.
      clipX = 0;
      clipY = 0;
      clipW = width;
      clipH = height;
   }

   public static void applyClip(Graphics graphics) {
      graphics.clipRect(clipX, clipY, clipW, clipH);
   }

   public static void initSheets() {
      sheetC = new ConfirmDialog(TextFont.create(0));
      sheetD = new ConfirmDialog(TextFont.create(16));
      sheetE = new ConfirmDialog(TextFont.create(8));
      sheetF = new ConfirmDialog(TextFont.create(24));
      sheetG = new ConfirmDialog(TextFont.create(28));
      sheetH = new ConfirmDialog(TextFont.create(32));
      sheetI = new ConfirmDialog(TextFont.create(22));
      // sheetA and sheetB are the same objects as sheetC and sheetD, not separate dialogs.
      sheetA = sheetC;
      sheetB = sheetD;
   }
}
