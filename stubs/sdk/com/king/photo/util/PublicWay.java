package com.king.photo.util;

/**
 * Stand-in for the photo-picker library com.king.photo (not served by any registry): the most
 * photos one post may carry.
 */
public class PublicWay {
    public static int num = 5;
}
