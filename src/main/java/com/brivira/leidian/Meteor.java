/*
 * Builds and moves a drifting background sprite, such as a cloud, meteor or star field. Its start
 * position, speed and images depend on a type code and a variant. The constructor chooses images
 * and speed for each type and records the main image's size for collision tests. Each update moves
 * the sprite by twice its speed and then chooses currentImage, which draw renders at the
 * camera-relative position. For types 30 and 31 the constructor sets currentImage; for the types
 * update switches on, the image first appears after one update call.
 */
package com.brivira.leidian;

import android.graphics.Bitmap;

import com.brivira.engine.GameUtil;

import javax.microedition.game.Graphics;
import javax.microedition.game.GameImage;

public final class Meteor extends SpriteBase {
    /**
     * Chooses between two images for types 8, 10, 16 and 18, and forms part of the file name for
     * type 30.
     */
    private int variant;
    private int type;
    private int age = 0;
    /**
     * Size of the main image, used as the collision box; it stays 0 when no main image loads.
     */
    int width;
    int height;
    /**
     * Step per update is twice these values, in pixels.
     */
    int speedX;
    int speedY;
    /**
     * Second image, shown in place of image when variant is nonzero for types 8, 10, 16 and 18.
     */
    GameImage altImage;
    GameImage image;
    GameImage[] frames;
    /**
     * Image that draw renders; while it is null nothing is drawn.
     */
    GameImage currentImage;

    public Meteor(int variant, byte type) {
        this.variant = variant;
        // Default start is a random x between 0 and 450, 150 pixels above the top. Types 7, 9, 19,
        // 30 and 31 override this below.
        this.x = GameUtil.randomBetween(0, 450);
        this.y = -150;
        this.type = type;

        switch (type) {
            case 0:
                this.speedY = GameUtil.randomBetween(1, 3);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                break;
            case 1:
                this.speedY = GameUtil.randomBetween(1, 3);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                break;
            case 2:
                if (this.variant == 0) {
                    this.speedY = GameUtil.randomBetween(1, 3);
                    this.speedX = 0;
                    this.image = Game.loadGameImage(Game.screen.imageDir + "/houyun.png");
                } else {
                    this.speedY = GameUtil.randomBetween(1, 3);
                    this.speedX = 0;
                    this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                }
                break;
            // Slower than types 1 and 2: vertical speed 1 to 2 instead of 1 to 3.
            case 4:
                if (this.variant == 0) {
                    this.speedY = GameUtil.randomBetween(1, 2);
                    this.speedX = 0;
                    this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                } else {
                    this.speedY = GameUtil.randomBetween(1, 2);
                    this.speedX = 0;
                    this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                }
                break;
            case 5:
                this.speedY = GameUtil.randomBetween(1, 2);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                this.altImage = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                break;
            case 6:
                this.speedY = GameUtil.randomBetween(1, 3);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/yun.png");
                break;
            case 7:
                // Starts further up, at y -400, and falls a little faster, with speed 2 to 3.
                this.x = GameUtil.randomBetween(0, 300);
                this.y = -400;
                this.speedY = GameUtil.randomBetween(2, 3);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/meteoritexingkong.png");
                break;
            case 8:
                this.speedY = GameUtil.randomBetween(1, 2);
                this.speedX = GameUtil.randomBetween(-2, 2);
                if (this.variant == 0) {
                    // These paths do not use imageDir. Only one image loads, chosen by
                    // variant. With any variant other than 0, image stays null, so width and
                    // height remain 0 for collision.
                    this.image = Game.loadGameImage("/meteorite0.png");
                } else {
                    this.altImage = Game.loadGameImage("/meteorite1.png");
                }
                break;
            case 9:
                this.x = GameUtil.randomBetween(0, 100);
                this.y = -300;
                this.speedY = GameUtil.randomBetween(1, 3);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/meteorite_yunshi.png");
                break;
            case 10:
                this.speedY = GameUtil.randomBetween(1, 3);
                this.speedX = GameUtil.randomBetween(-2, 2);
                if (this.variant == 0) {
                    this.image = Game.loadGameImage("/meteorite0.png");
                } else {
                    this.altImage = Game.loadGameImage("/meteorite1.png");
                }
                break;
            case 16:
                this.speedY = GameUtil.randomBetween(1, 2);
                this.speedX = GameUtil.randomBetween(-2, 2);
                this.image = Game.loadGameImage("/meteoritebing_0.png");
                this.altImage = Game.loadGameImage("/meteoritebing_1.png");
                break;
            case 18:
                this.speedY = GameUtil.randomBetween(1, 2);
                this.speedX = GameUtil.randomBetween(-2, 2);
                this.image = Game.loadGameImage("/meteoritebing_0.png");
                this.altImage = Game.loadGameImage("/meteoritebing_1.png");
                break;
            case 19:
                this.x = GameUtil.randomBetween(-100, 200);
                this.y = -400;
                this.speedY = GameUtil.randomBetween(1, 2);
                this.speedX = 0;
                this.image = Game.loadGameImage(Game.screen.imageDir + "/meteoritexingkong_small.png");
                break;
            case 30:
                // Starts at the right edge, x 480, with y between 300 and 900. The file name
                // carries the variant, so variant 2 loads main_meteorite_2.png. currentImage is
                // set here because update only shrinks it.
                this.speedY = GameUtil.randomBetween(-12, -18);
                this.speedX = GameUtil.randomBetween(-12, -18);
                this.image = Game.loadGameImage(Game.screen.imageDir + "/main_meteorite_" + this.variant + ".png");
                this.x = 480;
                this.y = GameUtil.randomBetween(300, 900);
                this.currentImage = this.image;
                break;
            case 31:
                // Fixed steps: after update doubles them, the meteor moves 24 pixels left and 16
                // up per call, starting from x 480.
                this.speedX = -12;
                this.speedY = -8;
                this.x = 480;
                this.y = GameUtil.randomBetween(100, 700);
                // Uses the image already held in Game.meteorImages[0] instead of loading a file.
                this.image = Game.meteorImages[0];
                this.currentImage = this.image;
                break;
        }

        // Type 10 with a nonzero variant also skips this, as does any type code with no case
        // above, so their collision box is 0 by 0.
        if (this.image != null) {
            this.width = this.image.bitmap.getWidth();
            this.height = this.image.bitmap.getHeight();
        }
    }

