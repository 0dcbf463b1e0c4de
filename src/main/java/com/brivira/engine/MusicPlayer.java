/*
 * Plays one music track per instance. The constructor turns a track name into a raw resource id
 * through two index-matched tables, then creates, realizes, prefetches and starts a player.
 * release stops and frees it, and pause halts it. Every failure is logged through
 * GameUtil.logError and otherwise ignored, so an instance can exist without playing anything.
 */
package com.brivira.engine;

import com.brivira.leidian.R;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
   /**
    * Entry i pairs with trackIds[i], so both arrays must keep the same order and length.
    */
   public static final String[] trackNames = new String[]{"/s1.mid", "/s2.mid", "/s3.mid", "/boss.mid", "/main.mid", "/story.ogg"};
   public static final int[] trackIds;
   public String currentTrack;
   public Player player;

   static {
      trackIds = new int[]{R.raw.s1, R.raw.b3, R.raw.bloser, R.raw.b10, R.raw.main, R.raw.story};
   }

   public MusicPlayer(String track) {
      System.out.println("Load music: " + track);
      this.currentTrack = track;
      if (this.player != null) {
         try {
            if (this.player.getState() == Player.STARTED) {
               this.player.stop();
            }

            this.player.deallocate();
         } catch (Exception ex) {
            GameUtil.logError(ex);
         }
      }

      try {
         int trackId = findTrackId(track);
         System.out.println("id:" + trackId);
         // An unknown name reaches this call as -1. Any exception here or in the following steps
         // is logged and the constructor still returns.
         this.player = Manager.createPlayer(trackId);
         System.out.println("player:" + this.player);
         this.player.realize();
         this.player.prefetch();
         this.player.start();
      } catch (Exception ex) {
         GameUtil.logError(ex);
      }
   }

   private static int findTrackId(String track) {
      for(int i = 0; i < trackNames.length; ++i) {
         // Matching is exact and case-sensitive, including the leading slash.
         if (track.compareTo(trackNames[i]) == 0) {
            return trackIds[i];
         }
      }

      return -1;
   }

   public final void release() {
      if (this.player != null) {
         try {
            VolumeControl volume;
            if ((volume = (VolumeControl)this.player.getControl("VolumeControl")) != null) {
               volume.getLevel();
            }

            // A player is stopped only if it has started. It is then deallocated and closed, and
            // the field is cleared so later calls do nothing.
            if (this.player.getState() == Player.STARTED) {
               this.player.stop();
            }

            this.player.deallocate();
            this.player.close();
            this.player = null;
         } catch (Exception ex) {
            GameUtil.logError(ex);
         }
      }

   }

   public final void pause() {
      if (this.player != null) {
         try {
            this.player.pause();
         } catch (Exception ex) {
            GameUtil.logError(ex);
         }
      }

   }
}