    /**
     * Moves first and then picks the image. Example: speedY 3 and speedX -2 move the meteor 6
     * pixels down and 4 left per call.
     */
    public final void update() {
        this.y += this.speedY * 2;
        this.x += this.speedX * 2;
        ++this.age;

        // Types with no case here keep whatever currentImage the constructor set.
        switch (this.type) {
            case 1:
                this.currentImage = this.image;
                break;
            case 2:
                this.currentImage = this.image;
                break;
            case 4:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.image;
                }
                break;
            case 5:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.image;
                }
                break;
            case 6:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.image;
                }
                break;
            case 7:
                this.currentImage = this.image;
                break;
            case 8:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.altImage;
                }
                break;
            case 9:
                this.currentImage = this.image;
                break;
            case 10:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.altImage;
                }
                break;
            case 16:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.altImage;
                }
                break;
            case 18:
                if (this.variant == 0) {
                    this.currentImage = this.image;
                } else {
                    this.currentImage = this.altImage;
                }
                break;
            case 19:
                this.currentImage = this.image;
                break;
            case 30:
                // 每 5 帧缩小为 0.8 倍，直到宽度不大于 15
                if (GameUtil.tickCount % 5 == 0) {
                    // The shrink replaces the bitmap inside the shared GameImage, which is also
                    // this.image, so both fields see it. The timing follows the global tickCount,
                    // not age. Example: a width of 100 goes to 80, 64, 51, 40, 32, 25, 20, 16, 12
                    // and then stops.
                    GameImage backup = this.currentImage;
                    if (backup.bitmap.getWidth() > 15) {
                        backup.bitmap = Bitmap.createScaledBitmap(
                                backup.bitmap, (int) (0.8F * backup.bitmap.getWidth()),
                                (int) (0.8F * backup.bitmap.getHeight()), true);
                    }
                    this.currentImage = backup;
                }
                break;
        }
    }

    public final void draw(Graphics graphics, int offsetX, int offsetY) {
        // Converts world position to screen position by subtracting the camera offset.
        int drawX = this.x - offsetX;
        int drawY = this.y - offsetY;
        if (this.currentImage != null) {
            GameUtil.drawSpriteMode(graphics, this.currentImage, drawX, drawY, 0);
        }
    }

    /**
     * Tests the given box against this meteor's box from x, y, width and height. The answer is
     * stored in collided as well as returned.
     */
    public final boolean collidesWith(int x, int y, int width, int height) {
        this.collided = GameUtil.overlaps(this.x, this.y, this.width,
                this.height, x, y, width, height);
        return this.collided;
    }
}
